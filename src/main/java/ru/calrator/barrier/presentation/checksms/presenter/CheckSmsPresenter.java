/*
 * Drives the SMS code check: on a first attach it sends an SMS and starts a resend countdown, and
 * each typed code that PhoneUtil accepts is checked through the authentication interactor. Results
 * from the interactor and the timer are observed on the main thread scheduler and reach the view
 * only while one is attached. The timer subscription and its last value outlive a detached view,
 * so a re-attached view is rebuilt from mCurrentTimerValue and mSavedState. onParameterReceived
 * has to run before the first attach, since sendSms and the phone message read the stored numbers.
 */
package ru.calrator.barrier.presentation.checksms.presenter;

import io.reactivex.disposables.Disposable;

import ru.calrator.barrier.domain.authentication.AuthResponse;
import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.barrierlist.presenter.Timer;
import ru.calrator.barrier.presentation.checksms.CheckSmsContract;
import ru.calrator.barrier.util.PhoneUtil;
import ru.calrator.barrier.util.RxUtils;

public class CheckSmsPresenter implements CheckSmsContract.Presenter {

    /**
     * The view is shown this minus the last timer value, so a value of 45 displays 15; a stored
     * value equal to this one means the countdown ended.
     */
    private static final long TIMER_INTERVAL_IN_SEC = 60;

    /**
     * Sent to the view instead of a remaining count once the countdown is over; the activity shows
     * its text without seconds for it.
     */
    private static final long TIMER_COMPLETE_VALUE = -1;

    private final AuthenticationInteractor mAuthInteractor;

    private final RxUtils mRxUtils;

    /**
     * Built on the computation scheduler; startTimer moves its values to the main thread
     * scheduler.
     */
    private final Timer mTimer;

    /**
     * Null while detached; each callback from the interactor and the timer checks it before
     * touching the view.
     */
    private CheckSmsContract.View mView;

    private String mPhoneNumber;

    private String mFormattedPhoneNumber;

    /**
     * Null until the first startTimer, which onViewAttached takes as a presenter that still has to
     * send its first SMS.
     */
    private Disposable mTimerDisposable;

    /**
     * Last value emitted by the timer, still updated while detached; resetTimer sets it back to 0.
     */
    private long mCurrentTimerValue = 0;

    /**
     * What happened while detached, for restoreState to replay; NONE replays nothing.
     */
    private State mSavedState = State.NONE;

    public CheckSmsPresenter(AuthenticationInteractor authInteractor, RxUtils rxUtils) {
        mAuthInteractor = authInteractor;
        mRxUtils = rxUtils;
        mTimer = new Timer(mRxUtils.getComputationScheduler());
    }

    /**
     * The phone message and remaining seconds are set first, so a restored view shows the current
     * count before state is replayed; with a fresh presenter the count is 0 and the view shows 60.
     */
    @Override
    public void onViewAttached(CheckSmsContract.View view, boolean isNewView) {
        mView = view;

        mView.setPhoneNumberMessage(mFormattedPhoneNumber);
        mView.setTimerValue(TIMER_INTERVAL_IN_SEC - mCurrentTimerValue);

        // A presenter that never started its timer is new too, as after the process was ended.
        if (isNewView || mTimerDisposable == null) {
            sendSms();
            startTimer();
        } else {
            restoreState();
        }
    }

    /**
     * Only a finishing view stops the countdown; on a plain stop the timer keeps updating
     * mCurrentTimerValue, so the count is current when the next view attaches.
     */
    @Override
    public void onViewDetached(boolean isFinishing) {
        mView = null;

        if ((isFinishing) && (mTimerDisposable != null)) {
            mTimerDisposable.dispose();
        }
    }

    @Override
    public void onParameterReceived(String phoneNumber, String formattedPhoneNumber) {
        mPhoneNumber = phoneNumber;
        mFormattedPhoneNumber = formattedPhoneNumber;
    }

    /**
     * The activity calls this only while its resend flag is enabled; resetTimer writes to the view
     * without a null check, so a view must be attached, and it zeroes the count so startTimer
     * begins a full countdown.
     */
    @Override
    public void onSendSmsButtonClick() {
        sendSms();
        resetTimer();
        startTimer();
    }

    /**
     * Called on every text change; codes that PhoneUtil rejects send no request.
     */
    @Override
    public void onSmsCodeChanged(String smsCode) {
        if (PhoneUtil.isSmsCodeValid(smsCode)) {
            checkSmsCode(smsCode);
        }
    }

