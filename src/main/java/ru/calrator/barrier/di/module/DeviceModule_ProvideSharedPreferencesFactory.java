/*
 * Provides SharedPreferences: get() takes a Context from the injected context provider and passes
 * it to the module's provideSharedPreferences. A null result is turned into a NullPointerException
 * with a fixed message. The static proxy runs the same module call and check with a Context the
 * caller supplies.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Asks the module for the preferences on each get(); reuse comes from the component's scoping.
 */
public final class DeviceModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final DeviceModule module;

  /**
   * Queried on every get(); no Context is cached here, so the module receives whatever instance
   * this provider returns.
   */
  private final Provider<Context> contextProvider;

  public DeviceModule_ProvideSharedPreferencesFactory(
      DeviceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DeviceModule_ProvideSharedPreferencesFactory create(
      DeviceModule module, Provider<Context> contextProvider) {
    return new DeviceModule_ProvideSharedPreferencesFactory(module, contextProvider);
  }

  /**
   * Skips the Provider step: the caller supplies both the module and the Context.
   */
  public static SharedPreferences proxyProvideSharedPreferences(
      DeviceModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
