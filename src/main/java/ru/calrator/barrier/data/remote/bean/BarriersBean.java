/*
 * Gson-mapped barrier-list response: a can_create_ticket string and parallel arrays of string maps
 * for home, id, camera, coords, open URL, state and guests, plus the inherited message.
 * BarriersBeanConverter reads element 0 of each array and looks values up by the keys of the
 * id_facility map.
 */
package ru.calrator.barrier.data.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BarriersBean extends ResponseWithError {

    @SerializedName("can_create_ticket")
    private String mCanCreateTicket;

    @SerializedName("home")
    private Map<String, String>[] mHomeArray;

    /**
     * The converter takes keys as barrier ids and values as names, and iterates this map to build
     * its list.
     */
    @SerializedName("id_facility")
    private Map<String, String>[] mIdFacilityArray;

    @SerializedName("camera")
    private Map<String, String>[] mCameraUrlArray;

    @SerializedName("coords")
    private Map<String, String>[] mCoordsArray;

    @SerializedName("open_url")
    private Map<String, String>[] mOpenUrlArray;

    @SerializedName("state")
    private Map<String, String>[] mStateArray;

    /**
     * May be absent from the response; the converter checks it for null before indexing.
     */
    @SerializedName("guests")
    private Map<String, String>[] mGuestsArray;

    public String getCanCreateTicket() {
        return mCanCreateTicket;
    }

    public Map<String, String>[] getHomeArray() {
        return mHomeArray;
    }

    public Map<String, String>[] getIdFacilityArray() {
        return mIdFacilityArray;
    }

    public Map<String, String>[] getCameraUrlArray() {
        return mCameraUrlArray;
    }

    public Map<String, String>[] getCoordsArray() {
        return mCoordsArray;
    }

    public Map<String, String>[] getOpenUrlArray() {
        return mOpenUrlArray;
    }

    public Map<String, String>[] getStateArray() {
        return mStateArray;
    }

    public Map<String, String>[] getGuestsArray() {
        return mGuestsArray;
    }
}
