/*
 * Hands out Rx schedulers through an injected object rather than static calls.
 */
package ru.calrator.barrier.util;

import io.reactivex.Scheduler;

public interface RxUtils {

    Scheduler getMainThreadScheduler();

    Scheduler getComputationScheduler();

    Scheduler getNewThreadScheduler();

    Scheduler getIOScheduler();
}
