/*
 * Supplies a CreateTicketInteractor by delegating to CreateTicketModule.provideInteractor. The
 * constructor and create() only store the module and a Repository provider; get() resolves a
 * Repository and calls the module, and the static proxy method does the same with a Repository
 * passed in directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.createticket.CreateTicketInteractor;

public final class CreateTicketModule_ProvideInteractorFactory implements Factory<CreateTicketInteractor>{
  private final CreateTicketModule module;

  private final Provider<Repository> repositoryProvider;

  public CreateTicketModule_ProvideInteractorFactory(
      CreateTicketModule module, 
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CreateTicketInteractor get() {  
    // Nothing is cached in this factory, so each get() builds a new interactor; a null return
    // makes checkNotNull throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideInteractor(repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CreateTicketModule_ProvideInteractorFactory create(
      CreateTicketModule module, 
      Provider<Repository> repositoryProvider) {
    return new CreateTicketModule_ProvideInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link CreateTicketModule#provideInteractor(Repository)}. */
  public static CreateTicketInteractor proxyProvideInteractor(CreateTicketModule instance, Repository repository) {
    // Same null check as get(), applied to a caller-supplied module and Repository.
    return Preconditions.checkNotNull(
        instance.provideInteractor(repository), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
