/*
 * Supplies the login screen's presenter: a LoginPresenter built around the
 * AuthenticationInteractor, with one instance per LoginScope.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.LoginScope;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.login.LoginContract;
import ru.calrator.barrier.presentation.login.presenter.LoginPresenter;

@Module
public class LoginModule {

    @Provides
    @LoginScope
    LoginContract.Presenter providePresenter(AuthenticationInteractor authenticationInteractor) {
        // Callers see it only through the LoginContract.Presenter interface.
        return new LoginPresenter(authenticationInteractor);
    }
}
