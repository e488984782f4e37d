/*
 * Dagger subcomponent scoped by CreateTicketScope; built from CreateTicketModule, it injects
 * CreateTicketFragment with its own and its parents' bindings.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.CreateTicketModule;
import ru.calrator.barrier.di.scope.CreateTicketScope;
import ru.calrator.barrier.presentation.guest.createticket.view.CreateTicketFragment;

@CreateTicketScope
@Subcomponent(modules = {
        CreateTicketModule.class
})
public interface CreateTicketComponent {
    void inject(CreateTicketFragment fragment);
}
