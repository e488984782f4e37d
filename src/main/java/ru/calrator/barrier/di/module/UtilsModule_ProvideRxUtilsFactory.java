/*
 * Hands Dagger an RxUtils by calling the module's provideRxUtils method, and turns a null result
 * into a NullPointerException through Preconditions.checkNotNull.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.calrator.barrier.util.RxUtils;

public final class UtilsModule_ProvideRxUtilsFactory
    implements Factory<RxUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideRxUtilsFactory(UtilsModule module) {  
    this.module = module;
  }

  @Override
  public RxUtils get() {  
    // Nothing is cached here, so each get calls provideRxUtils again.
    return Preconditions.checkNotNull(
        module.provideRxUtils(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static UtilsModule_ProvideRxUtilsFactory create(UtilsModule module) {  
    return new UtilsModule_ProvideRxUtilsFactory(module);
  }

  /** Proxies a call to {@link UtilsModule#provideRxUtils()}. */
  public static RxUtils proxyProvideRxUtils(UtilsModule instance) {
    // Applies the same null check as get, but to a module instance passed in by the caller.
    return Preconditions.checkNotNull(
        instance.provideRxUtils(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
