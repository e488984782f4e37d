/*
 * Supplies one app-wide RxUtils, implemented by RxUtilsImpl, which the repository, settings and
 * tickets bindings all take.
 */
package ru.calrator.barrier.di.module;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.calrator.barrier.util.RxUtils;
import ru.calrator.barrier.util.RxUtilsImpl;

@Module
public class UtilsModule {

    @Provides
    @Singleton
    RxUtils provideRxUtils() {
        return new RxUtilsImpl();
    }
}
