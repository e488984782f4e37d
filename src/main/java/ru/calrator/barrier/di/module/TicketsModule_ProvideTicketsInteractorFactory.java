/*
 * Adapts TicketsModule.provideTicketsInteractor to Dagger's Factory. get fetches a Repository from
 * its provider, builds the interactor through the module, and throws a NullPointerException with
 * the fixed message on a null result. create mirrors the constructor.
 * proxyProvideTicketsInteractor runs the same null-checked call with a Repository passed in
 * directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.tickets.TicketsInteractor;

public final class TicketsModule_ProvideTicketsInteractorFactory
    implements Factory<TicketsInteractor> {
  private final TicketsModule module;

  private final Provider<Repository> repositoryProvider;

  public TicketsModule_ProvideTicketsInteractorFactory(TicketsModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TicketsInteractor get() {
    // A new TicketsInteractor is built on each call, around whatever Repository the provider
    // returns.
    return Preconditions.checkNotNull(
        module.provideTicketsInteractor(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static TicketsModule_ProvideTicketsInteractorFactory create(TicketsModule module,
      Provider<Repository> repositoryProvider) {
    return new TicketsModule_ProvideTicketsInteractorFactory(module, repositoryProvider);
  }

  public static TicketsInteractor proxyProvideTicketsInteractor(
      TicketsModule instance, Repository repository) {
    return Preconditions.checkNotNull(instance.provideTicketsInteractor(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
