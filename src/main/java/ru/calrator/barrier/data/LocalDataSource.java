/*
 * Declares the device-side store that RepositoryImpl uses: a stored API version, a login flag, the
 * phone number and device id, GPS state and last location, stored barriers, and connectivity
 * events. Some methods return Rx types and others return plain values or void, and the plain ones
 * run on whichever thread calls them.
 */
package ru.calrator.barrier.data;

import android.location.Location;
import android.support.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import ru.calrator.barrier.domain.barrierlist.model.Barrier;

public interface LocalDataSource {
    Single<String> getApiVersion();

    void saveApiVersion(String version);

    Single<Boolean> isUserAuthenticated();

    Completable setUserAuthenticated();

    Completable logOut();

    Single<String> getUserPhoneNumber();

    Completable saveUserPhoneNumber(String phoneNumber);

    Single<String> getUUID();

    Single<Boolean> checkGpsProviderEnabled();

    @Nullable Location getLastUserLocation();

    void turnOnGpsProvider();

    /**
     * getBarriers is the reactive read of stored barriers. getBarrierList is the blocking read
     * that RepositoryImpl uses inside its remote sync.
     */
    Single<List<Barrier>> getBarriers();

    List<Barrier> getBarrierList();

    Barrier getBarrierById(String id);

    void deleteBarrier(Barrier barrier);

    void updateBarrier(Barrier barrier);

    void addBarrier(Barrier barrier);

    Observable<Boolean> subscribeToConnectionChange();

    void unsubscribeFromConnectionChange();

    void clearBarrierListCache();
}
