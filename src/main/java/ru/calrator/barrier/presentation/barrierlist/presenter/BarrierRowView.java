package ru.calrator.barrier.presentation.barrierlist.presenter;

import android.graphics.Bitmap;

/**
 * View interface for barrier row representation
 */
public interface BarrierRowView {

    /**
     * Set address to row view
     * @param address - address as text
     */
    void setAddress(final String address);

    /**
     * Set description to row view
     * @param description - description as text
     */
    void setDescription(final String description);

    /**
     * Set image to row view
     * @param image - barrier image
     */
    void setImage(final Bitmap image);
}
