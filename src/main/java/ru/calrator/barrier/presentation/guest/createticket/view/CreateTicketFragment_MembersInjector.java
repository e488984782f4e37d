/*
 * Fills the fragment's presenter field from a Provider: create wraps the provider in an injector,
 * and each injectMembers call takes a presenter from the provider and passes it to
 * injectMPresenter, which writes the package-private field directly. Whether each call yields a
 * new presenter depends on the provider.
 */
package ru.calrator.barrier.presentation.guest.createticket.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.calrator.barrier.presentation.guest.createticket.CreateTicketContract;

public final class CreateTicketFragment_MembersInjector implements MembersInjector<CreateTicketFragment> {
    private final Provider<CreateTicketContract.Presenter> mPresenterProvider;

    public CreateTicketFragment_MembersInjector(Provider<CreateTicketContract.Presenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<CreateTicketFragment> create(Provider<CreateTicketContract.Presenter> provider) {
        return new CreateTicketFragment_MembersInjector(provider);
    }

    @Override
    public void injectMembers(CreateTicketFragment fragment) {
        injectMPresenter(fragment, mPresenterProvider.get());
    }

    public static void injectMPresenter(CreateTicketFragment fragment, CreateTicketContract.Presenter mPresenter) {
        fragment.mPresenter = mPresenter;
    }
}
