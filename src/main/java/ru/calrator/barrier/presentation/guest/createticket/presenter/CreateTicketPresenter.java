/*
 * Drives the guest ticket-creation screen: for a fresh view it checks whether tickets may be
 * created and, if they may, loads the own barriers for the view to list. Phone and barrier inputs
 * are kept in fields and turned into the button state on each change, and a button click sends
 * both to the interactor. Every subscription goes into one CompositeDisposable and is observed on
 * the main-thread scheduler from RxUtils. Results reach the view only through null checks, so a
 * result that arrives while no view is attached is not shown. A connection listener reruns the
 * permission check after a reconnect if no check has succeeded yet.
 */
package ru.calrator.barrier.presentation.guest.createticket.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.List;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.connection.ConnectionInteractor;
import ru.calrator.barrier.domain.createticket.CreateTicketInteractor;
import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;
import ru.calrator.barrier.util.PhoneUtil;
import ru.calrator.barrier.util.RxUtils;

public class CreateTicketPresenter implements CreateTicketContract.Presenter {

    /**
     * Holds every subscription made here; clear() disposes them but leaves the container usable,
     * so newState can subscribe again in the same presenter.
     */
    private final CompositeDisposable mCompositeDisposable;
    private CreateTicketContract.View mView;
    private final CreateTicketInteractor mCreateTicketInteractor;
    private final ConnectionInteractor mConnectionInteractor;
    private final RxUtils mRxUtils;

    /**
     * Starts empty rather than null so the isEmpty test in checkCreateButtonEnable works before
     * any text arrives; an empty phone counts as allowed.
     */
    private String mPhoneNumber = "";
    /**
     * Null until the view reports a spinner selection, which keeps the create button disabled.
     */
    private String mBarrierUid;

    /**
     * Last known connection state, assumed online at start so a first connected emission does not
     * trigger a recheck.
     */
    private boolean mIsConnected = true;
    /**
     * Set only when the permission check succeeds and never reset; an error leaves it false so a
     * later reconnect retries.
     */
    private boolean mCanCreateTicketChecked = false;


    public CreateTicketPresenter(CreateTicketInteractor createTicketInteractor,
                                 ConnectionInteractor connectionInteractor,
                                 RxUtils rxUtils) {

        mCreateTicketInteractor = createTicketInteractor;
        mConnectionInteractor = connectionInteractor;
        mRxUtils = rxUtils;
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onViewAttached(CreateTicketContract.View view, boolean newState) {

        mView = view;

        // Checks start only for a fresh view, after the work for an earlier view is dropped. A
        // reattached view relies on subscriptions kept from before, since they are cleared only
        // when finishing.
        if (newState) {
            newState();
        }
    }

    private void newState() {

        mCompositeDisposable.clear();
        checkConnection();
        checkCanCreateTickets();
    }

    private void checkConnection() {

        Disposable disposable = mConnectionInteractor.subscribeToConnectionChange()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(isConnected -> {
                    // Recheck only on an offline-to-online change before any successful check:
                    // e.g. the first check fails offline, the stream then emits false and later
                    // true, and on true the check runs again.
                    if (!mIsConnected
                            && isConnected
                            && !mCanCreateTicketChecked) {

                        checkCanCreateTickets();
                    }
                    // Stored after the test so the condition above compares against the previous
                    // value.
                    mIsConnected = isConnected;
                });
        mCompositeDisposable.add(disposable);
    }

    private void checkCanCreateTickets() {

        // Shows the progress bar at subscription; CheckCanCreateObserver then switches to either
        // the barrier list or the refusal message.
        Disposable disposable = mCreateTicketInteractor.canCreateTicket()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .doOnSubscribe(subscription -> {
                    // A recheck on reconnecting may run while no view is attached.
                    if (mView != null) {
                        mView.showProgressBar();
                    }
                })
                .subscribeWith(new CheckCanCreateObserver());
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onViewDetached(boolean finishing) {

        mView = null;

        if (finishing) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void onCreateTicketButtonClick() {

        // Sends the barrier uid and phone as last stored by the change callbacks; true opens the
        // success dialog, false shows the creation error and a failure shows the network error.
        Disposable disposable = mCreateTicketInteractor
                .createTicket(mBarrierUid, mPhoneNumber)
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {


                    @Override
                    public void onSuccess(Boolean ticketCreated) {

                        if (ticketCreated) {
                            showTicketCreatedDialog();
                        } else {
                            showTicketCreatingError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        showNetworkError();
                    }
                });
        mCompositeDisposable.add(disposable);

    }

    @Override
    public void onPhoneNumberChanged(String phoneNumber) {

        mPhoneNumber = phoneNumber;
        checkCreateButtonEnable();
    }

    @Override
    public void onBarrierSelected(String barrierUid) {

        mBarrierUid = barrierUid;
        checkCreateButtonEnable();
    }

    @Override
    public void onRefresh() {

        checkCanCreateTickets();
    }

    private void checkCreateButtonEnable() {

        // Enable only when a barrier is picked and the phone is either valid or empty.
        // mPhoneNumber must not be null at this point. A restored phone field reports its text
        // before the view is attached; the state is kept for the attached view.
        if (mView == null) {
            return;
        }
        // Example: a selected barrier with phone "" enables the button, a selected barrier with a
        // phone PhoneUtil rejects disables it, and no barrier disables it whatever the phone.
        if (mBarrierUid != null
                && (PhoneUtil.isPhoneNumberValid(mPhoneNumber)
                    || mPhoneNumber.isEmpty())) {

            mView.enableCreateTicketButton();

        } else {

            mView.disableCreateTicketButton();
        }
    }

    private void showTicketCreatedDialog() {

        if (mView != null) {
            mView.showTicketCreatedDialog();
        }
    }

    private void showTicketCreatingError() {

        if (mView != null) {
            mView.showTicketCreatingError();
        }
    }

    private void showCreateTicketScreen(List<Barrier> ownBarriers) {

        if (mView != null) {
            // The data container is made visible before the spinner is filled with the barriers.
            mView.showCreateTicketScreen();
            mView.showBarriersInTheSpinner(ownBarriers);
        }
    }

    private void showCanNotCreateTicketMessage() {

        if (mView != null) {
            mView.showCanNotCreateTicketMessage();
        }
    }

    private void showNetworkError() {

        if (mView != null) {
            mView.showNetworkError();
        }
    }

    /**
     * Handles the permission result: true chains into loading own barriers, false shows the
     * refusal message, and an error shows the network error without marking the check as done.
     */
    private class CheckCanCreateObserver extends
            DisposableSingleObserver<Boolean> {

        @Override
        public void onSuccess(Boolean canCreateTickets) {

            mCanCreateTicketChecked = true;

            if (canCreateTickets) {
                showScreenWithOwnBarriers();
            } else {
                showCanNotCreateTicketMessage();
            }
        }

        @Override
        public void onError(Throwable e) {

            showNetworkError();
        }
    }

    /**
     * Second step after a positive permission check; its failure also ends in the network error
     * message.
     */
    private void showScreenWithOwnBarriers() {

        Disposable disposable = mCreateTicketInteractor
                .getOwnBarriers()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribeWith(new DisposableSingleObserver<List<Barrier>>() {

                    @Override
                    public void onSuccess(List<Barrier> ownBarriers) {

                        showCreateTicketScreen(ownBarriers);
                    }

                    @Override
                    public void onError(Throwable e) {

                        showNetworkError();
                    }
                });
        mCompositeDisposable.add(disposable);
    }
}
