/*
 * Holds one barrier's fixed data plus mutable display and usage state: a cached image, a count of
 * opens and whether an open is in progress. The identity fields are final and set by one of two
 * constructors, while image, counter and state change through setters. Equality and hashing cover
 * every field except the open counter. The nested enum gives the two states a barrier can be in.
 */
package ru.calrator.barrier.domain.barrierlist.model;

import android.graphics.Bitmap;
import android.location.Location;

public class Barrier {

    private final String mId;
    private final String mAddress;
    private final String mDescription;
    private final String mCameraUrl;
    private final Location mLocation;
    private final String mOpenUrl;
    private final boolean mIsGuest;

    /**
     * Null until setImage is called; both constructors leave it unset.
     */
    private Bitmap mImage;
    /**
     * Starts at 0 and is never part of equals or hashCode, so two barriers that differ only in
     * count are equal.
     */
    private int mOpenCounter;
    /**
     * Defaults to NONE so a new or copied barrier never reports OPENING until setState says so.
     */
    private BarrierState mState = BarrierState.NONE;

    public Barrier(String id, String address, String description, String cameraUrl, Location location, String openUrl,
                   boolean isGuest) {
        mId = id;
        mAddress = address;
        mDescription = description;
        mCameraUrl = cameraUrl;
        mLocation = location;
        mOpenUrl = openUrl;
        mIsGuest = isGuest;
    }

    /**
     * Copies only the seven final fields through the getters, so the copy starts with a null
     * image, a counter of 0 and state NONE whatever the source held.
     */
    public Barrier(Barrier barrier) {
        mId = barrier.getId();
        mAddress = barrier.getAddress();
        mDescription = barrier.getDescription();
        mCameraUrl = barrier.getCameraUrl();
        mLocation = barrier.getLocation();
        mOpenUrl = barrier.getOpenUrl();
        mIsGuest = barrier.isGuest();
    }

    public String getId() {
        return mId;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCameraUrl() {
        return mCameraUrl;
    }

    public Location getLocation() {
        return mLocation;
    }

    public String getOpenUrl() {
        return mOpenUrl;
    }

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        mImage = image;
    }

    public int getOpenCounter() {
        return mOpenCounter;
    }

    public void setOpenCounter(int openCounter) {
        mOpenCounter = openCounter;
    }

    /**
     * Plain int increment with no bound; past Integer.MAX_VALUE it wraps to a negative value.
     */
    public void incrementOpenCounter() {
        mOpenCounter++;
    }

    public BarrierState getState() {
        return mState;
    }

    public void setState(BarrierState state) {
        mState = state;
    }

    public boolean isGuest() {
        return mIsGuest;
    }

    /**
     * Each nullable field counts as equal when both sides are null or equals() holds. Image and
     * state are mutable and take part, so calling setImage or setState changes equality and the
     * hash of an existing object.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Barrier barrier = (Barrier) o;

        if (mId != null ? !mId.equals(barrier.mId) : barrier.mId != null) return false;
        if (mAddress != null ? !mAddress.equals(barrier.mAddress) : barrier.mAddress != null)
            return false;
        if (mDescription != null ? !mDescription.equals(barrier.mDescription) : barrier.mDescription != null)
            return false;
        if (mCameraUrl != null ? !mCameraUrl.equals(barrier.mCameraUrl) : barrier.mCameraUrl != null)
            return false;
        if (mLocation != null ? !mLocation.equals(barrier.mLocation) : barrier.mLocation != null)
            return false;
        if (mOpenUrl != null ? !mOpenUrl.equals(barrier.mOpenUrl) : barrier.mOpenUrl != null)
            return false;
        if (mImage != null ? !mImage.equals(barrier.mImage) : barrier.mImage != null) return false;
        return mState == barrier.mState && mIsGuest == barrier.mIsGuest;

    }

    /**
     * Standard 31-multiplier fold over the fields that equals compares, where each null field
     * contributes 0. For example, only mId hashing to 2 and every later field 0 gives 2·31^8.
     */
    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mAddress != null ? mAddress.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mCameraUrl != null ? mCameraUrl.hashCode() : 0);
        result = 31 * result + (mLocation != null ? mLocation.hashCode() : 0);
        result = 31 * result + (mOpenUrl != null ? mOpenUrl.hashCode() : 0);
        result = 31 * result + (mIsGuest ? 1 : 0);
        result = 31 * result + (mImage != null ? mImage.hashCode() : 0);
        result = 31 * result + (mState != null ? mState.hashCode() : 0);
        return result;
    }

    /**
     * NONE is the default; OPENING is set from outside through setState.
     */
    public enum BarrierState {
        OPENING, NONE
    }
}
