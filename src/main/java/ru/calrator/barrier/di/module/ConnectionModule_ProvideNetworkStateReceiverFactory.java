/*
 * Supplies a NetworkStateChangeReceiver by calling ConnectionModule.provideNetworkStateReceiver.
 * With no dependencies it stores only the module; create() wraps the constructor, and the static
 * proxy method calls the module directly.
 */
package ru.calrator.barrier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ru.calrator.barrier.data.local.connection.NetworkStateChangeReceiver;

public final class ConnectionModule_ProvideNetworkStateReceiverFactory implements Factory<NetworkStateChangeReceiver>{
  private final ConnectionModule module;

  public ConnectionModule_ProvideNetworkStateReceiverFactory(ConnectionModule module) {
    this.module = module;
  }

  @Override
  public NetworkStateChangeReceiver get() {  
    // Each call yields a new receiver from the module; a null result makes checkNotNull throw
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideNetworkStateReceiver(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConnectionModule_ProvideNetworkStateReceiverFactory create(ConnectionModule module) {
    return new ConnectionModule_ProvideNetworkStateReceiverFactory(module);
  }

  /** Proxies {@link ConnectionModule#provideNetworkStateReceiver()}. */
  public static NetworkStateChangeReceiver proxyProvideNetworkStateReceiver(ConnectionModule instance) {
    // Same null check as get(), applied to a caller-supplied module.
    return Preconditions.checkNotNull(
        instance.provideNetworkStateReceiver(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
