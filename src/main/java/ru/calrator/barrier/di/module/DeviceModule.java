/*
 * Supplies two app-wide Android objects from the Context: the app's private preferences file and
 * the system location manager.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class DeviceModule {

    private static final String PREFERENCE_FILE_KEY = "ru.calrator.barrier.PREFERENCE_FILE_KEY";

    @Provides
    @Singleton
    SharedPreferences provideSharedPreferences(Context context) {
        // MODE_PRIVATE limits the preferences file to this app's own user ID.
        return context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    @Provides
    @Singleton
    LocationManager provideLocationManager(Context context) {
        // getSystemService returns Object, so the cast is needed.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
