/*
 * Sets ValidationActivity's package-visible mPresenter field through Dagger's MembersInjector
 * interface, taking the value from a Provider. injectMembers gets one presenter from the provider
 * per call and delegates to the static injectMPresenter, which callers can also use directly.
 */
package ru.calrator.barrier.presentation.validation.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.validation.ValidationContract;

public final class ValidationActivity_MembersInjector implements MembersInjector<ValidationActivity> {
  private final Provider<ValidationContract.Presenter> mPresenterProvider;

  public ValidationActivity_MembersInjector(
      Provider<ValidationContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ValidationActivity> create(
      Provider<ValidationContract.Presenter> mPresenterProvider) {
    return new ValidationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ValidationActivity instance) {
    // The provider is asked anew on every injection; sharing across activity instances depends on
    // its binding.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ValidationActivity instance,
      ValidationContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
