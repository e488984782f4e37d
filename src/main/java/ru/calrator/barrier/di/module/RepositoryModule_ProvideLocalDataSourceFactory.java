/*
 * Adapts RepositoryModule.provideLocalDataSource to Dagger's Factory. It holds the module and five
 * providers. get asks each provider for a value in the order context, preferences, location
 * manager, database, network receiver. It passes them to the module and throws a
 * NullPointerException with the fixed message if the result is null. The static create pairs with
 * the constructor. proxyProvideLocalDataSource runs the same null-checked call with the five
 * values passed in directly.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.data.LocalDataSource;
import ru.calrator.barrier.data.local.connection.NetworkStateChangeReceiver;
import ru.calrator.barrier.data.local.database.BarriersDatabase;

public final class RepositoryModule_ProvideLocalDataSourceFactory
    implements Factory<LocalDataSource> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<LocationManager> locationManagerProvider;

  private final Provider<BarriersDatabase> databaseProvider;

  private final Provider<NetworkStateChangeReceiver> networkStateChangeReceiverProvider;

  /**
   * The providers are only stored, so no dependency is created until get runs.
   */
  public RepositoryModule_ProvideLocalDataSourceFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<BarriersDatabase> databaseProvider,
      Provider<NetworkStateChangeReceiver> networkStateChangeReceiverProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.databaseProvider = databaseProvider;
    this.networkStateChangeReceiverProvider = networkStateChangeReceiverProvider;
  }

  @Override
  public LocalDataSource get() {
    // Every get calls all five providers in argument order. A provider that builds anew therefore
    // yields a fresh object each time; for example, DatabaseModule_ProvideDataBaseFactory used
    // without a cache builds a new database on each call.
    return Preconditions.checkNotNull(
        module.provideLocalDataSource(
            contextProvider.get(),
            sharedPreferencesProvider.get(),
            locationManagerProvider.get(),
            databaseProvider.get(),
            networkStateChangeReceiverProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, with the arguments passed through in the same order.
   */
  public static RepositoryModule_ProvideLocalDataSourceFactory create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<BarriersDatabase> databaseProvider,
      Provider<NetworkStateChangeReceiver> networkStateChangeReceiverProvider) {
    return new RepositoryModule_ProvideLocalDataSourceFactory(module, contextProvider, sharedPreferencesProvider, locationManagerProvider, databaseProvider, networkStateChangeReceiverProvider);
  }

  /**
   * Lets callers that already hold the five dependencies skip the providers while keeping the null
   * check.
   */
  public static LocalDataSource proxyProvideLocalDataSource(
      RepositoryModule instance,
      Context context,
      SharedPreferences sharedPreferences,
      LocationManager locationManager,
      BarriersDatabase database,
      NetworkStateChangeReceiver networkStateChangeReceiver) {
    return Preconditions.checkNotNull(
        instance.provideLocalDataSource(context, sharedPreferences, locationManager, database, networkStateChangeReceiver), "Cannot return null from a non-@Nullable @Provides method");
  }
}
