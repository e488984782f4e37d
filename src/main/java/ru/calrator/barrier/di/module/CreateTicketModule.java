/*
 * Provides the ticket-creation bindings: a CreateTicketInteractor over the Repository, and a
 * presenter combining that interactor with the connection interactor and RxUtils, each kept once
 * per CreateTicketScope component.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.CreateTicketScope;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.createticket.CreateTicketInteractor;
import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;
import ru.calrator.barrier.presentation.guest.createticket.presenter.CreateTicketPresenter;
import ru.calrator.barrier.util.RxUtils;

@Module
public class CreateTicketModule {

    @Provides
    @CreateTicketScope
    CreateTicketInteractor provideInteractor(Repository repository) {
        return new CreateTicketInteractor(repository);
    }

    @Provides
    @CreateTicketScope
    CreateTicketContract.Presenter providePresenter(CreateTicketInteractor createTicketInteractor, ConnectionInteractor connectionInteractor, RxUtils rxUtils) {
        // The createTicketInteractor argument is the scoped instance from provideInteractor, so
        // the presenter shares it with any other consumer in this scope.
        return new CreateTicketPresenter(createTicketInteractor, connectionInteractor, rxUtils);
    }
}
