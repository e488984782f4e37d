/*
 * Declares every data operation the domain interactors call: GPS state and location, barrier lists
 * and polled images, opening barriers, tickets, the SMS login steps, logout and network
 * connectivity. Most results are RxJava Single, Completable, Flowable or Observable values that
 * callers compose further. Three members are plain calls instead: turnOnGpsProvider,
 * getUserLocation and unsubscribeFromConnectionChange. Calls that need the user's identity take a
 * RegistrationData, which BarrierListInteractor builds from getUserPhoneNumber and
 * getUniqueDeviceId.
 */
package ru.calrator.barrier.domain;

import android.location.Location;
import android.support.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import ru.calrator.barrier.domain.authentication.AuthResponse;
import ru.calrator.barrier.domain.barrierlist.model.Barrier;
import ru.calrator.barrier.domain.barrierlist.model.BarrierImage;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;
import ru.calrator.barrier.domain.tickets.model.Ticket;

public interface Repository {

    Single<Boolean> checkGpsProviderEnabled();

    void turnOnGpsProvider();

    Flowable<BarrierImage> getImage(String url, long intervalMillis);

    Flowable<List<Barrier>> getBarriers(RegistrationData regData);

    /**
     * Takes the same input as getBarriers, but is the variant that invalidates the cache.
     */
    Flowable<List<Barrier>> getBarriersWithCacheInvalidate(RegistrationData regData);

    Single<Boolean> checkApiVersion();

    Single<Boolean> checkAuthentication();

    Completable clearBarrierListCache();

    Single<Boolean> openBarrier(RegistrationData regData, String id);

    /**
     * Takes an explicit url instead of RegistrationData, so the caller supplies the target
     * address.
     */
    Single<Boolean> openBarrierByUrl(String url, String barrierId);

    Single<String> getUserPhoneNumber();

    /**
     * May return null, so every caller has to check the result before use.
     */
    @Nullable
    Location getUserLocation();

    Single<Boolean> canCreateTicket(RegistrationData regData);

    /**
     * This overload takes only text and signals completion; the other one takes registration data,
     * a barrier and a guest number and yields a Boolean.
     */
    Completable createTicket(String topic, String message);

    Single<List<Ticket>> getTickets(RegistrationData regData);

    Completable logOut();

    Single<Boolean> createTicket(RegistrationData regData, String barrierId, String guestPhoneNumber);

    Single<String> getUniqueDeviceId();

    Single<Boolean> sendSMS(String number, String uniqueDeviceId);

    Completable saveUserPhoneNumber(String phone);

    /**
     * The outcome comes back as an AuthResponse value, not as a Boolean.
     */
    Single<AuthResponse> checkSMS(String phone, String deviceId, String smsCode);

    Completable setUserAuthenticated();

    Observable<Boolean> subscribeToConnectionChange();

    void unsubscribeFromConnectionChange();
}
