/*
 * Provides the two bindings of the barrier-list screen: a BarrierListInteractor over the
 * Repository, and a presenter that combines that interactor with the authentication and connection
 * interactors, the Repository and RxUtils. Both carry BarrierListScope, so each component of that
 * scope reuses one instance of each.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import ru.calrator.barrier.di.scope.BarrierListScope;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.domain.barrierlist.BarrierListInteractor;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;
import ru.calrator.barrier.presentation.barrierlist.presenter.BarrierListPresenter;
import ru.calrator.barrier.util.RxUtils;

@Module
public class BarrierListModule {

    @Provides
    @BarrierListScope
    BarrierListInteractor provideBarrierListInteractor(Repository repository) {
        return new BarrierListInteractor(repository);
    }

    @Provides
    @BarrierListScope
    BarrierListContract.Presenter provideBarrierListPresenter(AuthenticationInteractor authInteractor,
                                                              BarrierListInteractor barrierListInteractor,
                                                              ConnectionInteractor connectionInteractor,
                                                              Repository repository,
                                                              RxUtils rxUtils) {
        // Argument order must match BarrierListPresenter's constructor; the barrier-list
        // interactor passed here is the scoped one from the method above.
        return new BarrierListPresenter(authInteractor, barrierListInteractor, connectionInteractor, repository, rxUtils);
    }
}
