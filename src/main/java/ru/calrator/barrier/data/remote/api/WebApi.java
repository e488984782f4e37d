/*
 * Retrofit description of the server endpoints, whose paths are resolved against the Retrofit base
 * URL. POST requests are form-encoded, identifying the user by phone number and device key, and
 * most calls return a list of beans wrapped in an RxJava Single. The two open calls return the raw
 * body as a String.
 */
package ru.calrator.barrier.data.remote.api;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import ru.calrator.barrier.data.remote.bean.BarriersBean;
import ru.calrator.barrier.data.remote.bean.CanCreateTicketBean;
import ru.calrator.barrier.data.remote.bean.GuestTicketsBean;
import ru.calrator.barrier.data.remote.bean.MessageBean;

/**
 * Интерфейс взаимодействия с сервером.
 */
public interface WebApi {

    /**
     * Form field names shared by the requests; the device id is always sent under the mobile key
     * field.
     */
    String MOBILE_KEY_FIELD = "mobile_key";
    String PHONE_NUMBER_FIELD = "auth_phone";
    String SMS_CODE_FIELD = "sms_code";
    String BARRIER_UID_FIELD = "uid";
    String GUEST_NUM_FIELD = "guest_num";

    /**
     * Endpoint paths relative to the base URL.
     */
    String METHOD_VERSION = "version";
    String METHOD_AUTH = "auth";
    String METHOD_GET_FACILITY = "get_facility";
    String METHOD_OPEN = "open";
    String METHOD_CREATE_TICKET = "create_guest";
    String METHOD_GET_TICKETS = "get_tickets";

    @GET(METHOD_VERSION)
    Single<List<MessageBean>> getApiVersion();

    /**
     * One endpoint serves both sign-in steps: an sms_code of "none" requests an SMS, and a real
     * code verifies it.
     */
    @FormUrlEncoded
    @POST(METHOD_AUTH)
    Single<List<MessageBean>> authenticate(@Field(PHONE_NUMBER_FIELD) String phoneNumber,
                                           @Field(MOBILE_KEY_FIELD) String uniqueDeviceId,
                                           @Field(SMS_CODE_FIELD) String smsCode);

    @FormUrlEncoded
    @POST(METHOD_GET_FACILITY)
    Single<List<BarriersBean>> getBarriers(@Field(PHONE_NUMBER_FIELD) String phoneNumber,
                                           @Field(MOBILE_KEY_FIELD) String uniqueDeviceId);

    /**
     * The body is read as a plain String, which RemoteDataSourceImpl ignores.
     */
    @FormUrlEncoded
    @POST(METHOD_OPEN)
    Single<String> openBarrier(@Field(PHONE_NUMBER_FIELD) String phoneNumber,
                               @Field(BARRIER_UID_FIELD) String barrierId,
                               @Field(MOBILE_KEY_FIELD) String uniqueDeviceId);

    @GET
    Single<String> openBarrierByUrl(@Url String url);

    /**
     * Posts the same fields to the same get_facility endpoint as getBarriers; only the bean the
     * response is parsed into differs.
     */
    @FormUrlEncoded
    @POST(METHOD_GET_FACILITY)
    Single<List<CanCreateTicketBean>> canCreateTicket(@Field(PHONE_NUMBER_FIELD) String phoneNumber,
                                                        @Field(MOBILE_KEY_FIELD) String uniqueDeviceId);

    @FormUrlEncoded
    @POST(METHOD_GET_TICKETS)
    Single<List<GuestTicketsBean>> getTickets(@Field(PHONE_NUMBER_FIELD) String phoneNumber,
                                              @Field(MOBILE_KEY_FIELD) String uniqueDeviceId);

    @FormUrlEncoded
    @POST(METHOD_CREATE_TICKET)
    Single<List<MessageBean>> createTicket(@Field(PHONE_NUMBER_FIELD) String phoneNumber,
                                          @Field(MOBILE_KEY_FIELD) String uniqueDeviceId,
                                          @Field(BARRIER_UID_FIELD) String barrierId,
                                          @Field(GUEST_NUM_FIELD) String guestPhoneNumber);
}
