/*
 * Adapts SettingsModule.provideSettingsPresenter to Dagger's Factory. get fetches an
 * AuthenticationInteractor and an RxUtils from its providers, builds the presenter through the
 * module, and throws a NullPointerException with the fixed message on a null result. create
 * mirrors the constructor. proxyProvideSettingsPresenter makes the same null-checked call with
 * both values passed in directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.settings.SettingsContract;
import ru.calrator.barrier.util.RxUtils;

public final class SettingsModule_ProvideSettingsPresenterFactory
    implements Factory<SettingsContract.Presenter> {
  private final SettingsModule module;

  private final Provider<AuthenticationInteractor> authenticationInteractorProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  /**
   * Only stores the module and providers; nothing is resolved until get.
   */
  public SettingsModule_ProvideSettingsPresenterFactory(SettingsModule module,
      Provider<AuthenticationInteractor> authenticationInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    this.module = module;
    this.authenticationInteractorProvider = authenticationInteractorProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public SettingsContract.Presenter get() {
    // Each call builds a new SettingsPresenter. Keeping one per settings scope is left to whatever
    // holds this factory.
    return Preconditions.checkNotNull(
        module.provideSettingsPresenter(
            authenticationInteractorProvider.get(),
            rxUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SettingsModule_ProvideSettingsPresenterFactory create(
      SettingsModule module,
      Provider<AuthenticationInteractor> authenticationInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new SettingsModule_ProvideSettingsPresenterFactory(module, authenticationInteractorProvider, rxUtilsProvider);
  }

  /**
   * Useful where both dependencies are already at hand; the null check still applies.
   */
  public static SettingsContract.Presenter proxyProvideSettingsPresenter(
      SettingsModule instance,
      AuthenticationInteractor authenticationInteractor,
      RxUtils rxUtils) {
    return Preconditions.checkNotNull(instance.provideSettingsPresenter(authenticationInteractor, rxUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
