package ru.calrator.barrier.presentation;

/**
 * Contract for presenters bound to a view that can be detached and reattached without finishing,
 * such as across rotation.
 */
public interface BasePresenter<V> {

    /**
     * Subscribe to view
     *
     * @param view             - view
     * @param isFirstAttaching - mark that view was attached first time
     */
    void onViewAttached(V view, boolean isFirstAttaching);

    /**
     * Unsubscribe from view
     *
     * @param isFinishing - mark that view is finishing in result (NOT after rotation for example)
     */
    void onViewDetached(boolean isFinishing);

}
