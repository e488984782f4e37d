/*
 * Pairs the validation screen's three outcomes with a presenter type that declares nothing beyond
 * BasePresenter<View>.
 */
package ru.calrator.barrier.presentation.validation;

import ru.calrator.barrier.presentation.BasePresenter;

public interface ValidationContract {

    interface View {
        void showApiVersionError();

        void showRegistrationScreen();

        void showBarrierListScreen();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
