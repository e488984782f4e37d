/*
 * Gson-mapped response carrying only the can_create_ticket string plus the message inherited
 * through ResponseWithError.
 */
package ru.calrator.barrier.data.remote.bean;

import com.google.gson.annotations.SerializedName;

public class CanCreateTicketBean extends ResponseWithError {

    @SerializedName("can_create_ticket")
    private String mCanCreateTicket;

    public String getCanCreateTicket() {
        return mCanCreateTicket;
    }
}
