/*
 * Logs the user out on request and then sends the view to the login screen. A completed log-out is
 * remembered, so a view that reattaches later can still be redirected.
 */
package ru.calrator.barrier.presentation.settings.presenter;

import ru.calrator.barrier.domain.authentication.AuthenticationInteractor;
import ru.calrator.barrier.presentation.settings.SettingsContract;
import ru.calrator.barrier.util.RxUtils;

public class SettingsPresenter implements SettingsContract.Presenter {

  private final AuthenticationInteractor mAuthenticationInteractor;
  private final RxUtils mRxUtils;

  private SettingsContract.View mView;

  /**
   * Starts true and turns false only after log-out completes.
   */
  private boolean mLoggedIn = true;

  public SettingsPresenter(
      final AuthenticationInteractor authenticationInteractor,
      final RxUtils rxUtils
  ) {
    mAuthenticationInteractor = authenticationInteractor;
    mRxUtils = rxUtils;
  }

  @Override
  public void onViewAttached(SettingsContract.View view, boolean newActivity) {
    mView = view;

    // Example: log-out completes while mView is null, so nothing opens; the next attach, with
    // newActivity false, opens the login screen.
    if (!newActivity && !mLoggedIn) {
      showLoginScreen();
    }
  }

  @Override
  public void onViewDetached(boolean isFinishing) {
    mView = null;
  }

  @Override public void onLogOutButtonClick() {
    mAuthenticationInteractor
        .logOut()
        .observeOn(mRxUtils.getMainThreadScheduler())
        .subscribe(() -> {
          mLoggedIn = false;
          showLoginScreen();
        }, throwable -> {
          // Still logged in: the screen stays and the button can be tapped again.
        });
  }

  private void showLoginScreen() {
    if (mView != null) {
      mView.showLoginScreen();
    }
  }
}
