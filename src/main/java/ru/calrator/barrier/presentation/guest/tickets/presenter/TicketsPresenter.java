/*
 * Loads the guest's tickets through the tickets interactor and pushes the result to an attached
 * view as progress, list, empty-message or error states. A fresh screen also subscribes to
 * connectivity changes, so a lost connection can trigger a reload once it returns. All
 * subscriptions share one CompositeDisposable, which is cleared when a new state starts or the
 * view finishes. Results are observed on the main-thread scheduler, and each view call is skipped
 * while no view is attached.
 */
package ru.calrator.barrier.presentation.guest.tickets.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.tickets.TicketsInteractor;
import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.presentation.guest.tickets.TicketsContract;
import ru.calrator.barrier.util.RxUtils;

public class TicketsPresenter implements TicketsContract.Presenter {

    private final TicketsInteractor mTicketsInteractor;
    private final ConnectionInteractor mConnectionInteractor;
    private final RxUtils mRxUtils;
    private TicketsContract.View mView;

    /**
     * Starts as true, so a first event reporting connected never reloads; a reload needs a false
     * event followed by a true one.
     */
    private boolean mIsConnected = true;
    private boolean mIsTicketsLoaded = false;

    private final CompositeDisposable mCompositeDisposable;

    public TicketsPresenter(TicketsInteractor ticketsInteractor,
                            ConnectionInteractor connectionInteractor,
                            RxUtils rxUtils) {
        this.mTicketsInteractor = ticketsInteractor;
        this.mConnectionInteractor = connectionInteractor;
        this.mRxUtils = rxUtils;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onViewAttached(TicketsContract.View view, boolean isNewState) {
        mView = view;

        if (isNewState) {
            startNewState();
        } else {
            loadTickets();
        }
    }

    private void startNewState() {
        // Work for an earlier view is dropped, so connection subscriptions do not pile up.
        mCompositeDisposable.clear();
        checkConnection();
        loadTickets();
    }

    private void checkConnection() {
        Disposable disposable = mConnectionInteractor.subscribeToConnectionChange()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(isConnected -> {
                    // Reloads only on a transition: a previous value of false, a new value of true
                    // and no tickets loaded yet calls loadTickets, while true after true does
                    // nothing.
                    if (!mIsConnected && isConnected && !mIsTicketsLoaded) {
                        loadTickets();
                    }
                    mIsConnected = isConnected;
                });
        mCompositeDisposable.add(disposable);
    }

    private void loadTickets() {
        Disposable disposable = mTicketsInteractor.getTickets()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .doOnSubscribe(subscription -> showProgressBar())
                .subscribeWith(new DisposableSingleObserver<List<Ticket>>() {
                    @Override
                    public void onSuccess(List<Ticket> tickets) {
                        if (tickets.isEmpty()) {
                            showNoTicketsMessage();
                        } else {
                            showTickets(tickets);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showNetworkError();
                    }
                });
        // Adding to the composite lets startNewState and a finishing detach cancel a request still
        // in flight; each refresh adds another entry and does not cancel an earlier one.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Results can arrive after onViewDetached has set the view to null, so each forwarding helper
     * checks for it first.
     */
    private void showNoTicketsMessage() {
        if (mView != null) {
            mView.showNoTicketsMessage();
        }
    }

    private void showTickets(List<Ticket> tickets) {
        if (mView != null) {
            // The list is made visible before its contents are set, which hides the progress bar
            // and the empty message.
            mView.showTicketsRecyclerView();
            mView.showTickets(tickets);
        }
    }

    private void showNetworkError() {
        if (mView != null) {
            mView.showNetworkError();
        }
    }

    private void showProgressBar() {
        if (mView != null) {
            mView.showProgressBar();
        }
    }

    @Override
    public void onViewDetached(boolean isFinishing) {
        mView = null;

        // On a detach that is not finishing, subscriptions keep running and their output is
        // dropped until a view attaches again, and that attach reloads tickets.
        if (isFinishing) {
            mCompositeDisposable.clear();
            mConnectionInteractor.unsubscribeFromConnectionChange();
        }
    }

    @Override
    public void onRefresh() {
        loadTickets();
    }
}
