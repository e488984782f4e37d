/*
 * Pairs a phone number with a device identifier as one immutable value.
 */
package ru.calrator.barrier.domain.barrierlist.model

/**
 * Equality and hashing compare both strings together.
 */
data class RegistrationData (
    val phoneNumber: String,
    val uniqueDeviceId: String
)
