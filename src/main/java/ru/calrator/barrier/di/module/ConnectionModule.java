/*
 * Provides two @Singleton bindings: a NetworkStateChangeReceiver built with no arguments, and a
 * ConnectionInteractor wrapping the Repository.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.calrator.barrier.data.local.connection.NetworkStateChangeReceiver;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;

@Module
public class ConnectionModule {

    @Provides
    @Singleton
    public NetworkStateChangeReceiver provideNetworkStateReceiver() {
        // The receiver needs nothing from the graph, so its factory holds no providers.
        return new NetworkStateChangeReceiver();
    }

    @Provides
    @Singleton
    public ConnectionInteractor provideConnectionInteractor(Repository repository) {
        return new ConnectionInteractor(repository);
    }
}