    /**
     * A count equal to TIMER_INTERVAL_IN_SEC means the countdown finished, and since completion
     * with no view attached updates nothing, the end text and enabled button are shown here
     * instead.
     */
    private void restoreState() {
        if (mCurrentTimerValue == TIMER_INTERVAL_IN_SEC) {
            mView.setTimerValue(TIMER_COMPLETE_VALUE);
            mView.setSendSmsButtonEnabled(true);
        }

        // NONE has no case and leaves the view as it was set in onViewAttached.
        switch (mSavedState) {
            case CHECK_SMS: {
                mView.setSmsCodeProgress(true);
                mView.clearSmsCodeField();
                break;
            }
            case BARRIER_LIST_SCREEN: {
                mView.showBarrierListScreen();
                break;
            }
        }
    }

    /**
     * On subscribe the progress is shown and the field cleared, or CHECK_SMS is saved for a later
     * view; success and error both hide the progress before the final handlers run.
     */
    private void checkSmsCode(String smsCode) {
        mAuthInteractor.checkSMS(mPhoneNumber, smsCode)
                .observeOn(mRxUtils.getMainThreadScheduler())
                .doOnSubscribe(disposable -> {
                    if (mView == null) {
                        mSavedState = State.CHECK_SMS;
                    } else {
                        mView.setSmsCodeProgress(true);
                        mView.clearSmsCodeField();
                    }
                })
                .doOnError(throwable -> {
                    if (mView != null) {
                        mView.setSmsCodeProgress(false);
                    }
                })
                .doOnSuccess(response -> {
                    if (mView != null) {
                        mView.setSmsCodeProgress(false);
                    }
                })
                .subscribe(this::onCheckSmsSuccess, throwable -> onCheckSmsError());
    }

    private void onCheckSmsSuccess(AuthResponse authResponse) {
        // While detached only a valid code is remembered, and the user is marked authenticated;
        // other answers are dropped.
        if (mView == null) {
            if (authResponse == AuthResponse.VALID_SMS) {
                mSavedState = State.BARRIER_LIST_SCREEN;
                // The empty error consumer keeps a failed save from reaching RxJava's global error
                // handler; the result is otherwise ignored.
                mAuthInteractor.setUserAuthenticated().subscribe(() -> {
                }, throwable -> {
                });
            }
        } else {
            if (authResponse == AuthResponse.VALID_SMS) {
                mView.showBarrierListScreen();
                mAuthInteractor.setUserAuthenticated().subscribe(() -> {
                }, throwable -> {
                });
            } else if (authResponse == AuthResponse.INVALID_SMS) {
                mView.showInvalidSmsCodeError();
            } else {
                // Any response other than VALID_SMS and INVALID_SMS gets the same message as a
                // failed request.
                mView.showUnableCheckSmsError();
            }
        }

    }

    /**
     * A failure while detached is dropped; nothing is saved for the next view.
     */
    private void onCheckSmsError() {
        if (mView != null) {
            mView.showUnableCheckSmsError();
        }
    }

    /**
     * Shows the full 60 seconds and disables resending before the new timer emits anything.
     */
    private void resetTimer() {
        mCurrentTimerValue = 0;
        mView.setSendSmsButtonEnabled(false);
        mView.setTimerValue(TIMER_INTERVAL_IN_SEC);
    }

    /**
     * Passes mCurrentTimerValue and TIMER_INTERVAL_IN_SEC to the timer and stores the new
     * disposable in mTimerDisposable. Each value is saved before display, even while detached,
     * which is what restoreState reads. Completion shows the end text and enables resending, and
     * errors are swallowed by the empty consumer.
     */
    private void startTimer() {
        mTimerDisposable = mTimer.startTimer(mCurrentTimerValue, TIMER_INTERVAL_IN_SEC)
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(timerValue -> {
                    mCurrentTimerValue = timerValue;
                    if (mView != null) {
                        mView.setTimerValue(TIMER_INTERVAL_IN_SEC - timerValue);
                    }
                }, throwable -> {

                }, () -> {
                    if (mView != null) {
                        mView.setTimerValue(TIMER_COMPLETE_VALUE);
                        mView.setSendSmsButtonEnabled(true);
                    }
                });
    }

    /**
     * Resending is disabled at once and is enabled again only by timer completion or restoreState,
     * not by the SMS result; a false result and a failed request show the same error, and only to
     * an attached view.
     */
    private void sendSms() {
        if (mView != null) {
            mView.setSendSmsButtonEnabled(false);
        }

        mAuthInteractor.sendSMS(mPhoneNumber)
                .observeOn(mRxUtils.getMainThreadScheduler())
                .subscribe(isSend -> {
                    if (!isSend) {
                        if (mView != null) {
                            mView.showSendSmsError();
                        }
                    }
                }, throwable -> {
                    if (mView != null) {
                        mView.showSendSmsError();
                    }
                });
    }

    /**
     * Pending view action recorded while no view is attached.
     */
    private enum State {
        NONE,
        CHECK_SMS,
        BARRIER_LIST_SCREEN
    }
}
