/*
 * Adapts TicketsModule.providePresenter to Dagger's Factory. get fetches a TicketsInteractor, a
 * ConnectionInteractor and an RxUtils from three providers, builds the presenter through the
 * module, and throws a NullPointerException with the fixed message on a null result. create
 * mirrors the constructor. proxyProvidePresenter makes the same null-checked call with the three
 * values supplied directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.tickets.TicketsInteractor;
import ru.calrator.barrier.presentation.guest.tickets.TicketsContract;
import ru.calrator.barrier.util.RxUtils;

public final class TicketsModule_ProvidePresenterFactory
    implements Factory<TicketsContract.Presenter> {
  private final TicketsModule module;

  /**
   * When this is TicketsModule_ProvideTicketsInteractorFactory, each read builds a new
   * TicketsInteractor, since that factory caches nothing.
   */
  private final Provider<TicketsInteractor> ticketsInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public TicketsModule_ProvidePresenterFactory(TicketsModule module,
      Provider<TicketsInteractor> ticketsInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    this.module = module;
    this.ticketsInteractorProvider = ticketsInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public TicketsContract.Presenter get() {
    // All three providers are queried on every call, in parameter order, and a new
    // TicketsPresenter results each time. Nothing here keeps one presenter per tickets scope.
    return Preconditions.checkNotNull(
        module.providePresenter(
            ticketsInteractorProvider.get(),
            connectionInteractorProvider.get(),
            rxUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TicketsModule_ProvidePresenterFactory create(
      TicketsModule module,
      Provider<TicketsInteractor> ticketsInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new TicketsModule_ProvidePresenterFactory(module, ticketsInteractorProvider, connectionInteractorProvider, rxUtilsProvider);
  }

  public static TicketsContract.Presenter proxyProvidePresenter(
      TicketsModule instance,
      TicketsInteractor ticketsInteractor,
      ConnectionInteractor connectionInteractor,
      RxUtils rxUtils) {
    return Preconditions.checkNotNull(instance.providePresenter(ticketsInteractor, connectionInteractor, rxUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
