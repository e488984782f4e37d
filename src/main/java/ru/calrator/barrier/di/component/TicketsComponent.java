/*
 * Declares the Dagger subcomponent under TicketsScope, built from TicketsModule, whose only job is
 * injecting a TicketsFragment.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.TicketsModule;
import ru.calrator.barrier.di.scope.TicketsScope;
import ru.calrator.barrier.presentation.guest.tickets.view.TicketsFragment;

@TicketsScope
@Subcomponent(modules = TicketsModule.class)
public interface TicketsComponent {
    void inject(TicketsFragment fragment);
}
