/*
 * Gson-mapped barrier data for one home entry. The id, camera, coords and open URL fields have the
 * same array-of-string-maps shape as in BarriersBean, but home arrives as one plain string.
 */
package ru.calrator.barrier.data.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OneObjectBarriersBean {

    /**
     * Unlike the home array in BarriersBean, this is a single value rather than a map.
     */
    @SerializedName("home")
    private String mHome;

    @SerializedName("id_facility")
    private Map<String, String>[] mIdFacilityArray;

    @SerializedName("camera")
    private Map<String, String>[] mCameraUrlArray;

    @SerializedName("coords")
    private Map<String, String>[] mCoordsArray;

    @SerializedName("open_url")
    private Map<String, String>[] mOpenUrlArray;

    public String getHome() {
        return mHome;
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
}
