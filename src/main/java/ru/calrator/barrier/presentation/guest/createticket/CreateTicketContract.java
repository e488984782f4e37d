/*
 * Pairs the view and presenter interfaces of the create-ticket screen. The view only receives
 * display commands. The presenter is tied to this View through BasePresenter, takes user events
 * such as button clicks, phone edits, barrier choices and refreshes, and decides which display
 * command to issue.
 */
package ru.calrator.barrier.presentation.guest.createticket;

import java.util.List;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.presentation.BasePresenter;

public interface CreateTicketContract {

    //view interface
    interface View {

        void showBarriersInTheSpinner(List<Barrier> barriersList);

        void showNetworkError();

        void showCreateTicketScreen();

        void showCanNotCreateTicketMessage();

        void enableCreateTicketButton();

        void disableCreateTicketButton();

        void showTicketCreatingError();

        void showTicketCreatedDialog();

        void showProgressBar();
    }

    //presenter interface
    interface Presenter extends BasePresenter<View> {

        void onCreateTicketButtonClick();

        void onPhoneNumberChanged(String phoneNumber);

        void onBarrierSelected(String barrierUid);

        void onRefresh();
    }
}
