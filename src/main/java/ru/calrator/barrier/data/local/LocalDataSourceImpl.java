/*
 * Backs LocalDataSource with SharedPreferences for the API version, the login flag, the phone
 * number and the device id. It also uses LocationManager for GPS state and the last fix, the
 * barrier DAO for stored barriers, and NetworkStateChangeReceiver for connectivity. Preference
 * reads are wrapped in fromCallable or create, so they run at subscription on the caller's chosen
 * scheduler. Barrier methods other than getBarriers call the DAO directly on the calling thread,
 * and each one maps between BarrierEntity and Barrier with BarrierEntityConverter.
 */
package ru.calrator.barrier.data.local;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.calrator.barrier.data.LocalDataSource;
import ru.calrator.barrier.data.local.connection.NetworkStateChangeReceiver;
import ru.calrator.barrier.data.local.database.BarriersDatabase;
import ru.calrator.barrier.data.local.database.entity.BarrierEntity;
import ru.calrator.barrier.data.local.database.entity.BarrierEntityConverter;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;

public class LocalDataSourceImpl implements LocalDataSource {
    /**
     * These are preference keys. Renaming one leaves values saved under the old key unread.
     */
    private static final String API_VERSION_PREF = "api_version_preference";
    private static final String USER_AUTHENTICATED_PREF = "user_auth_preference";
    private static final String USER_PHONE_NUMBER_PREF = "user_phone_number_preference";
    private static final String UUID_PREF = "UUID_preference";

    private final Context mContext;
    private final SharedPreferences mSharedPreferences;
    private final LocationManager mLocationManager;
    private final BarriersDatabase mDatabase;
    private final NetworkStateChangeReceiver mNetworkStateChangeReceiver;

    public LocalDataSourceImpl(Context context, SharedPreferences sharedPreferences,
                               LocationManager locationManager, BarriersDatabase database,
                               NetworkStateChangeReceiver networkStateChangeReceiver) {
        mContext = context;
        mSharedPreferences = sharedPreferences;
        mLocationManager = locationManager;
        mDatabase = database;
        mNetworkStateChangeReceiver = networkStateChangeReceiver;
    }

    @Override
    public Single<String> getApiVersion() {
        // Gives "" when no version has been saved, which RepositoryImpl takes to mean that nothing
        // is stored yet.
        return Single.fromCallable(() ->
                mSharedPreferences.getString(API_VERSION_PREF, ""));
    }

    @Override
    public void saveApiVersion(String version) {
        // commit writes synchronously on the caller's thread. In RepositoryImpl this happens
        // inside the zip function, on the IO scheduler.
        mSharedPreferences.edit().putString(API_VERSION_PREF, version).commit();
    }

    @Override
    public Single<Boolean> isUserAuthenticated() {
        // Defaults to false until setUserAuthenticated has written the flag.
        return Single.fromCallable(() ->
                mSharedPreferences.getBoolean(USER_AUTHENTICATED_PREF, false));
    }

    @Override
    public Completable setUserAuthenticated() {
        return Completable.create(e -> {
            // The boolean result of commit is ignored, so the Completable completes even if the
            // write was not persisted.
            mSharedPreferences.edit().putBoolean(USER_AUTHENTICATED_PREF, true).commit();
            e.onComplete();
        });
    }

    @Override
    public Completable logOut() {
        // Removes only the phone number. The login flag and the device id stay stored, and the
        // boolean from commit is discarded.
        return Completable.fromCallable(() ->
                mSharedPreferences.edit().remove(USER_PHONE_NUMBER_PREF).commit());
    }

    @NonNull
    @Override
    public Single<String> getUserPhoneNumber() {
        // An empty string means that no number has been saved.
        return Single.fromCallable(() ->
                mSharedPreferences.getString(USER_PHONE_NUMBER_PREF, ""));
    }

    @Override
    public Completable saveUserPhoneNumber(String phoneNumber) {
        return Completable.create(e -> {
            mSharedPreferences.edit().putString(USER_PHONE_NUMBER_PREF, phoneNumber).commit();
            e.onComplete();
        });
    }

    @Override
    public Single<String> getUUID() {
        return Single.fromCallable(() -> {
            // The id is generated on the first read and then reused. apply updates the in-memory
            // preferences at once and writes to disk in the background, so later reads in the same
            // process see the new id.
            String uuid = mSharedPreferences.getString(UUID_PREF, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                mSharedPreferences.edit().putString(UUID_PREF, uuid).apply();
            }
            return uuid;
        });
    }

    @Override
    public Single<Boolean> checkGpsProviderEnabled() {
        // isProviderEnabled is evaluated at subscription time, so every subscription reads the
        // current GPS state.
        return Single.fromCallable(() -> mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @SuppressWarnings("MissingPermission")
    @Nullable
    @Override
    public Location getLastUserLocation() {
        Location location;
        try {
            // This returns null when no GPS fix is cached. If location permission is missing, the
            // SecurityException is logged and null is returned, so callers must handle null.
            location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            Log.d("LocalDataSource", e.getMessage());
            location = null;
        }
        return location;
    }

    @Override
    public void turnOnGpsProvider() {
        // Opens the system location settings screen. The user has to enable GPS there. mContext
        // is the application, so the screen needs a task of its own.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Needed because the activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public Single<List<Barrier>> getBarriers() {
        // The DAO list is flattened, each entity is converted, and the results are collected back.
        // An empty table yields an empty list.
        return mDatabase.barrierDao().getBarriers()
                .toFlowable()
                .flatMap(Flowable::fromIterable)
                .map(BarrierEntityConverter::convert)
                .toList();
    }

    @Override
    public List<Barrier> getBarrierList() {
        // A blocking read used by RepositoryImpl during the prune step.
        List<BarrierEntity> entities = mDatabase.barrierDao().getBarrierList();
        List<Barrier> barriers = new ArrayList<>();
        for (BarrierEntity entity : entities) {
            barriers.add(BarrierEntityConverter.convert(entity));
        }
        return barriers;
    }

    @Nullable
    @Override
    public Barrier getBarrierById(String id) {
        // RepositoryImpl treats a null result as a barrier that is not stored.
        return BarrierEntityConverter.convert(mDatabase.barrierDao().getBarrierEntity(id));
    }

    @Override
    public void deleteBarrier(Barrier barrier) {
        // Converts the barrier back to an entity, and the DAO deletes that entity.
        mDatabase.barrierDao().delete(BarrierEntityConverter.reverse(barrier));
    }

    @Override
    public void updateBarrier(Barrier barrier) {
        mDatabase.barrierDao().update(BarrierEntityConverter.reverse(barrier));
    }

    @Override
    public void addBarrier(Barrier barrier) {
        // Passes a single entity to insertAll.
        mDatabase.barrierDao().insertAll(BarrierEntityConverter.reverse(barrier));
    }

    @Override
    public Observable<Boolean> subscribeToConnectionChange() {
        // Registration happens when this is called, not when the Observable is subscribed.
        // unsubscribeFromConnectionChange unregisters with the same context.
        return mNetworkStateChangeReceiver.registerReceiver(mContext);
    }

    @Override
    public void unsubscribeFromConnectionChange() {
        mNetworkStateChangeReceiver.unregisterReceiver(mContext);
    }

    @Override
    public void clearBarrierListCache() {
        mDatabase.barrierDao().deleteBarrierList();
    }
}
