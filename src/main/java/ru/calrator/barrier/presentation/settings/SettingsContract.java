/*
 * Settings contract: the presenter handles log-out taps and tells the view when to show the login
 * screen.
 */
package ru.calrator.barrier.presentation.settings;

import ru.calrator.barrier.presentation.BasePresenter;

public interface SettingsContract {

  interface Presenter extends BasePresenter<SettingsContract.View> {

    void onLogOutButtonClick();
  }

  interface View {

    void showLoginScreen();
  }
}
