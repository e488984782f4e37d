/*
 * Supplies TicketsFragment with its presenter: injectMembers takes one presenter from the provider
 * and writes it straight into the fragment's package-private field.
 */
package ru.calrator.barrier.presentation.guest.tickets.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.guest.tickets.TicketsContract;

public final class TicketsFragment_MembersInjector implements MembersInjector<TicketsFragment> {
  private final Provider<TicketsContract.Presenter> mPresenterProvider;

  public TicketsFragment_MembersInjector(Provider<TicketsContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TicketsFragment> create(Provider<TicketsContract.Presenter> mPresenterProvider) {
    return new TicketsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TicketsFragment instance) {
    // Each call asks the provider again; whether the same presenter comes back depends on how the
    // provider is bound.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(TicketsFragment instance, TicketsContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
