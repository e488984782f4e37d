/*
 * Defines what the tickets screen and its presenter ask of each other: the view switches among
 * progress, list, empty and error states, and the presenter handles refresh requests.
 */
package ru.calrator.barrier.presentation.guest.tickets;

import java.util.List;

import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.presentation.BasePresenter;

public interface TicketsContract {

    interface View {
        void showProgressBar();
        void showTicketsRecyclerView();
        void showNoTicketsMessage();
        void showTickets(List<Ticket> tickets);
        void showNetworkError();
    }

    interface Presenter extends BasePresenter<View> {
        void onRefresh();
    }
}
