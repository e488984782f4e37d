/*
 * Creates the settings component on the first getComponent call from AuthenticationInjector's
 * component and returns that same instance afterwards, until cancelComponent clears it and forces
 * a rebuild.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.SettingsComponent;
import ru.calrator.barrier.di.module.SettingsModule;

public class SettingsInjector {

    private static SettingsComponent sSettingsComponent;

    public static SettingsComponent getComponent() {
        if (sSettingsComponent == null) {
            sSettingsComponent = AuthenticationInjector.getComponent()
                    .plusSettingsComponent(new SettingsModule());
        }

        return sSettingsComponent;
    }

    public static void cancelComponent() {
        sSettingsComponent = null;
    }
}
