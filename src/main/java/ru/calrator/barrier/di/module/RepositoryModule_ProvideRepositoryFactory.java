/*
 * Adapts RepositoryModule.provideRepository to Dagger's Factory. get fetches the local source, the
 * remote source and RxUtils from three providers, builds the Repository through the module, and
 * throws a NullPointerException with the fixed message on a null result. create mirrors the
 * constructor. proxyProvideRepository performs the same null-checked call with the three values
 * supplied directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.data.LocalDataSource;
import ru.calrator.barrier.data.RemoteDataSource;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.util.RxUtils;

public final class RepositoryModule_ProvideRepositoryFactory
    implements Factory<Repository> {
  private final RepositoryModule module;

  /**
   * When this is RepositoryModule_ProvideLocalDataSourceFactory, each read builds a fresh
   * LocalDataSource, since that factory keeps no cached instance.
   */
  private final Provider<LocalDataSource> localDataSourceProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  private final Provider<RxUtils> rxUtilsProvider;

  public RepositoryModule_ProvideRepositoryFactory(
      RepositoryModule module,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<RxUtils> rxUtilsProvider) {
    this.module = module;
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.rxUtilsProvider = rxUtilsProvider;
  }

  @Override
  public Repository get() {
    // Dependencies are pulled in parameter order on every call, so a new Repository results each
    // time this get runs.
    return Preconditions.checkNotNull(
        module.provideRepository(
            localDataSourceProvider.get(),
            remoteDataSourceProvider.get(),
            rxUtilsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryModule_ProvideRepositoryFactory create(
      RepositoryModule module,
      Provider<LocalDataSource> localDataSourceProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<RxUtils> rxUtilsProvider) {
    return new RepositoryModule_ProvideRepositoryFactory(module, localDataSourceProvider, remoteDataSourceProvider, rxUtilsProvider);
  }

  /**
   * For callers that already hold both sources and RxUtils. The null check still applies.
   */
  public static Repository proxyProvideRepository(
      RepositoryModule instance,
      LocalDataSource localDataSource,
      RemoteDataSource remoteDataSource,
      RxUtils rxUtils) {
    return Preconditions.checkNotNull(instance.provideRepository(localDataSource, remoteDataSource, rxUtils), "Cannot return null from a non-@Nullable @Provides method");
  }
}
