/*
 * A checked exception that adds no fields and is told apart only by its type.
 */
package ru.calrator.barrier.domain.barrierlist;

public class AuthenticationException extends Exception {
}
