/*
 * Pairs the login screen's presenter and view: the view reports phone input and taps, and the
 * presenter toggles the check mark and send button or opens the SMS check screen.
 */
package ru.calrator.barrier.presentation.login;

import ru.calrator.barrier.presentation.BasePresenter;

public interface LoginContract {

  interface Presenter extends BasePresenter<View> {

    void onPhoneNumberChanged(final String phoneNumber, final String formattedPhoneNumber);

    void onSendSmsButtonClick();
  }

  interface View {

    void setCheckSignVisibility(final boolean visible);

    void setSendSmsButtonEnabled(final boolean enabled);

    void showSmsCheckScreen(final String phoneNumber, final String formattedPhoneNumber);
  }
}
