/*
 * Decides where app start leads. It checks the API version first, then authentication, and sends
 * the view to an error message, the registration screen or the barrier list. Both checks are Rx
 * subscriptions observed on the main-thread scheduler and held in one CompositeDisposable. That
 * container is cleared when a view attaches and when the view detaches while finishing. mView is
 * nulled on detach, so results that arrive with no view are dropped, and the next attach restarts
 * the checks from the start.
 */
package ru.calrator.barrier.presentation.validation.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.validation.ValidationContract;
import ru.calrator.barrier.util.RxUtils;

public class ValidationPresenter implements ValidationContract.Presenter {

    private ValidationContract.View mView;

    private AuthenticationInteractor mAuthenticationInteractor;
    private RxUtils mRxUtils;

    private CompositeDisposable mCompositeDisposable;

    public ValidationPresenter(AuthenticationInteractor authenticationInteractor,
                               RxUtils rxUtils) {
        mAuthenticationInteractor = authenticationInteractor;
        mRxUtils = rxUtils;

        // One container serves the presenter's whole life; clear() disposes what it holds but
        // leaves it usable for new subscriptions.
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onViewAttached(ValidationContract.View view, boolean isNew) {
        mView = view;
        // A check still running from an earlier view is dropped, so only one result navigates.
        mCompositeDisposable.clear();
        startNewState();
    }

    @Override
    public void onViewDetached(boolean isFinish) {
        // Every result callback checks mView for null, so work finishing after this point does not
        // navigate.
        mView = null;

        // When the view is only stopped and not finishing, checks keep running; a later attach
        // clears and restarts them.
        if (isFinish) {
            mCompositeDisposable.clear();
        }
    }

    private void startNewState() {
        checkApiVersion();
    }

    private void checkApiVersion() {
        Disposable subscription = mAuthenticationInteractor.checkApiVersion()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(this::onCheckApiVersionSuccess, this::onCheckApiVersionError);
        mCompositeDisposable.add(subscription);
    }

    private void onCheckApiVersionSuccess(boolean isSameVersion) {
        // With a mismatched version, startup stops at the error, and it does nothing at all if no
        // view is attached.
        if (isSameVersion) {
            checkRegistration();
        } else if (mView != null) {
            mView.showApiVersionError();
        }
    }

    private void onCheckApiVersionError(Throwable throwable) {
        // A failed version check is not treated as a mismatch; startup goes on to the
        // authentication check.
        checkRegistration();
    }

    private void checkRegistration() {
        Disposable subscription = mAuthenticationInteractor.checkAuthentication()
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(this::onCheckAuthenticationSuccess, this::onCheckAuthenticationError);
        mCompositeDisposable.add(subscription);
    }

    private void onCheckAuthenticationSuccess(boolean isAuthenticated) {
        // With no view, the answer is discarded, and the next attach runs both checks again.
        if (mView == null) {
            return;
        }
        if (isAuthenticated) {
            mView.showBarrierListScreen();
        } else {
            mView.showRegistrationScreen();
        }
    }

    /**
     * Any authentication failure ends on the registration screen, never on the barrier list.
     */
    private void onCheckAuthenticationError(Throwable throwable) {
        if (mView != null) {
            mView.showRegistrationScreen();
        }
    }
}
