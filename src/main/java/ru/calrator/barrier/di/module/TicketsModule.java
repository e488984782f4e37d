/*
 * Supplies the guest tickets screen's objects within TicketsScope. It builds a TicketsInteractor
 * over the shared Repository, and a TicketsPresenter that combines that interactor with a
 * ConnectionInteractor and RxUtils.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.TicketsScope;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.tickets.TicketsInteractor;
import ru.calrator.barrier.presentation.guest.tickets.TicketsContract;
import ru.calrator.barrier.presentation.guest.tickets.presenter.TicketsPresenter;
import ru.calrator.barrier.util.RxUtils;

@Module
public class TicketsModule {

    @Provides
    @TicketsScope
    TicketsInteractor provideTicketsInteractor(Repository repository) {
        // Scoped to TicketsScope rather than Singleton, so each tickets scope gets its own
        // interactor. The Repository underneath stays app-wide, as RepositoryModule binds it as a
        // singleton.
        return new TicketsInteractor(repository);
    }

    @Provides
    @TicketsScope
    TicketsContract.Presenter providePresenter(TicketsInteractor ticketsInteractor,
                                               ConnectionInteractor connectionInteractor, RxUtils rxUtils) {
        return new TicketsPresenter(ticketsInteractor, connectionInteractor, rxUtils);
    }
}
