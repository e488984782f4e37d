/*
 * Implements RemoteDataSource on top of a Retrofit-generated WebApi and a Glide RequestManager.
 * Most endpoints answer with a list, and each method takes element 0 and turns its message into a
 * boolean, an AuthResponse, a bean or a string; an empty list makes get(0) throw, which the
 * subscriber receives as an error. Sign-in takes two calls to the same auth endpoint: sendSMS with
 * the code "none", then checkSMS with the code the user received. The barrier list raises
 * AuthenticationException on auth error messages, while image loading and barrier opening turn
 * failures into empty or false results.
 */
package ru.calrator.barrier.data.remote;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.net.SocketTimeoutException;

import retrofit2.Retrofit;

import ru.calrator.barrier.data.RemoteDataSource;
import ru.calrator.barrier.data.remote.api.WebApi;
import ru.calrator.barrier.data.remote.bean.BarriersBean;
import ru.calrator.barrier.data.remote.bean.CanCreateTicketBean;
import ru.calrator.barrier.data.remote.bean.GuestTicketsBean;
import ru.calrator.barrier.data.remote.bean.MessageBean;
import ru.calrator.barrier.domain.authentication.AuthResponse;
import ru.calrator.barrier.domain.barrierlist.AuthenticationException;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;

public class RemoteDataSourceImpl implements RemoteDataSource {

    /**
     * Target size in pixels passed to Glide's submit for camera images.
     */
    private final static int IMAGE_WIDTH = 640;
    private final static int IMAGE_HEIGHT = 360;
    /**
     * Exact server messages, compared case-sensitively through equals and switch.
     */
    private static final String SMS_SENT_RESPONSE = "sms_sended";
    private static final String RESIDENT_NOT_FOUND_RESPONSE = "resident not found";
    private static final String VALID_SMS_RESPONSE = "valid_sms";
    private static final String INVALID_SMS_RESPONSE = "invalid_sms";
    /**
     * Sent as the SMS code to ask the server to send an SMS rather than verify one.
     */
    private static final String NO_SMS_CODE = "none";
    private static final String SUCCESS_RESPONSE = "success";
    private static final String AUTH_ERROR = "auth_error";
    private static final String INVALID_KEY_ERROR = "invalid_key";

    private final WebApi mWebApi;
    private final RequestManager mGlideRequestManager;

    public RemoteDataSourceImpl(Retrofit retrofit,
                                RequestManager glideRequestManager) {
        mWebApi = retrofit.create(WebApi.class);
        mGlideRequestManager = glideRequestManager;
    }

    @Override
    public Single<String> getApiVersion() {
        return mWebApi.getApiVersion().map(list -> list.get(0)).map(MessageBean::getMessage);
    }

    @Override
    public Single<Boolean> sendSMS(String phoneNumber, String uniqueDeviceId) {
        // A null or empty phone number or device id returns false at once, with no network
        // request.
        if (!isArgumentsValid(phoneNumber, uniqueDeviceId)) {
            return Single.just(false);
        }

        return mWebApi.authenticate(phoneNumber, uniqueDeviceId, NO_SMS_CODE).map(list -> list.get(0).getMessage())
                .map(response -> response.equals(SMS_SENT_RESPONSE));
    }

    @Override
    public Single<AuthResponse> checkSMS(String phoneNumber, String uniqueDeviceId, String smsCode) {
        if (!isArgumentsValid(phoneNumber, uniqueDeviceId)) {
            return Single.just(AuthResponse.UNKNOWN);
        }

        // E.g. "valid_sms" maps to VALID_SMS and "invalid_sms" to INVALID_SMS; any other string
        // becomes UNKNOWN.
        return mWebApi.authenticate(phoneNumber, uniqueDeviceId, smsCode).map(list -> list.get(0).getMessage())
                .map(this::getAuthResponseFromResponse);
    }

    @Override
    public Single<BarriersBean> getBarriers(RegistrationData registrationData) {
        return mWebApi.getBarriers(registrationData.getPhoneNumber(), registrationData.getUniqueDeviceId())
                .map(list -> list.get(0)).map(barriersBean -> {
            String message = barriersBean.getMessage();
            // The message may be null on a normal response; an auth error or invalid key throws
            // inside map, so the Single fails with AuthenticationException.
            if (message != null &&
                    (message.equals(AUTH_ERROR) || message.equals(INVALID_KEY_ERROR))) {
                throw new AuthenticationException();
            }
            return barriersBean;
        });
    }

    @Override
    public Maybe<Bitmap> getImage(String url) {
        // Glide's submit(...).get() blocks, so the load runs on whichever scheduler subscribes;
        // returning null makes the Maybe complete empty, and onErrorComplete turns load failures
        // into empty completion as well.
        return Maybe.fromCallable(() -> {
            try {
                return mGlideRequestManager.asBitmap().load(url).submit(IMAGE_WIDTH, IMAGE_HEIGHT).get();
            } catch (InterruptedException e) {
                return null;
            }
        }).onErrorComplete();
    }

    @Override
    public Single<Boolean> openBarrier(RegistrationData registrationData, String barrierId) {
        // The response body is ignored and any success yields true; on error, a
        // SocketTimeoutException also yields true and every other error yields false.
        return mWebApi.openBarrier(
                registrationData.getPhoneNumber(), barrierId, registrationData.getUniqueDeviceId())
                .map(ignored -> true)
                .onErrorReturn(e -> e instanceof SocketTimeoutException);
    }

    @Override
    public Single<Boolean> openBarrierByUrl(String url) {
        // Any response counts as opened, and any error, including a bad URL, gives false instead
        // of failing the Single.
        return mWebApi.openBarrierByUrl(url).map(r -> true).onErrorReturn(e -> false);
    }

    @Override
    public Single<CanCreateTicketBean> canCreateTicket(RegistrationData registrationData) {
        return mWebApi.canCreateTicket(registrationData.getPhoneNumber(), registrationData.getUniqueDeviceId())
                .map(list -> list.get(0));
    }

    @Override
    public Single<GuestTicketsBean> getTickets(RegistrationData registrationData) {
        return mWebApi.getTickets(registrationData.getPhoneNumber(), registrationData.getUniqueDeviceId())
                .map(list -> list.get(0));
    }

    @Override
    public Single<String> createTicket(RegistrationData registrationData, String barrierId, String guestPhoneNumber) {
        // Returns the server's message string unchanged for the caller to interpret.
        return mWebApi.createTicket(registrationData.getPhoneNumber(), registrationData.getUniqueDeviceId(),
                barrierId, guestPhoneNumber).map(list -> list.get(0)).map(MessageBean::getMessage);
    }

    /**
     * True only when both values are non-null and non-empty.
     */
    private boolean isArgumentsValid(String phoneNumber, String uniqueDeviceId) {
        return (phoneNumber != null) && !phoneNumber.isEmpty() &&
                (uniqueDeviceId != null) && !uniqueDeviceId.isEmpty();
    }

    /**
     * E.g. "resident not found" becomes RESIDENT_NOT_FOUND; unmatched messages fall through the
     * switch to UNKNOWN.
     */
    private AuthResponse getAuthResponseFromResponse(String response) {

        switch (response) {
            case SMS_SENT_RESPONSE:
                return AuthResponse.SMS_SENDED;
            case RESIDENT_NOT_FOUND_RESPONSE:
                return AuthResponse.RESIDENT_NOT_FOUND;
            case VALID_SMS_RESPONSE:
                return AuthResponse.VALID_SMS;
            case INVALID_SMS_RESPONSE:
                return AuthResponse.INVALID_SMS;
        }

        return AuthResponse.UNKNOWN;
    }

}
