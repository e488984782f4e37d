/*
 * Declares the Dagger subcomponent under SettingsScope, built from SettingsModule, whose only job
 * is injecting a SettingsFragment.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.SettingsModule;
import ru.calrator.barrier.di.scope.SettingsScope;
import ru.calrator.barrier.presentation.settings.view.SettingsFragment;

@SettingsScope
@Subcomponent(modules = SettingsModule.class)
public interface SettingsComponent {
    void inject(SettingsFragment fragment);
}
