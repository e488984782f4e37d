/*
 * Describes one ticket for a barrier. The barrier uid is fixed, while status, creation time, guest
 * phone and facility are filled in through setters after construction.
 */
package ru.calrator.barrier.domain.tickets.model;

import java.util.Calendar;

public class Ticket {
    private final String mBarrierUid;
    /**
     * A new ticket is EXPECTING until setStatus moves it to OUT or CANCELLED.
     */
    private Status mStatus = Status.EXPECTING;
    /**
     * Null until setCreateTime is called.
     */
    private Calendar mCreateTime;

    private String mGuestPhone;
    /**
     * Stays 0 until setFacility is called.
     */
    private int mFacility;

    public Ticket(String barrierUid) {
        mBarrierUid = barrierUid;
    }

    public String getBarrierUid() {
        return mBarrierUid;
    }

    public Status getStatus() {
        return mStatus;
    }

    public Calendar getCreateTime() {
        return mCreateTime;
    }

    public String getGuestPhone() {
        return mGuestPhone;
    }

    public int getFacility() {
        return mFacility;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }

    public void setCreateTime(Calendar createTime) {
        mCreateTime = createTime;
    }

    public void setGuestPhone(String guestPhone) {
        mGuestPhone = guestPhone;
    }

    public void setFacility(int facility) {
        mFacility = facility;
    }

    public enum Status {
        EXPECTING, OUT, CANCELLED
    }
}
