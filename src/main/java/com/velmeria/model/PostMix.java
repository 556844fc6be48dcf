/*
 * Describes one post together with its tag data (tag name, raw tag name and cover image). It is
 * Parcelable so lists of posts can be passed between activities as Intent extras. Fields are
 * written and read in one fixed order, with timestampid as a long between intro and title.
 */
package com.velmeria.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PostMix implements Parcelable {
    private String intro;
    /**
     * A primitive long, so an instance whose timestamp was never set parcels it as 0.
     */
    private long timestampid;
    private String title;
    private String key;
    private String rawTagName;
    private String imageCover;
    private String tagName;

    /**
     * Lets callers create an empty instance and fill it through the setters.
     */
    public PostMix() {
    }

    protected PostMix(Parcel in) {
        intro = in.readString();
        // The long must be read at the position it was written. Reading it out of order would
        // misalign every later field.
        timestampid = in.readLong();
        title = in.readString();
        key = in.readString();
        rawTagName = in.readString();
        imageCover = in.readString();
        tagName = in.readString();
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getTimestampid() {
        return timestampid;
    }

    public void setTimestampid(long timestampid) {
        this.timestampid = timestampid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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


    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field.
        dest.writeString(intro);
        dest.writeLong(timestampid);
        dest.writeString(title);
        dest.writeString(key);
        dest.writeString(rawTagName);
        dest.writeString(imageCover);
        dest.writeString(tagName);
    }

    /**
     * Used by Android when unparcelling, for example for getParcelableArrayListExtra on a list of
     * PostMix.
     */
    public static final Creator<PostMix> CREATOR = new Creator<PostMix>() {
        @Override
        public PostMix createFromParcel(Parcel in) {
            return new PostMix(in);
        }

        @Override
        public PostMix[] newArray(int size) {
            return new PostMix[size];
        }
    };
}
