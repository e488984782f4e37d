/*
 * Declares an empty interface with no methods, constants or nested types.
 */
package ru.calrator.barrier.presentation.guest;

public interface GuestContract {
}
