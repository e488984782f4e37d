/*
 * Dagger root component at singleton scope, assembled from the app, network, repository, utils,
 * device, image, connection and database modules. Its one method creates the authentication-scoped
 * subcomponent, which can use these singleton bindings.
 */
package ru.calrator.barrier.di.component;

import dagger.Component;

import javax.inject.Singleton;

import ru.calrator.barrier.di.module.AppModule;
import ru.calrator.barrier.di.module.AuthenticationModule;
import ru.calrator.barrier.di.module.ConnectionModule;
import ru.calrator.barrier.di.module.DatabaseModule;
import ru.calrator.barrier.di.module.DeviceModule;
import ru.calrator.barrier.di.module.ImageModule;
import ru.calrator.barrier.di.module.NetworkModule;
import ru.calrator.barrier.di.module.RepositoryModule;
import ru.calrator.barrier.di.module.UtilsModule;

@Singleton
@Component(modules = {
        AppModule.class,
        NetworkModule.class,
        RepositoryModule.class,
        UtilsModule.class,
        DeviceModule.class,
        ImageModule.class,
        ConnectionModule.class,
        DatabaseModule.class})
public interface AppComponent {

    // Each call builds a new subcomponent instance with its own scoped bindings.
    AuthenticationComponent plusAuthenticationComponent(AuthenticationModule authenticationModule);
}
