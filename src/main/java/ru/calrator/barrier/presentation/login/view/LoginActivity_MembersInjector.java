/*
 * Sets LoginActivity's presenter field from a provider. injectMembers asks the provider for a
 * presenter on every call and assigns it directly, which works because the field is
 * package-visible and this class is in the same package.
 */
package ru.calrator.barrier.presentation.login.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.login.LoginContract;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new LoginActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(
      LoginActivity instance, LoginContract.Presenter mPresenter) {
    // Overwrites any presenter assigned earlier.
    instance.mPresenter = mPresenter;
  }
}
