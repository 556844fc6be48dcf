/*
 * Holds six strings describing an app entry and carries them through a Parcel so instances can
 * travel in Intents or Bundles. writeToParcel and the Parcel constructor handle the fields in one
 * fixed order, and Android rebuilds instances through CREATOR. The constructor shown is protected
 * and takes a Parcel.
 */
package com.velmeria.model;

import android.os.Parcel;
import android.os.Parcelable;

public class App implements Parcelable {
    private String apklink;
    private String apkstatus;
    private String banner_image;
    private String tags;
    private String title;
    private String templateappname;

    /**
     * Reads must match writeToParcel's order exactly. All fields are unnamed strings, so swapping
     * two would silently put each value in the other's field.
     */
    protected App(Parcel in) {
        apklink = in.readString();
        apkstatus = in.readString();
        banner_image = in.readString();
        tags = in.readString();
        title = in.readString();
        templateappname = in.readString();
    }

    public String getApklink() {
        return apklink;
    }

    public void setApklink(String apklink) {
        this.apklink = apklink;
    }

    public String getApkstatus() {
        return apkstatus;
    }

    public void setApkstatus(String apkstatus) {
        this.apkstatus = apkstatus;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTemplateappname() {
        return templateappname;
    }

    public void setTemplateappname(String templateappname) {
        this.templateappname = templateappname;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same
        // position.
        dest.writeString(apklink);
        dest.writeString(apkstatus);
        dest.writeString(banner_image);
        dest.writeString(tags);
        dest.writeString(title);
        dest.writeString(templateappname);
    }

    /**
     * Android finds this public static field by name when unparcelling App objects.
     */
    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
}
