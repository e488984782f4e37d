/*
 * Supplies a single Room database named BarriersDB for the app-wide scope. Room builds it from the
 * given Context and the BarriersDatabase class.
 */
package ru.calrator.barrier.di.module;

import android.arch.persistence.room.Room;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import ru.calrator.barrier.data.local.database.BarriersDatabase;

@Module
public class DatabaseModule {

    @Provides
    @Singleton
    BarriersDatabase provideDataBase(Context context) {
        return Room.databaseBuilder(context, BarriersDatabase.class, "BarriersDB").build();
    }
}
