/*
 * Lists the possible outcomes that Repository.checkSMS can report for the SMS login step.
 */
package ru.calrator.barrier.domain.authentication;

public enum AuthResponse {
    RESIDENT_NOT_FOUND, SMS_SENDED, VALID_SMS, INVALID_SMS, UNKNOWN
}
