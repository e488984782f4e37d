/*
 * Declares the server calls that the repository makes: the API version, SMS login through sendSMS
 * and checkSMS, the barrier list, opening a barrier by id or by URL, barrier images and guest
 * tickets. Calls made on a user's behalf take RegistrationData. getImage is a Maybe, so a fetch
 * can finish without a bitmap.
 */
package ru.calrator.barrier.data;

import android.graphics.Bitmap;

import io.reactivex.Maybe;
import io.reactivex.Single;

import ru.calrator.barrier.data.remote.bean.BarriersBean;
import ru.calrator.barrier.data.remote.bean.CanCreateTicketBean;
import ru.calrator.barrier.data.remote.bean.GuestTicketsBean;
import ru.calrator.barrier.domain.authentication.AuthResponse;
import ru.calrator.barrier.domain.barrierlist.model.RegistrationData;

public interface RemoteDataSource {
    Single<String> getApiVersion();

    Single<Boolean> sendSMS(String phone, String uniqueDeviceId);

    Single<AuthResponse> checkSMS(String phone, String uniqueDeviceId, String smsCode);

    Single<BarriersBean> getBarriers(RegistrationData data);

    Single<Boolean> openBarrier(RegistrationData data, String barrierId);

    Single<Boolean> openBarrierByUrl(String barrierUrl);

    Maybe<Bitmap> getImage(String barrierImageUrl);

    /**
     * RepositoryImpl reduces this bean to true only when its canCreateTicket value is exactly
     * "allow".
     */
    Single<CanCreateTicketBean> canCreateTicket(RegistrationData data);

    Single<GuestTicketsBean> getTickets(RegistrationData data);

    /**
     * This call returns the raw server reply, and RepositoryImpl counts only the exact string
     * "success" as a created ticket.
     */
    Single<String> createTicket(RegistrationData data, String barrierId, String guestPhoneNumber);
}
