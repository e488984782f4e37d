/*
 * Builds the SMS-check presenter from the authentication interactor and RxUtils; CheckSmsScope
 * keeps one presenter per component of that scope.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.CheckSmsScope;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.checksms.CheckSmsContract;
import ru.calrator.barrier.presentation.checksms.presenter.CheckSmsPresenter;
import ru.calrator.barrier.util.RxUtils;

@Module
public class CheckSmsModule {

    @Provides
    @CheckSmsScope
    CheckSmsContract.Presenter providePresenter(AuthenticationInteractor authInteractor, RxUtils rxUtils) {
        // The interactor resolves to the one AuthenticationModule provides in the parent
        // authentication component.
        return new CheckSmsPresenter(authInteractor, rxUtils);
    }
}
