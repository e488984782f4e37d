/*
 * Builds an AuthenticationInteractor around the Repository that the graph supplies; the
 * AuthenticationScope annotation makes each component of that scope reuse one interactor.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.AuthenticationScope;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;

@Module
public class AuthenticationModule {

    @Provides
    @AuthenticationScope
    AuthenticationInteractor provideAuthenticationInteractor(Repository repository) {
        return new AuthenticationInteractor(repository);
    }

}
