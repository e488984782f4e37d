/*
 * Hands Dagger a ValidationContract.Presenter by calling ValidationModule.providePresenter with
 * dependencies taken from two providers. A null presenter becomes a NullPointerException through
 * Preconditions.checkNotNull. The static create and proxy methods are other ways to reach the same
 * module call.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.validation.ValidationContract;
import ru.calrator.barrier.util.RxUtils;

public final class ValidationModule_ProvidePresenterFactory
    implements Factory<ValidationContract.Presenter> {
  private final ValidationModule module;

  /**
   * Kept as a Provider instead of an instance, so the interactor is resolved only when get runs,
   * not when the factory is built.
   */
  private final Provider<AuthenticationInteractor> authInteractorProvider;

  /**
   * Resolved lazily in the same way as the interactor provider.
   */
  private final Provider<RxUtils> rxUtilsProvider;

  public ValidationModule_ProvidePresenterFactory(
      ValidationModule module,
      Provider<AuthenticationInteractor> authInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {  
    this.module = module;
    this.authInteractorProvider = authInteractorProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public ValidationContract.Presenter get() {  
    // Each get pulls both dependencies again, the interactor before RxUtils, and calls the module
    // anew. Reuse of a single presenter depends on scoping outside this factory.
    return Preconditions.checkNotNull(
        module.providePresenter(authInteractorProvider.get(), rxUtilsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ValidationModule_ProvidePresenterFactory create(
      ValidationModule module,
      Provider<AuthenticationInteractor> authInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {  
    return new ValidationModule_ProvidePresenterFactory(
        module, authInteractorProvider, rxUtilsProvider);
  }

  /** Proxies a call to {@link ValidationModule#providePresenter(AuthenticationInteractor,RxUtils)}. */
  public static ValidationContract.Presenter proxyProvidePresenter(
      ValidationModule instance, AuthenticationInteractor interactor, RxUtils rxUtils) {
    // Skips the providers: the caller passes ready-made dependencies and a module instance, and
    // the same null check is applied to the result.
    return Preconditions.checkNotNull(
        instance.providePresenter(interactor, rxUtils),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
