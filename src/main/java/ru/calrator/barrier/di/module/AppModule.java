/*
 * Exposes the Context given to the constructor as a @Singleton binding, so every injection point
 * receives that same object.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private Context mContext;

    public AppModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    Context provideAppContext() {
        return mContext;
    }
}
