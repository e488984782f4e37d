/*
 * Dagger subcomponent scoped by BarrierListScope; built from BarrierListModule, it injects
 * BarrierListFragment using its own and its parents' bindings.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.BarrierListModule;
import ru.calrator.barrier.di.scope.BarrierListScope;
import ru.calrator.barrier.presentation.barrierlist.view.BarrierListFragment;

@BarrierListScope
@Subcomponent(modules = {
        BarrierListModule.class
})
public interface BarrierListComponent {
    void inject(BarrierListFragment fragment);
}
