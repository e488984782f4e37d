/*
 * Gson-mapped guest ticket response: an array of maps from ticket number to TicketBean;
 * GuestTicketsBeanConverter reads only the first map.
 */
package ru.calrator.barrier.data.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class GuestTicketsBean extends ResponseWithError {

    @SerializedName("guest_tickets")
    private Map<String, TicketBean>[] mGuestTicketsArray;

    public Map<String, TicketBean>[] getGuestTicketsArray() {
        return mGuestTicketsArray;
    }
}
