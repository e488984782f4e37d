/*
 * Lazily creates one authentication component from the application component and keeps it in a
 * static field until cancelComponent clears it.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.BarrierApp;
import ru.calrator.barrier.di.component.AuthenticationComponent;
import ru.calrator.barrier.di.module.AuthenticationModule;

public class AuthenticationInjector {

    private static AuthenticationComponent sAuthenticationComponent;

    public static AuthenticationComponent getComponent() {
        if (sAuthenticationComponent == null) {
            sAuthenticationComponent = BarrierApp.getAppComponent()
                    .plusAuthenticationComponent(new AuthenticationModule());
        }

        return sAuthenticationComponent;
    }

    public static void cancelComponent() {
        // Child injectors keep the components they built from the old instance until they are
        // cancelled too.
        sAuthenticationComponent = null;
    }
}
