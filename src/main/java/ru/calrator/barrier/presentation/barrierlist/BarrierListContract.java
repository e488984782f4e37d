/*
 * Defines both sides of the barrier list screen. The view lets the presenter show progress, the
 * GPS prompt, list updates, the dialer, the login screen and errors. The presenter receives user
 * actions, and attach and detach calls through BasePresenter.
 */
package ru.calrator.barrier.presentation.barrierlist;

import java.util.List;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.presentation.BasePresenter;

public interface BarrierListContract {

    interface View {

        void setProgressVisibility(boolean show);

        void setGpsContainerVisibility(boolean show);

        /**
         * The presenter passes PAYLOAD_IMAGE or PAYLOAD_OPEN_BUTTON here to mark which part of a
         * barrier's row changed.
         */
        void refreshBarrierListView(final Barrier barrier, final String payload);

        void refreshBarrierListView(final List<Barrier> barrierList);

        void refreshBarrierListView(final String barrierId, final String payload);

        boolean checkLocationPermission();

        void openDialer(String phoneNumber);

        void showLoginScreen();

        void showCheckAuthenticationError();

        void showLoadBarriersError();
    }

    interface Presenter extends BasePresenter<View> {

        void onOpenButtonClick(Barrier barrier);

        void onGpsButtonClick();

        void onSearchTextChanged(String filter);

        void onPermissionGranted(boolean isGranted);

        void onBarrierListRefresh();
    }
}
