/*
 * Implements the domain Repository on top of a LocalDataSource and a RemoteDataSource, and
 * subscribes most calls on schedulers from RxUtils. A remote barrier list passes through
 * BarriersBeanConverter. Each non-guest barrier in it is then reconciled with the database, rows
 * missing from the list are deleted, and mBarrierListCache is reset to the remote non-guest
 * barriers. getBarriers emits both a local list and the remote list, in whichever order they
 * finish, so a caller can receive two lists. A successful open call bumps the stored open counter
 * of that barrier.
 */
package ru.calrator.barrier.data;

import android.location.Location;
import android.support.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.calrator.barrier.data.remote.bean.CanCreateTicketBean;
import ru.calrator.barrier.data.remote.bean.converter.BarriersBeanConverter;
import ru.calrator.barrier.data.remote.bean.converter.GuestTicketsBeanConverter;
import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.authentication.AuthResponse;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.barrierlist.model.BarrierImage;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;
import ru.calrator.barrier.domain.tickets.model.Ticket;
import ru.calrator.barrier.util.RxUtils;

public class RepositoryImpl implements Repository {

    /**
     * This is the canCreateTicket value that maps to true. The comparison is an exact,
     * case-sensitive equals, so any other string gives false.
     */
    private static final String CAN_CREATE_TICKET_RESOLVE = "allow";
    /**
     * This is the createTicket server reply that counts as success, compared exactly and
     * case-sensitively.
     */
    private static final String TICKET_CREATED_RESOLVE = "success";

    private LocalDataSource mLocalDataSource;
    private RemoteDataSource mRemoteDataSource;
    private RxUtils mRxUtils;

    /**
     * The in-memory list of own barriers, rewritten by the barrier pipelines below. When it is
     * empty, getBarriers reads the database instead.
     */
    private List<Barrier> mBarrierListCache;

    public RepositoryImpl(LocalDataSource localDataSource, RemoteDataSource remoteDataSource, RxUtils rxUtils) {
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
        mRxUtils = rxUtils;

        mBarrierListCache = new ArrayList<>();
    }

