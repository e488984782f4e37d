/*
 * Supplies a ConnectionInteractor by delegating to ConnectionModule. Its only dependency is a
 * Repository provider; get() resolves it and calls the module, create() wraps the constructor, and
 * the static proxy method takes a ready Repository instead.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;

public final class ConnectionModule_ProvideConnectionInteractorFactory implements Factory<ConnectionInteractor>{
  private final ConnectionModule module;

  private final Provider<Repository> repositoryProvider;

  public ConnectionModule_ProvideConnectionInteractorFactory(
      ConnectionModule module, 
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ConnectionInteractor get() {  
    // Nothing is cached here, so each call builds a new interactor unless the component caches
    // this factory's result; a null return makes checkNotNull throw NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideConnectionInteractor(repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConnectionModule_ProvideConnectionInteractorFactory create(
      ConnectionModule module, 
      Provider<Repository> repositoryProvider) {
    return new ConnectionModule_ProvideConnectionInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link ConnectionModule#provideConnectionInteractor(Repository)}. */
  public static ConnectionInteractor proxyProvideConnectionInteractor(ConnectionModule instance, Repository repository) {
    return Preconditions.checkNotNull(
        instance.provideConnectionInteractor(repository), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
