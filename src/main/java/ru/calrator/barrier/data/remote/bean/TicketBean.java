/*
 * Gson-mapped ticket entry: status, creation date and guest phone arrive as strings, facility as
 * an int. GuestTicketsBeanConverter uppercases status into a Ticket.Status name and parses the
 * date with TimeUtil.
 */
package ru.calrator.barrier.data.remote.bean;

import com.google.gson.annotations.SerializedName;

public class TicketBean {

    @SerializedName("status")
    private String mStatus;

    @SerializedName("create_date")
    private String mCreateDate;

    @SerializedName("guest_phone")
    private String mGuestPhone;

    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("facility")
    private int mFacility;

    public String getStatus() {
        return mStatus;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getGuestPhone() {
        return mGuestPhone;
    }

    public int getFacility() {
        return mFacility;
    }
}
