/*
 * Lazily derives the tickets component from AuthenticationInjector's component, caches it in a
 * static field, and clears it on cancelComponent so the next request builds a fresh one.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.TicketsComponent;
import ru.calrator.barrier.di.module.TicketsModule;

public class TicketsInjector {

    private static TicketsComponent sComponent;

    public static TicketsComponent getComponent() {
        if (sComponent == null) {
            sComponent = AuthenticationInjector.getComponent()
                    .plusTicketsComponent(new TicketsModule());
        }

        return sComponent;
    }

    public static void cancelComponent() {
        sComponent = null;
    }
}