    @Override
    public Single<Boolean> checkApiVersion() {
        // Both versions are fetched and combined. An empty stored version, which the local default
        // gives when nothing has been saved, stores the remote one and passes. For example, stored
        // "" with remote "3" saves "3" and emits true, while stored "2" with remote "3" emits
        // false.
        return Single.zip(mLocalDataSource.getApiVersion(), mRemoteDataSource.getApiVersion(),
                (localVersion, remoteVersion) -> {
                    if (localVersion.isEmpty()) {
                        mLocalDataSource.saveApiVersion(remoteVersion);
                        return true;
                    } else {
                        return localVersion.equals(remoteVersion);
                    }
                }).subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Single<Boolean> checkAuthentication() {
        return mLocalDataSource.isUserAuthenticated()
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Completable setUserAuthenticated() {
        return mLocalDataSource.setUserAuthenticated()
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Single<String> getUserPhoneNumber() {
        return mLocalDataSource.getUserPhoneNumber()
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Completable saveUserPhoneNumber(String phoneNumber) {
        return mLocalDataSource.saveUserPhoneNumber(phoneNumber)
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Single<String> getUniqueDeviceId() {
        // This call has no subscribeOn, unlike the other local reads, so the preference read runs
        // on the subscribing thread.
        return mLocalDataSource.getUUID();
    }

    @Override
    public Single<Boolean> sendSMS(String phone, String uniqueDeviceId) {
        return mRemoteDataSource.sendSMS(phone, uniqueDeviceId)
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Single<AuthResponse> checkSMS(String phone, String deviceId, String smsCode) {
        return mRemoteDataSource.checkSMS(phone, deviceId, smsCode)
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Flowable<List<Barrier>> getBarriersWithCacheInvalidate(RegistrationData data) {
        // The cache is cleared when this method is called, not when the result is subscribed. No
        // empty-list filter is applied, so an empty remote list is emitted as is.
        mBarrierListCache.clear();
        return getRemoteBarriersAndSaveToLocal(data).toFlowable()
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Flowable<List<Barrier>> getBarriers(RegistrationData data) {
        Single<List<Barrier>> localBarriers;
        // A non-empty cache is served first. Otherwise the database read supplies the first list
        // and fills the cache.
        if (!mBarrierListCache.isEmpty()) {
            // A copy, so the refresh below can change the cache while the subscriber reads it.
            localBarriers = Single.just(new ArrayList<>(mBarrierListCache));
        } else {
            localBarriers = getLocalBarriersAndSaveToCache();
        }

        // Both sources are subscribed together. Empty lists are filtered out, so when both the
        // database and the server have no barriers the subscriber gets only completion.
        return Single.merge(localBarriers, getRemoteBarriersAndSaveToLocal(data))
                .filter(barriers -> {
                    return !barriers.isEmpty();
                }).subscribeOn(mRxUtils.getIOScheduler());
    }

    /**
     * The remote list is split into single barriers, each one is reconciled with the database, and
     * they are collected back in their original order. After that, stored rows that are not in the
     * list are pruned. An empty remote list reaches the prune step as an empty list and deletes
     * every stored row.
     */
    private Single<List<Barrier>> getRemoteBarriersAndSaveToLocal(RegistrationData data) {
        return mRemoteDataSource.getBarriers(data)
                .map(BarriersBeanConverter::convert).toFlowable()
                .flatMap(Flowable::fromIterable)
                .map(updateOwnBarrierInfoInDatabase())
                .toList()
                .doOnSuccess(this::deleteUnecessaryBarriersFromDatabase);
    }

    /**
     * Guest barriers pass through untouched and are never stored here. A new own barrier is
     * inserted and appended to the cache. The prune step later rebuilds the cache anyway.
     */
    private Function<Barrier, Barrier> updateOwnBarrierInfoInDatabase() {
        return barrier -> {
            if (!barrier.isGuest()) {
                Barrier localBarrier = mLocalDataSource.getBarrierById(barrier.getId());
                if (localBarrier == null) {
                    mLocalDataSource.addBarrier(barrier);
                    mBarrierListCache.add(barrier);
                } else {
                    // The barrier keeps the locally counted opens, which only the two open methods
                    // increase, so a refresh does not reset the count.
                    barrier.setOpenCounter(localBarrier.getOpenCounter());
                }
            }
            return barrier;
        };
    }

    /**
     * Deletes every stored barrier whose id is absent from the remote list. An empty remote list
     * deletes them all. The cache then holds the remote non-guest barriers, as the database does.
     */
    private void deleteUnecessaryBarriersFromDatabase(List<Barrier> remoteBarriers) {
        List<Barrier> localBarriers = mLocalDataSource.getBarrierList();
        for (Barrier localBarrier : localBarriers) {
            // Ids are checked against the full remote list, guest barriers included. For example,
            // stored A and B with remote A and C deletes B, and C was already inserted by
            // updateOwnBarrierInfoInDatabase.
            if (!isListContainsBarrier(localBarrier.getId(), remoteBarriers)) {
                mLocalDataSource.deleteBarrier(localBarrier);
            }
        }
        mBarrierListCache.clear();
        for (Barrier barrier : remoteBarriers) {
            if (!barrier.isGuest()) {
                mBarrierListCache.add(barrier);
            }
        }
    }

    /**
     * Performs a linear scan that calls equals on each remote id. An empty list returns false.
     */
    private boolean isListContainsBarrier(String id, List<Barrier> barriers) {
        for (Barrier barrier : barriers) {
            if (barrier.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cache is replaced with the stored barriers only when the database read succeeds, and the
     * database list itself is passed on downstream.
     */
    private Single<List<Barrier>> getLocalBarriersAndSaveToCache() {
        return mLocalDataSource.getBarriers()
                .map(barriers -> {
                    mBarrierListCache.clear();
                    mBarrierListCache.addAll(barriers);
                    return barriers;
                });
    }

    @Override
    public Flowable<BarrierImage> getImage(String barrierImageUrl, long intervalMillis) {
        // Polls the image every intervalMillis, with the first request one interval after
        // subscription. For example, 1000 waits about 1s, then repeats each second. concatMap runs
        // one fetch at a time, and ticks beyond the pending demand are dropped instead of queued.
        // The stream never completes by itself and runs until it is disposed. A tick whose Maybe
        // is empty emits nothing.
        return Flowable.interval(intervalMillis, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .observeOn(mRxUtils.getNewThreadScheduler())
                .concatMap(tick -> {
                    return mRemoteDataSource.getImage(barrierImageUrl)
                            .subscribeOn(mRxUtils.getComputationScheduler())
                            .map(bitmap -> new BarrierImage(barrierImageUrl, bitmap))
                            .toFlowable();
                });
    }

    @Override
    public Single<Boolean> checkGpsProviderEnabled() {
        // The GPS check is subscribed on the main thread scheduler instead of IO.
        return mLocalDataSource.checkGpsProviderEnabled()
                .subscribeOn(mRxUtils.getMainThreadScheduler());
    }

    @Override
    public void turnOnGpsProvider() {
        mLocalDataSource.turnOnGpsProvider();
    }

    @Override
    public Single<Boolean> openBarrier(RegistrationData data, String barrierId) {
        // doOnSuccess runs for any emitted result, false included, so a false reply still bumps
        // the counter. A barrier id that is not found in the database leaves nothing to update.
        return mRemoteDataSource.openBarrier(data, barrierId)
                .subscribeOn(mRxUtils.getIOScheduler())
                .doOnSuccess(result -> {
                    Barrier barrier = mLocalDataSource.getBarrierById(barrierId);
                    if (barrier != null) {
                        barrier.incrementOpenCounter();
                        mLocalDataSource.updateBarrier(barrier);
                    }
                });
    }

    @Override
    public Single<Boolean> openBarrierByUrl(String url, String barrierId) {
        // The URL alone opens the barrier. barrierId is used only to find the stored row whose
        // counter is bumped, by the same rule as openBarrier.
        return mRemoteDataSource.openBarrierByUrl(url)
                .subscribeOn(mRxUtils.getIOScheduler())
                .doOnSuccess(result -> {
                    Barrier barrier = mLocalDataSource.getBarrierById(barrierId);
                    if (barrier != null) {
                        barrier.incrementOpenCounter();
                        mLocalDataSource.updateBarrier(barrier);
                    }
                });
    }

    @Nullable
    @Override
    public Location getUserLocation() {
        return mLocalDataSource.getLastUserLocation();
    }

    @Override
    public Observable<Boolean> subscribeToConnectionChange() {
        // Subscribes on the main thread, where the receiver registration takes place. Pair it with
        // unsubscribeFromConnectionChange.
        return mLocalDataSource.subscribeToConnectionChange()
                .subscribeOn(mRxUtils.getMainThreadScheduler());
    }

    @Override
    public void unsubscribeFromConnectionChange() {
        mLocalDataSource.unsubscribeFromConnectionChange();
    }

    @Override
    public Completable clearBarrierListCache() {
        // Deletes the stored barrier rows and empties mBarrierListCache.
        return Completable.fromRunnable(() -> {
            mLocalDataSource.clearBarrierListCache();
            mBarrierListCache.clear();
        }).subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Completable logOut() {
        return mLocalDataSource.logOut()
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Single<Boolean> canCreateTicket(RegistrationData data) {
        // Maps the bean to its canCreateTicket string and then compares it with "allow". For
        // example, "allow" gives true and anything else gives false.
        return mRemoteDataSource.canCreateTicket(data).subscribeOn(mRxUtils.getIOScheduler())
                .map(CanCreateTicketBean::getCanCreateTicket)
                .map(resolve -> resolve.equals(CAN_CREATE_TICKET_RESOLVE));
    }

    @Override
    public Single<List<Ticket>> getTickets(RegistrationData data) {
        // The conversion from the bean to tickets runs after the remote call, on the same IO
        // subscription.
        return mRemoteDataSource.getTickets(data)
                .map(GuestTicketsBeanConverter::convert)
                .subscribeOn(mRxUtils.getIOScheduler());
    }

    @Override
    public Completable createTicket(String id, String verificationCode) {
        return null;
    }

    @Override
    public Single<Boolean> createTicket(RegistrationData data, String barrierId, String guestPhoneNumber) {
        // The reply "success" emits true, and any other reply emits false instead of an error.
        return mRemoteDataSource.createTicket(data, barrierId, guestPhoneNumber)
                .map(resolve -> resolve.equals(TICKET_CREATED_RESOLVE))
                .subscribeOn(mRxUtils.getIOScheduler());
    }
}
