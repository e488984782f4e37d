/*
 * Pairs an image URL with its decoded bitmap, both fixed at construction.
 */
package ru.calrator.barrier.domain.barrierlist.model;

import android.graphics.Bitmap;

public class BarrierImage {
    private final String mImageUrl;
    private final Bitmap mBitmap;


    public BarrierImage(String imageUrl, Bitmap bitmap) {
        mImageUrl = imageUrl;
        mBitmap = bitmap;
    }

    public String getImageUrl() {
        return mImageUrl;
    }


    public Bitmap getBitmap() {
        return mBitmap;
    }
}
