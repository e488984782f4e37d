/*
 * Declares the Dagger subcomponent under ValidationScope, built from ValidationModule, whose only
 * job is injecting a ValidationActivity.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.ValidationModule;
import ru.calrator.barrier.di.scope.ValidationScope;
import ru.calrator.barrier.presentation.validation.view.ValidationActivity;

@ValidationScope
@Subcomponent(modules = ValidationModule.class)
public interface ValidationComponent {
    void inject(ValidationActivity activity);
}
