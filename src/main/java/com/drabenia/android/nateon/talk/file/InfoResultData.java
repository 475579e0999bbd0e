/*
 * Mutable holder of thirteen string attributes, filled through its setters and passed between
 * components as a Parcelable; the Parcel constructor and writeToParcel must handle the fields in
 * the same order.
 */
package com.drabenia.android.nateon.talk.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The attributes of one info link ("link" element of an nfm reply), as InfoResultParser reads
 * them.
 */
public final class InfoResultData implements Parcelable {

    /**
     * Parcelable requires this static CREATOR field, which the platform uses to rebuild instances
     * from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new InfoResultCreator();

    private String href;
    private String type;
    private String thumbImage;
    private String dn;
    private String title;
    private String description;
    private String sourceText;
    private String sourceLink;
    private String version;
    private String appId;
    private String appVersion;
    private String appName;
    private String appList;

    /**
     * Every field stays null until its setter is called, and writeToParcel writes nulls as they
     * are, so an unset field comes back null after a round trip.
     */
    public InfoResultData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: href, type, thumbImage, dn, title,
     * description, sourceText, sourceLink, version, appId, appVersion, appName, appList. If a
     * field is added only here or only there, or at a different position, every later field
     * shifts. For example, inserting a read after type would put the written thumbImage into the
     * new field and dn into thumbImage.
     */
    InfoResultData(Parcel in) {
        href = in.readString();
        type = in.readString();
        thumbImage = in.readString();
        dn = in.readString();
        title = in.readString();
        description = in.readString();
        sourceText = in.readString();
        sourceLink = in.readString();
        version = in.readString();
        appId = in.readString();
        appVersion = in.readString();
        appName = in.readString();
        appList = in.readString();
    }

    public final void setHref(String href) { this.href = href; }
    public final void setType(String type) { this.type = type; }
    public final void setThumbImage(String thumbImage) { this.thumbImage = thumbImage; }
    public final void setDn(String dn) { this.dn = dn; }
    public final void setTitle(String title) { this.title = title; }
    public final void setDescription(String description) { this.description = description; }
    public final void setSourceText(String sourceText) { this.sourceText = sourceText; }
    public final void setSourceLink(String sourceLink) { this.sourceLink = sourceLink; }
    public final void setVersion(String version) { this.version = version; }
    public final void setAppId(String appId) { this.appId = appId; }
    public final void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public final void setAppName(String appName) { this.appName = appName; }
    public final void setAppList(String appList) { this.appList = appList; }

    public final String getHref() { return href; }
    public final String getType() { return type; }
    public final String getThumbImage() { return thumbImage; }
    public final String getDn() { return dn; }
    public final String getTitle() { return title; }
    public final String getDescription() { return description; }
    public final String getSourceText() { return sourceText; }
    public final String getSourceLink() { return sourceLink; }
    public final String getAppId() { return appId; }
    public final String getAppVersion() { return appVersion; }
    public final String getAppName() { return appName; }
    public final String getAppList() { return appList; }

    @Override
    public int describeContents() {
        // 0 declares that the parceled contents carry no file descriptors, which holds because
        // only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the one the Parcel constructor reads back; a new field must be written at
        // the same position as its read.
        dest.writeString(href);
        dest.writeString(type);
        dest.writeString(thumbImage);
        dest.writeString(dn);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(sourceText);
        dest.writeString(sourceLink);
        dest.writeString(version);
        dest.writeString(appId);
        dest.writeString(appVersion);
        dest.writeString(appName);
        dest.writeString(appList);
    }
}
