/*
 * Assembles a BarrierListContract.Presenter through BarrierListModule. It stores one Provider per
 * presenter dependency, five in all, and on each get() resolves them in the order authentication
 * interactor, barrier-list interactor, connection interactor, Repository, RxUtils before calling
 * the module. create() is a plain alias for the constructor, and the proxy method lets callers
 * pass resolved dependencies instead of providers.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.domain.barrierlist.BarrierListInteractor;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;
import ru.calrator.barrier.util.RxUtils;

public final class BarrierListModule_ProvideBarrierListPresenterFactory implements Factory<BarrierListContract.Presenter>{
  private final BarrierListModule module;

  /**
   * The five providers are held in the same order as the module method's parameters, and the
   * constructor and create() expect them in that order too.
   */
  private final Provider<AuthenticationInteractor> authenticationInteractorProvider;

  private final Provider<BarrierListInteractor> barrierListInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<Repository> repositoryProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public BarrierListModule_ProvideBarrierListPresenterFactory(
      BarrierListModule module, 
      Provider<AuthenticationInteractor> authenticationInteractorProvider,
      Provider<BarrierListInteractor> barrierListInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<Repository> repositoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    this.module = module;
    this.authenticationInteractorProvider = authenticationInteractorProvider;
    this.barrierListInteractorProvider = barrierListInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.repositoryProvider = repositoryProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public BarrierListContract.Presenter get() {  
    // Each dependency is fetched anew from its provider on every call, so whether instances are
    // shared depends on how those providers cache; a null presenter makes checkNotNull throw
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideBarrierListPresenter(authenticationInteractorProvider.get(), barrierListInteractorProvider.get(), connectionInteractorProvider.get(), repositoryProvider.get(), rxUtilsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BarrierListModule_ProvideBarrierListPresenterFactory create(
      BarrierListModule module, 
      Provider<AuthenticationInteractor> authenticationInteractorProvider,
      Provider<BarrierListInteractor> barrierListInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<Repository> repositoryProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // Arguments pass straight through in declaration order; because the five provider types all
    // differ, a misordered call would not compile.
    return new BarrierListModule_ProvideBarrierListPresenterFactory(module, authenticationInteractorProvider, barrierListInteractorProvider, connectionInteractorProvider, repositoryProvider, rxUtilsProvider);
  }

  /** Proxies {@link BarrierListModule#provideBarrierListPresenter(AuthenticationInteractor, BarrierListInteractor, ConnectionInteractor, Repository, RxUtils)}. */
  public static BarrierListContract.Presenter proxyProvideBarrierListPresenter(BarrierListModule instance, AuthenticationInteractor authenticationInteractor, BarrierListInteractor barrierListInteractor, ConnectionInteractor connectionInteractor, Repository repository, RxUtils rxUtils) {
    // Same null check as get(), applied to dependencies the caller already resolved.
    return Preconditions.checkNotNull(
        instance.provideBarrierListPresenter(authenticationInteractor, barrierListInteractor, connectionInteractor, repository, rxUtils), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
