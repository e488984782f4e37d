/*
 * Defines the two sides of the SMS code check screen: the view takes display commands for the
 * resend countdown, progress, errors and navigation, and the presenter receives the phone numbers,
 * resend clicks and each change of the typed code.
 */
package ru.calrator.barrier.presentation.checksms;

import ru.calrator.barrier.presentation.BasePresenter;

public interface CheckSmsContract {

    interface View {

        void setSendSmsButtonEnabled(boolean isEnabled);

        void setTimerValue(long timerValue);

        void setPhoneNumberMessage(String number);

        void setSmsCodeProgress(boolean isProgress);

        void clearSmsCodeField();

        void showSendSmsError();

        void showUnableCheckSmsError();

        void showInvalidSmsCodeError();

        void showBarrierListScreen();
    }

    interface Presenter extends BasePresenter<View> {

        void onParameterReceived(String phoneNumber, String formattedPhoneNumber);

        void onSendSmsButtonClick();

        void onSmsCodeChanged(String smsCode);
    }
}
