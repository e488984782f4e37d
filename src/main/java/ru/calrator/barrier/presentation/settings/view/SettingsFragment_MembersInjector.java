/*
 * Fills SettingsFragment's package-visible mPresenter field from a Provider, as Dagger's
 * MembersInjector contract requires. injectMembers pulls one presenter per call and passes it to
 * the static injectMPresenter, which can also be called directly with a presenter already in hand.
 */
package ru.calrator.barrier.presentation.settings.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.settings.SettingsContract;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<SettingsContract.Presenter> mPresenterProvider;

  public SettingsFragment_MembersInjector(Provider<SettingsContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<SettingsContract.Presenter> mPresenterProvider) {
    return new SettingsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // Each call asks the provider again, so whether instances are shared depends on how the
    // provider is bound.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(SettingsFragment instance,
      SettingsContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
