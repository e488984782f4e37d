/*
 * Array of OneObjectBarriersBean; with no SerializedName, Gson matches the JSON key mObjectArray
 * by field name.
 */
package ru.calrator.barrier.data.remote.bean;

public class ObjectArrayBean {

    private OneObjectBarriersBean[] mObjectArray;

    public OneObjectBarriersBean[] getObjectArray() {
        return mObjectArray;
    }
}
