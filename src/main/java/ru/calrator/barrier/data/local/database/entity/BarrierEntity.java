/*
 * Room row for the "Barrier" table, one barrier per row keyed by its string id. It holds address,
 * description, camera and open URLs, optional coordinates and an open counter.
 * BarrierEntityConverter builds these rows from domain Barrier objects and turns them back, and
 * Room reads and writes the private fields through the matching getters and setters.
 */
package ru.calrator.barrier.data.local.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Entity(tableName = "Barrier")
public class BarrierEntity {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String mId;

    @ColumnInfo(name = "Address")
    private String mAddress;

    @ColumnInfo(name = "Description")
    private String mDescription;

    @ColumnInfo(name = "CameraUrl")
    private String mCameraUrl;

    /**
     * Latitude and longitude are boxed and nullable so that a barrier without a position stores
     * NULL in both columns; the converter builds a Location only when both are non-null.
     */
    @ColumnInfo(name = "Latitude")
    @Nullable
    private Double mLatitude;

    @ColumnInfo(name = "Longitude")
    @Nullable
    private Double mLongitude;

    @ColumnInfo(name = "OpenUrl")
    private String mOpenUrl;

    /**
     * A primitive int, so the column can never hold NULL; it is copied to and from Barrier's open
     * counter by the converter.
     */
    @ColumnInfo(name = "OpenCounter")
    private int mOpenCounter;

    /**
     * Takes every persisted column, so a complete row is built in one call, as
     * BarrierEntityConverter.reverse does.
     */
    public BarrierEntity(String id, String address, String description,
                         String cameraUrl, Double latitude, Double longitude,
                         String openUrl, int openCounter) {
        mId = id;
        mAddress = address;
        mDescription = description;
        mCameraUrl = cameraUrl;
        mLatitude = latitude;
        mLongitude = longitude;
        mOpenUrl = openUrl;
        mOpenCounter = openCounter;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getCameraUrl() {
        return mCameraUrl;
    }

    public void setCameraUrl(String cameraUrl) {
        mCameraUrl = cameraUrl;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public void setOpenUrl(String openUrl) {
        mOpenUrl = openUrl;
    }

    public int getOpenCounter() {
        return mOpenCounter;
    }

    public void setOpenCounter(int openCounter) {
        mOpenCounter = openCounter;
    }

}
