/*
 * Dagger subcomponent scoped by CheckSmsScope; built from CheckSmsModule, it injects
 * CheckSmsActivity using its own and inherited bindings.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.CheckSmsModule;
import ru.calrator.barrier.di.scope.CheckSmsScope;
import ru.calrator.barrier.presentation.checksms.view.CheckSmsActivity;

@CheckSmsScope
@Subcomponent(modules = {
        CheckSmsModule.class
})
public interface CheckSmsComponent {
    void inject(CheckSmsActivity activity);
}
