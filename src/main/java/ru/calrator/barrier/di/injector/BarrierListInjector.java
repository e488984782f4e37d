/*
 * Caches one barrier-list component in a static field, building it on first request as a child of
 * the component held by AuthenticationInjector, and drops it on cancelComponent so a later request
 * rebuilds it.
 */
package ru.calrator.barrier.di.injector;

import ru.calrator.barrier.di.component.BarrierListComponent;
import ru.calrator.barrier.di.module.BarrierListModule;

public class BarrierListInjector {

    private static BarrierListComponent sBarrierListComponent;

    public static BarrierListComponent getComponent() {
        if (sBarrierListComponent == null) {
            sBarrierListComponent = AuthenticationInjector.getComponent()
                    .plusBarrierListComponent(new BarrierListModule());
        }

        return sBarrierListComponent;
    }

    public static void cancelComponent() {
        sBarrierListComponent = null;
    }
}
