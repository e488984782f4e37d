/*
 * Dagger module that builds the ValidationPresenter from an AuthenticationInteractor and RxUtils.
 * The @ValidationScope annotation lets a component of that scope reuse one presenter rather than
 * build one per request.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.ValidationScope;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.validation.ValidationContract;
import ru.calrator.barrier.presentation.validation.presenter.ValidationPresenter;
import ru.calrator.barrier.util.RxUtils;

@Module
public class ValidationModule {

    @Provides
    @ValidationScope
    public ValidationContract.Presenter providePresenter(AuthenticationInteractor interactor
            , RxUtils rxUtils) {
        return new ValidationPresenter(interactor, rxUtils);
    }

}
