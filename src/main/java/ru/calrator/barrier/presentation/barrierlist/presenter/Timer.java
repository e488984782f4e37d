/*
 * Counting flowable the presenter uses to hold a barrier in its opening state until it completes.
 */
package ru.calrator.barrier.presentation.barrierlist.presenter;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;

public class Timer {
    private final Scheduler mScheduler;

    public Timer(Scheduler scheduler) {
        mScheduler = scheduler;
    }

    public Flowable<Long> startTimer(long startTime, long endTime) {
        // Ticks count up from zero, the first after one second, so startTimer(0, 15) emits 16
        // ticks and completes about 16 seconds in.
        return Flowable.interval(1, TimeUnit.SECONDS)
                .take(endTime - startTime + 1)
                .subscribeOn(mScheduler);
    }

}
