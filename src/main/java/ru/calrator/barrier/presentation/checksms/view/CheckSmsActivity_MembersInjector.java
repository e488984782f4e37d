/*
 * Supplies CheckSmsActivity with its presenter: injectMembers takes one presenter from the
 * provider on each call and writes it into the activity's package-visible field.
 */
package ru.calrator.barrier.presentation.checksms.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.checksms.CheckSmsContract;

public final class CheckSmsActivity_MembersInjector implements MembersInjector<CheckSmsActivity> {
  private final Provider<CheckSmsContract.Presenter> mPresenterProvider;

  public CheckSmsActivity_MembersInjector(Provider<CheckSmsContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CheckSmsActivity> create(
      Provider<CheckSmsContract.Presenter> mPresenterProvider) {
    return new CheckSmsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CheckSmsActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Assigns a given presenter without going through the provider; sharing the activity's package
   * lets it reach the field.
   */
  public static void injectMPresenter(
      CheckSmsActivity instance, CheckSmsContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
