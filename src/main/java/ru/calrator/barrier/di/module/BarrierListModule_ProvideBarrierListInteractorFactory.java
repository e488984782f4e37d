/*
 * Supplies a BarrierListInteractor by forwarding to BarrierListModule. The constructor and
 * create() only keep the module and a Repository provider; get() resolves a Repository and calls
 * the module, while the static proxy method skips the provider and takes a Repository directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.barrierlist.BarrierListInteractor;

public final class BarrierListModule_ProvideBarrierListInteractorFactory implements Factory<BarrierListInteractor>{
  private final BarrierListModule module;

  private final Provider<Repository> repositoryProvider;

  public BarrierListModule_ProvideBarrierListInteractorFactory(
      BarrierListModule module, 
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BarrierListInteractor get() {  
    // No instance is kept here, so every get() builds a new interactor; a null from the module
    // makes checkNotNull throw NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideBarrierListInteractor(repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BarrierListModule_ProvideBarrierListInteractorFactory create(
      BarrierListModule module, 
      Provider<Repository> repositoryProvider) {
    return new BarrierListModule_ProvideBarrierListInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link BarrierListModule#provideBarrierListInteractor(Repository)}. */
  public static BarrierListInteractor proxyProvideBarrierListInteractor(BarrierListModule instance, Repository repository) {
    // Same null check as get(), applied to a caller-supplied module and Repository.
    return Preconditions.checkNotNull(
        instance.provideBarrierListInteractor(repository), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
