/*
 * Wires the app-wide data layer. A local source is built from device services, the database and a
 * network state receiver. A remote source is built from Retrofit and Glide. A Repository combines
 * both sources with RxUtils. Each binding is singleton-scoped, so the Repository and the sources
 * it wraps are created once per component.
 */
package ru.calrator.barrier.di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;

import com.bumptech.glide.RequestManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import retrofit2.Retrofit;

import ru.calrator.barrier.data.LocalDataSource;
import ru.calrator.barrier.data.RemoteDataSource;
import ru.calrator.barrier.data.RepositoryImpl;
import ru.calrator.barrier.data.local.LocalDataSourceImpl;
import ru.calrator.barrier.data.local.connection.NetworkStateChangeReceiver;
import ru.calrator.barrier.data.local.database.BarriersDatabase;
import ru.calrator.barrier.data.remote.RemoteDataSourceImpl;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.util.RxUtils;

@Module
public class RepositoryModule {

    @Provides
    @Singleton
    LocalDataSource provideLocalDataSource(Context context, SharedPreferences sharedPreferences,
                                           LocationManager locationManager, BarriersDatabase database,
                                           NetworkStateChangeReceiver networkStateChangeReceiver) {
        // Preferences and the location manager come from DeviceModule, and the database from
        // DatabaseModule.
        return new LocalDataSourceImpl(context, sharedPreferences, locationManager, database, networkStateChangeReceiver);
    }

    @Provides
    @Singleton
    RemoteDataSource provideRemoteDataSource(Retrofit retrofit, RequestManager glideRequestManager) {
        // The RequestManager handed over here is the one ImageModule configures with caching off,
        // when that module is installed.
        return new RemoteDataSourceImpl(retrofit, glideRequestManager);
    }

    @Provides
    @Singleton
    Repository provideRepository(LocalDataSource localDataSource, RemoteDataSource remoteDataSource, RxUtils rxUtils) {
        // Callers receive only the Repository interface, so RepositoryImpl is chosen in this one
        // place.
        return new RepositoryImpl(localDataSource, remoteDataSource, rxUtils);
    }
}
