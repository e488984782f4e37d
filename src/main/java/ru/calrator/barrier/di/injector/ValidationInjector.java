/*
 * Builds the validation component on first request as a child of AuthenticationInjector's
 * component, returns the cached instance on later calls, and discards it on cancelComponent so it
 * is rebuilt.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.ValidationComponent;
import ru.calrator.barrier.di.module.ValidationModule;

public class ValidationInjector {

    private static ValidationComponent sValidationComponent;

    public static ValidationComponent getComponent() {
        if (sValidationComponent == null) {
            sValidationComponent = AuthenticationInjector.getComponent()
                    .plusValidationComponent(new ValidationModule());
        }

        return sValidationComponent;
    }

    public static void cancelComponent() {
        sValidationComponent = null;
    }
}
