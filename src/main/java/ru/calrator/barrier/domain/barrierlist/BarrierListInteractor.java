/*
 * Serves barrier listing, camera images, GPS checks and barrier opening on top of Repository.
 * getBarriers, getBarriersWithCacheInvalidate and openBarrier first build a RegistrationData from
 * the stored phone number and the unique device id, then hand it to the repository. The other
 * methods forward directly. clearBarrierListCache subscribes on the caller's behalf instead of
 * returning the Completable.
 */
package ru.calrator.barrier.domain.barrierlist;

import android.location.Location;
import android.support.annotation.Nullable;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import ru.calrator.barrier.domain.Repository;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.barrierlist.model.BarrierImage;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;

public class BarrierListInteractor {
    private final Repository mRepository;

    public BarrierListInteractor(Repository repository) {
        mRepository = repository;
    }

    public Flowable<List<Barrier>> getBarriers() {
        // The single RegistrationData becomes a one-item Flowable, so flatMap can switch to the
        // repository's stream. From then on, every list emission comes from that inner Flowable.
        return getRegistrationData().toFlowable()
                .flatMap(mRepository::getBarriers);
    }

    public Flowable<List<Barrier>> getBarriersWithCacheInvalidate() {
        return getRegistrationData().toFlowable()
                .flatMap(mRepository::getBarriersWithCacheInvalidate);
    }

    private Single<RegistrationData> getRegistrationData() {
        // Single.zip fails if either lookup fails. The phone number and device id are passed to
        // the RegistrationData constructor in that order.
        return Single.zip(mRepository.getUserPhoneNumber(), mRepository.getUniqueDeviceId(),
                RegistrationData::new);
    }

    public void clearBarrierListCache() {
        // Fire-and-forget: completion is not awaited and the subscription is not kept, and an error
        // is passed over.
        mRepository.clearBarrierListCache().subscribe(() -> {
        }, throwable -> {
        });
    }

    public Flowable<BarrierImage> getImage(String url, long intervalMillis) {
        return mRepository.getImage(url, intervalMillis);
    }

    public Single<Boolean> checkGpsProviderEnabled() {
        return mRepository.checkGpsProviderEnabled();
    }

    public void turnOnGpsProvider() {
        mRepository.turnOnGpsProvider();
    }

    public Single<Boolean> openBarrier(String id) {
        // Each call starts a fresh registration lookup, and the open request is made only after
        // that lookup succeeds; id is passed through unchanged.
        return getRegistrationData()
                .flatMap(data -> mRepository.openBarrier(data, id));
    }

    /**
     * Uses the open url passed in by the caller instead of the stored registration data.
     */
    public Single<Boolean> openBarrierByUrl(String url, String barrierId) {
        return mRepository.openBarrierByUrl(url, barrierId);
    }

    @Nullable
    public Location getUserLocation() {
        // Passes on the repository's @Nullable result, so callers have to handle null, for example
        // when no location is known.
        return mRepository.getUserLocation();
    }
}
