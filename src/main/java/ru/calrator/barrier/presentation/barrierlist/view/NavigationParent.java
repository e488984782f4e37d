/*
 * Lets the host activity show error messages from the list screen.
 */
package ru.calrator.barrier.presentation.barrierlist.view;

public interface NavigationParent {
    void showErrorMessage(String message);
}
