/*
 * Supplies an AuthenticationInteractor by delegating to AuthenticationModule. The constructor and
 * create() only store the module and a Repository provider; get() resolves a Repository from that
 * provider and passes it to the module method, while the static proxy method calls the module with
 * a Repository the caller already has.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;

public final class AuthenticationModule_ProvideAuthenticationInteractorFactory implements Factory<AuthenticationInteractor>{
  private final AuthenticationModule module;

  private final Provider<Repository> repositoryProvider;

  public AuthenticationModule_ProvideAuthenticationInteractorFactory(
      AuthenticationModule module, 
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthenticationInteractor get() {  
    // This factory keeps no instance, so each get() calls the module again; a null result makes
    // checkNotNull throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAuthenticationInteractor(repositoryProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthenticationModule_ProvideAuthenticationInteractorFactory create(
      AuthenticationModule module, 
      Provider<Repository> repositoryProvider) {
    return new AuthenticationModule_ProvideAuthenticationInteractorFactory(module, repositoryProvider);
  }

  /** Proxies {@link AuthenticationModule#provideAuthenticationInteractor(Repository)}. */
  public static AuthenticationInteractor proxyProvideAuthenticationInteractor(AuthenticationModule instance, Repository repository) {
    // Applies the same null check as get(), but to a caller-supplied module and Repository.
    return Preconditions.checkNotNull(
        instance.provideAuthenticationInteractor(repository), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
