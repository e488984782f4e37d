/*
 * Adapts RepositoryModule.provideRemoteDataSource to Dagger's Factory. get fetches a Retrofit
 * client and a Glide RequestManager from its two providers, builds the remote source through the
 * module, and throws a NullPointerException with the fixed message on a null result. create
 * mirrors the constructor. proxyProvideRemoteDataSource runs the same null-checked call on values
 * passed in directly.
 */
package ru.calrator.barrier.di.module;

import com.bumptech.glide.RequestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import ru.calrator.barrier.data.RemoteDataSource;

public final class RepositoryModule_ProvideRemoteDataSourceFactory
    implements Factory<RemoteDataSource> {
  private final RepositoryModule module;

  private final Provider<Retrofit> retrofitProvider;

  /**
   * If this comes from ImageModule, the manager loads images with memory and disk caching off.
   */
  private final Provider<RequestManager> glideRequestManagerProvider;

  public RepositoryModule_ProvideRemoteDataSourceFactory(
      RepositoryModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.glideRequestManagerProvider = glideRequestManagerProvider;
  }

  @Override
  public RemoteDataSource get() {
    // The Retrofit client is obtained before the RequestManager, and both are fetched again on
    // each get.
    return Preconditions.checkNotNull(
        module.provideRemoteDataSource(
            retrofitProvider.get(),
            glideRequestManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor; it stores the module and both providers without calling
   * them.
   */
  public static RepositoryModule_ProvideRemoteDataSourceFactory create(
      RepositoryModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<RequestManager> glideRequestManagerProvider) {
    return new RepositoryModule_ProvideRemoteDataSourceFactory(module, retrofitProvider, glideRequestManagerProvider);
  }

  public static RemoteDataSource proxyProvideRemoteDataSource(
      RepositoryModule instance, Retrofit retrofit, RequestManager glideRequestManager) {
    return Preconditions.checkNotNull(instance.provideRemoteDataSource(retrofit, glideRequestManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
