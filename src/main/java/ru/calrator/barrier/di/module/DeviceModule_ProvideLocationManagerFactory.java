/*
 * Provides a LocationManager: get() takes a Context from the injected context provider and passes
 * it to the module's provideLocationManager. A null result is turned into a NullPointerException
 * with a fixed message. The static proxy runs the same module call and check with a Context the
 * caller supplies.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the module for the location manager on each get(); reuse comes from the component's
 * scoping.
 */
public final class DeviceModule_ProvideLocationManagerFactory
    implements Factory<LocationManager> {
  private final DeviceModule module;

  /**
   * Queried on every get(); the factory keeps no Context of its own, so the module receives
   * whatever instance this provider returns.
   */
  private final Provider<Context> contextProvider;

  public DeviceModule_ProvideLocationManagerFactory(
      DeviceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationManager get() {
    return Preconditions.checkNotNull(
        module.provideLocationManager(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeviceModule_ProvideLocationManagerFactory create(
      DeviceModule module, Provider<Context> contextProvider) {
    return new DeviceModule_ProvideLocationManagerFactory(module, contextProvider);
  }

  /**
   * Skips the Provider step: the caller passes both the module and the Context directly.
   */
  public static LocationManager proxyProvideLocationManager(
      DeviceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLocationManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
