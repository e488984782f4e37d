/*
 * Supplies the SMS-check presenter by forwarding to CheckSmsModule.providePresenter. It holds the
 * module plus providers for the authentication interactor and RxUtils; get() resolves both and
 * calls the module, create() wraps the constructor, and the static proxy method accepts resolved
 * values instead of providers.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.checksms.CheckSmsContract;
import ru.calrator.barrier.util.RxUtils;

public final class CheckSmsModule_ProvidePresenterFactory implements Factory<CheckSmsContract.Presenter>{
  private final CheckSmsModule module;

  /**
   * Resolved before rxUtilsProvider, matching the module method's parameter order.
   */
  private final Provider<AuthenticationInteractor> authInteractorProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public CheckSmsModule_ProvidePresenterFactory(
      CheckSmsModule module, 
      Provider<AuthenticationInteractor> authInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    this.module = module;
    this.authInteractorProvider = authInteractorProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public CheckSmsContract.Presenter get() {  
    // Both providers are queried on every call and nothing is cached here; a null presenter makes
    // checkNotNull throw NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.providePresenter(authInteractorProvider.get(), rxUtilsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CheckSmsModule_ProvidePresenterFactory create(
      CheckSmsModule module, 
      Provider<AuthenticationInteractor> authInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new CheckSmsModule_ProvidePresenterFactory(module, authInteractorProvider, rxUtilsProvider);
  }

  /** Proxies {@link CheckSmsModule#providePresenter(AuthenticationInteractor, RxUtils)}. */
  public static CheckSmsContract.Presenter proxyProvidePresenter(CheckSmsModule instance, AuthenticationInteractor authenticationInteractor, RxUtils rxUtils) {
    // Skips the providers entirely but applies the same null check as get().
    return Preconditions.checkNotNull(
        instance.providePresenter(authenticationInteractor, rxUtils), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
