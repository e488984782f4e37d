/*
 * Declares the Dagger subcomponent under LoginScope, built from LoginModule, whose only job is
 * injecting a LoginActivity.
 */
package ru.calrator.barrier.di.component;

import dagger.Subcomponent;

import ru.calrator.barrier.di.module.LoginModule;
import ru.calrator.barrier.di.scope.LoginScope;
import ru.calrator.barrier.presentation.login.view.LoginActivity;

@LoginScope
@Subcomponent(modules = LoginModule.class)
public interface LoginComponent {
    void inject(LoginActivity activity);
}
