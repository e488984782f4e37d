/*
 * Tracks the latest raw and formatted phone number typed on the login screen and enables the send
 * button and check mark while the number is valid. On send it starts saving the number and opens
 * the SMS check screen.
 */
package ru.calrator.barrier.presentation.login.presenter;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.login.LoginContract;
import ru.calrator.barrier.util.PhoneUtil;

public class LoginPresenter implements LoginContract.Presenter {

  private final AuthenticationInteractor mAuthInteractor;

  private LoginContract.View mView;
  /**
   * Stays null until the first text change, so a send before that passes null on.
   */
  private String mPhoneNumber;
  private String mFormattedPhoneNumber;

  public LoginPresenter(final AuthenticationInteractor authInteractor) {
    mAuthInteractor = authInteractor;
  }

  @Override
  public void onViewAttached(final LoginContract.View view, boolean newActivity) {
    mView = view;
  }

  @Override
  public void onViewDetached(boolean isFinishing) {
    mView = null;
  }

  @Override public void onPhoneNumberChanged(final String phoneNumber, final String formattedPhoneNumber) {
    // Stored even while no view is attached, so a later send uses the newest input.
    mPhoneNumber = phoneNumber;
    mFormattedPhoneNumber = formattedPhoneNumber;

    if (mView != null) {
      // One validity result drives both the check mark and the button, so the two always agree.
      final boolean isPhoneNumberValid = PhoneUtil.isPhoneNumberValid(phoneNumber);

      mView.setCheckSignVisibility(isPhoneNumberValid);
      mView.setSendSmsButtonEnabled(isPhoneNumberValid);
    }
  }

  @Override
  public void onSendSmsButtonClick() {
    // The save is started but not awaited; the SMS screen opens immediately, whatever the save
    // outcome, and a failed save is passed over.
    mAuthInteractor.savePhoneNumber(mPhoneNumber).subscribe(() -> {
    }, throwable -> {
    });

    if (mView != null) {
      mView.showSmsCheckScreen(mPhoneNumber, mFormattedPhoneNumber);
    }
  }
}
