/*
 * Adapts LoginModule.providePresenter to Dagger's Factory. get fetches an AuthenticationInteractor
 * from its provider, builds the presenter through the module, and throws a NullPointerException
 * with the fixed message if the module returns null. create is the static constructor.
 * proxyProvidePresenter makes the same null-checked call with an interactor passed in directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.login.LoginContract;

public final class LoginModule_ProvidePresenterFactory implements
    Factory<LoginContract.Presenter> {
  private final LoginModule module;

  /**
   * Queried once per get call. Whether that yields a shared interactor depends on the provider
   * itself.
   */
  private final Provider<AuthenticationInteractor> authInteractorProvider;

  public LoginModule_ProvidePresenterFactory(
      LoginModule module,
      Provider<AuthenticationInteractor> authInteractorProvider) {
    this.module = module;
    this.authInteractorProvider = authInteractorProvider;
  }

  @Override
  public LoginContract.Presenter get() {
    return Preconditions.checkNotNull(
        module.providePresenter(authInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; both arguments pass through unchanged.
   */
  public static LoginModule_ProvidePresenterFactory create(
      LoginModule module,
      Provider<AuthenticationInteractor> authInteractorProvider) {
    return new LoginModule_ProvidePresenterFactory(module, authInteractorProvider);
  }

  public static LoginContract.Presenter proxyProvidePresenter(
      LoginModule instance, AuthenticationInteractor authenticationInteractor) {
    return Preconditions.checkNotNull(instance.providePresenter(authenticationInteractor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
