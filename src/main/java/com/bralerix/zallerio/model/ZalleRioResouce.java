/*
 * Describes one style resource, whose type of 1 marks a local diy entry. Equality and hashing use
 * the preview when this object's type is 0 and the id for any other type, and they match only when
 * the other object's field is non-empty and equal. copy makes a new object with the same field
 * values, sharing the arrays. Serializable and the LoganSquare annotations allow storage by Java
 * serialization or through the JSON mapper.
 */
package com.bralerix.zallerio.model;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Arrays;

/**
 * mID
 * isVip
 * isAdded
 * mLowCaseArray
 * mUpperCaseArray
 * mPreview
 */

@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class ZalleRioResouce implements Serializable {
    /**
     * A fixed id keeps Java deserialization from rejecting stored instances over a computed-id
     * mismatch.
     */
    private static final long serialVersionUID = 7462779559022533425L;
    @JsonField(name = "id")
    public String mID;
    @JsonField(name = "preview")
    public String mPreview;
    @JsonField(name = "supportLowCase")
    public boolean mSupportLowCase;
    @JsonField(name = "supportUpperCase")
    public boolean mSupportUpperCase;
    @JsonField(name = "lowCaseArray")
    public String[] mLowCaseArray;
    @JsonField(name = "upperCaseArray")
    public String[] mUpperCaseArray;
    @JsonField(name = "vip")
    public boolean mVip;
    /**
     * Has no explicit name; the mapper uses the key "isAdded".
     */
    @JsonField
    public boolean isAdded;
    //1，local diy data
    public int type = 0;

    public ZalleRioResouce() {
    }

    /**
     * Both arrays stay null and type stays 0, so equality for these objects uses the preview.
     */
    public ZalleRioResouce(String id, String preview, boolean supportLowCase, boolean supportUpperCase) {
        mID = id;
        mPreview = preview;
        mSupportLowCase = supportLowCase;
        mSupportUpperCase = supportUpperCase;
        mVip = false;
    }

    public ZalleRioResouce copy() {
        ZalleRioResouce res = new ZalleRioResouce();
        res.mID = mID;
        res.mPreview = mPreview;
        res.mSupportLowCase = mSupportLowCase;
        res.mSupportUpperCase = mSupportUpperCase;
        // Arrays are shared by reference, so changing an element through the copy also changes the
        // original.
        res.mLowCaseArray = mLowCaseArray;
        res.mUpperCaseArray = mUpperCaseArray;
        res.mVip = mVip;
        res.isAdded = isAdded;
        res.type = type;
        return res;
    }

    /**
     * True only for type 1, which copy and the JSON "type" key carry over.
     */
    public boolean isDiyResource() {
        return (type == 1);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ZalleRioResouce) {
            ZalleRioResouce res = (ZalleRioResouce) obj;
            // The key is chosen by this object's type alone, and a null or empty key on the other
            // object never matches.
            if (type == 0) {
                result = !TextUtils.isEmpty(res.mPreview) && res.mPreview.equals(mPreview);
            } else {
                result = !TextUtils.isEmpty(res.getID()) && res.getID().equals(mID);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same field that equals picks for this object's type.
        String key = (type == 0) ? mPreview : mID;
        // A null key hashes to 0.
        return key == null ? 0 : key.hashCode();
    }

    public String getID() {
        return mID;
    }

    public String getPreview() {
        return mPreview;
    }

    public boolean isSupportLowCase() {
        return mSupportLowCase;
    }

    public boolean isSupportUpperCase() {
        return mSupportUpperCase;
    }

    public boolean isVip() {
        return mVip;
    }

    public String[] getLowCaseArray() {
        return mLowCaseArray;
    }

    public ZalleRioResouce setLowCaseArray(String[] lowCaseArray) {
        mLowCaseArray = lowCaseArray;
        return this;
    }

    public String[] getUpperCaseArray() {
        return mUpperCaseArray;
    }

    public ZalleRioResouce setUpperCaseArray(String[] upperCaseArray) {
        mUpperCaseArray = upperCaseArray;
        return this;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public ZalleRioResouce setVip(boolean vip) {
        mVip = vip;
        return this;
    }

    @Override
    public String toString() {
        return "ZalleRioResouce{" +
                "mID='" + mID + '\'' +
                ", mPreview='" + mPreview + '\'' +
                ", mSupportLowCase=" + mSupportLowCase +
                ", mSupportUpperCase=" + mSupportUpperCase +
                ", mLowCaseArray=" + Arrays.toString(mLowCaseArray) +
                ", mUpperCaseArray=" + Arrays.toString(mUpperCaseArray) +
                ", mVip=" + mVip +
                ", isAdded=" + isAdded +
                ", type=" + type +
                '}';
    }
}
