/*
 * Holds a tag's raw name and cover image, and parcels both strings in that order.
 */
package com.velmeria.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RawTag implements Parcelable {
    private String rawTagName;
    private String imageCover;

    /**
     * Lets callers create an empty instance and fill it through the setters.
     */
    public RawTag() {}

    public String getRawTagName() {
        return rawTagName;
    }

    public void setRawTagName(String rawTagName) {
        this.rawTagName = rawTagName;
    }

    public String getImageCover() {
        return imageCover;
    }

    public void setImageCover(String imageCover) {
        this.imageCover = imageCover;
    }

    /**
     * Reads rawTagName and then imageCover, matching the order in writeToParcel.
     */
    protected RawTag(Parcel in) {
        rawTagName = in.readString();
        imageCover = in.readString();
    }

    /**
     * Android looks this field up by name to rebuild RawTag objects from a Parcel.
     */
    public static final Creator<RawTag> CREATOR = new Creator<RawTag>() {
        @Override
        public RawTag createFromParcel(Parcel in) {
            return new RawTag(in);
        }

        @Override
        public RawTag[] newArray(int size) {
            return new RawTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rawTagName);
        dest.writeString(imageCover);
    }
}
