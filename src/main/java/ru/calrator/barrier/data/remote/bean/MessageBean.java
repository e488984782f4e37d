/*
 * Gson-mapped holder for a response's message string, extended by ResponseWithError.
 */
package ru.calrator.barrier.data.remote.bean;

import com.google.gson.annotations.SerializedName;

public class MessageBean {

    @SerializedName("message")
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }
}
