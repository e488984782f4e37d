/*
 * Supplies the settings screen's presenter: a SettingsPresenter built from the
 * AuthenticationInteractor and RxUtils, with one instance per SettingsScope.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.SettingsScope;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.settings.SettingsContract;
import ru.calrator.barrier.presentation.settings.presenter.SettingsPresenter;
import ru.calrator.barrier.util.RxUtils;

@Module
public class SettingsModule {

    @Provides
    @SettingsScope
    SettingsContract.Presenter provideSettingsPresenter(AuthenticationInteractor authenticationInteractor,
                                                        RxUtils rxUtils) {
        // RxUtils comes from UtilsModule as a single app-wide RxUtilsImpl when that module is
        // installed.
        return new SettingsPresenter(authenticationInteractor, rxUtils);
    }
}
