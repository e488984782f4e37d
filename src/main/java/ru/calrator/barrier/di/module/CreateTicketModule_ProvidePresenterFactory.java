/*
 * Assembles a CreateTicketContract.Presenter through CreateTicketModule.providePresenter. It keeps
 * the module and three providers, for the ticket-creation interactor, the connection interactor
 * and RxUtils, resolves all three in that order on each get(), and passes them to the module.
 * create() is an alias for the constructor, and the static proxy method takes already-resolved
 * dependencies instead of providers.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.createticket.CreateTicketInteractor;
import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;
import ru.calrator.barrier.util.RxUtils;

public final class CreateTicketModule_ProvidePresenterFactory implements Factory<CreateTicketContract.Presenter>{
  private final CreateTicketModule module;

  /**
   * The three providers are stored in the module method's parameter order, and both the
   * constructor and create() take them in that order.
   */
  private final Provider<CreateTicketInteractor> createTicketInteractorProvider;

  private final Provider<ConnectionInteractor> connectionInteractorProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public CreateTicketModule_ProvidePresenterFactory(
      CreateTicketModule module, 
      Provider<CreateTicketInteractor> createTicketInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    this.module = module;
    this.createTicketInteractorProvider = createTicketInteractorProvider;
    this.connectionInteractorProvider = connectionInteractorProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public CreateTicketContract.Presenter get() {  
    // Every provider is queried on each call and this factory holds no instance, so any sharing
    // comes from how those providers cache; a null presenter makes checkNotNull throw
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePresenter(createTicketInteractorProvider.get(), connectionInteractorProvider.get(), rxUtilsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CreateTicketModule_ProvidePresenterFactory create(
      CreateTicketModule module, 
      Provider<CreateTicketInteractor> createTicketInteractorProvider,
      Provider<ConnectionInteractor> connectionInteractorProvider,
      Provider<RxUtils> rxUtilsProvider) {
    // Arguments are forwarded unchanged; since the three provider types differ, passing them out
    // of order would not compile.
    return new CreateTicketModule_ProvidePresenterFactory(module, createTicketInteractorProvider, connectionInteractorProvider, rxUtilsProvider);
  }

  /** Proxies {@link CreateTicketModule#providePresenter(CreateTicketInteractor, ConnectionInteractor, RxUtils)}. */
  public static CreateTicketContract.Presenter proxyProvidePresenter(CreateTicketModule instance, CreateTicketInteractor createTicketInteractor, ConnectionInteractor connectionInteractor, RxUtils rxUtils) {
    // Same null check as get(), applied to dependencies the caller already resolved.
    return Preconditions.checkNotNull(
        instance.providePresenter(createTicketInteractor, connectionInteractor, rxUtils), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
