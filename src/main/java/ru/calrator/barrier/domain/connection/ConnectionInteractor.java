/*
 * Passes connection-change subscription and unsubscription straight through to the repository,
 * adding no logic of its own.
 */
package ru.calrator.barrier.domain.connection;

import io.reactivex.Observable;

import ru.calrator.barrier.domain.Repository;

public class ConnectionInteractor {
    private final Repository mRepository;

    public ConnectionInteractor(Repository repository) {
        mRepository = repository;
    }

    public Observable<Boolean> subscribeToConnectionChange() {
        return mRepository.subscribeToConnectionChange();
    }

    public void unsubscribeFromConnectionChange() {
        mRepository.unsubscribeFromConnectionChange();
    }
}
