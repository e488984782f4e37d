/*
 * Lazily builds the login component as a child of AuthenticationInjector's component, caches it
 * statically, and forgets it on cancelComponent so it is recreated on next use.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.LoginComponent;
import ru.calrator.barrier.di.module.LoginModule;

public class LoginInjector {

    private static LoginComponent sLoginComponent;

    public static LoginComponent getComponent() {
        if (sLoginComponent == null) {
            sLoginComponent = AuthenticationInjector.getComponent()
                    .plusLoginComponent(new LoginModule());
        }

        return sLoginComponent;
    }

    public static void cancelComponent() {
        sLoginComponent = null;
    }
}
