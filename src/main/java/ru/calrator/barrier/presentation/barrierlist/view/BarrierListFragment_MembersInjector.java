/*
 * Sets the fragment's package-visible mPresenter field from a Provider. injectMembers asks the
 * provider for one presenter on each call and hands it to injectMPresenter, which can also be
 * called directly with a presenter in hand.
 */
package ru.calrator.barrier.presentation.barrierlist.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.barrierlist.BarrierListContract;

public final class BarrierListFragment_MembersInjector implements MembersInjector<BarrierListFragment> {
  private final Provider<BarrierListContract.Presenter> mPresenterProvider;

  public BarrierListFragment_MembersInjector(Provider<BarrierListContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<BarrierListFragment> create(Provider<BarrierListContract.Presenter> mPresenterProvider) {
    return new BarrierListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(BarrierListFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(BarrierListFragment instance,
      BarrierListContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
