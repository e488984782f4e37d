/*
 * Serves the login flow on top of Repository, and most of its methods pass straight through.
 * checkAuthentication joins two lookups into one verdict. The SMS methods first fetch the device
 * id and then send it together with the phone number.
 */
package ru.calrator.barrier.domain.authentication;

import io.reactivex.Completable;
import io.reactivex.Single;

import ru.calrator.barrier.domain.Repository;

public class AuthenticationInteractor {

    private final Repository mRepository;

    public AuthenticationInteractor(Repository repository) {
        mRepository = repository;
    }

    public Single<Boolean> checkApiVersion() {
        return mRepository.checkApiVersion();
    }

    public Single<Boolean> checkAuthentication() {
        // Both Singles have to succeed, and an error from either one is passed on. An empty stored
        // number gives false even when the repository reports true, so ("", true) yields false.
        return mRepository.getUserPhoneNumber()
                .zipWith(mRepository.checkAuthentication(), (phoneNumber, authenticated) -> !phoneNumber.isEmpty() && authenticated);
    }

    public Completable setUserAuthenticated() {
        return mRepository.setUserAuthenticated();
    }

    public Completable logOut() {
        return mRepository.logOut();
    }

    public Completable savePhoneNumber(String phoneNumber) {
        return mRepository.saveUserPhoneNumber(phoneNumber);
    }

    public Single<Boolean> sendSMS(String phoneNumber) {
        // The device id lookup has to complete before the SMS request is built. If the lookup
        // fails, no SMS is sent and the error is passed downstream.
        return mRepository.getUniqueDeviceId()
                .flatMap(deviceId -> mRepository.sendSMS(phoneNumber, deviceId));
    }

    public Single<AuthResponse> checkSMS(String phoneNumber, String smsCode) {
        return mRepository.getUniqueDeviceId()
                .flatMap(deviceId -> mRepository.checkSMS(phoneNumber, deviceId, smsCode));
    }
}
