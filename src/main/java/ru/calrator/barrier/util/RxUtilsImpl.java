/*
 * Maps each RxUtils scheduler request to the standard RxJava or RxAndroid scheduler: main thread,
 * computation pool, a new thread per task, or the io pool. Code that depends on RxUtils can be
 * given another implementation.
 */
package ru.calrator.barrier.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxUtilsImpl implements RxUtils {

    @Override
    public Scheduler getMainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler getComputationScheduler() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler getNewThreadScheduler() {
        return Schedulers.newThread();
    }

    @Override
    public Scheduler getIOScheduler() {
        return Schedulers.io();
    }
}
