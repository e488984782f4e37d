/*
 * Keeps one ticket-creation component in a static field, built on demand from
 * AuthenticationInjector's component, until cancelComponent clears it so the next getComponent
 * call creates another.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.CreateTicketComponent;
import ru.calrator.barrier.di.module.CreateTicketModule;

public class CreateTicketInjector {

    private static CreateTicketComponent sComponent;

    public static CreateTicketComponent getComponent() {
        if (sComponent == null) {
            sComponent = AuthenticationInjector.getComponent()
                    .plusCreateTicketComponent(new CreateTicketModule());
        }

        return sComponent;
    }

    public static void cancelComponent() {
        sComponent = null;
    }
}
