/*
 * Holds the SMS-check component in a static field, creating it on first access from
 * AuthenticationInjector's component; cancelComponent clears it, and the next access builds a new
 * one.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.CheckSmsComponent;
import ru.calrator.barrier.di.module.CheckSmsModule;

public class CheckSmsInjector {

    private static CheckSmsComponent sCheckSmsComponent;

    public static CheckSmsComponent getCheckSmsComponent() {
        if (sCheckSmsComponent == null) {
            sCheckSmsComponent = AuthenticationInjector.getComponent()
                    .plusCheckSmsComponent(new CheckSmsModule());
        }

        return sCheckSmsComponent;
    }

    public static void cancelComponent() {
        sCheckSmsComponent = null;
    }
}
