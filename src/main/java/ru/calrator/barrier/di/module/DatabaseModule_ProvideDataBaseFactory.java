/*
 * Adapts DatabaseModule.provideDataBase to Dagger's Factory. get pulls a Context from its
 * provider, passes it to the module, and throws a NullPointerException carrying the fixed message
 * if the module returns null. The static create pairs with the constructor. proxyProvideDataBase
 * applies the same null check to a Context passed in directly.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.calrator.barrier.data.local.database.BarriersDatabase;

public final class DatabaseModule_ProvideDataBaseFactory
    implements Factory<BarriersDatabase> {
  private final DatabaseModule module;

  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDataBaseFactory(
      DatabaseModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BarriersDatabase get() {
    // Nothing here caches the result, so each call runs provideDataBase again and builds another
    // database.
    return Preconditions.checkNotNull(
        module.provideDataBase(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DatabaseModule_ProvideDataBaseFactory create(
      DatabaseModule module, Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDataBaseFactory(module, contextProvider);
  }

  public static BarriersDatabase proxyProvideDataBase(
      DatabaseModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
