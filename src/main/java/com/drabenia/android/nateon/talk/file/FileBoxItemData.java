package com.drabenia.android.nateon.talk.file;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file of the file box, as FileBoxDao reads it from FILE_BOX: the peer (receiver of a sent
 * file, sender of a received one), date, MIME type, size, name, local path, thumbnail and original
 * URLs, expiry and the T cloud flag.
 */
public final class FileBoxItemData implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FileBoxItemDataCreator();

    private final String senderId;
    private final String date;
    private final String mimeType;
    private final String fileSize;
    private final String fileName;
    private final String filePath;
    private final String thumbnailUrl;
    private final String originalUrl;
    private final String expireTime;
    private final String tcloud;
    private Boolean thumbnailUpdated = Boolean.FALSE;

    public FileBoxItemData(String senderId, String date, String mimeType, String fileSize, String fileName,
            String filePath, String thumbnailUrl, String originalUrl, String expireTime, String tcloud) {
        this.senderId = senderId;
        this.date = date;
        this.mimeType = mimeType;
        this.fileSize = fileSize;
        this.fileName = fileName;
        this.filePath = filePath;
        this.thumbnailUrl = thumbnailUrl;
        this.originalUrl = originalUrl;
        this.expireTime = expireTime;
        this.tcloud = tcloud;
    }

    FileBoxItemData(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString());
    }

    public final String getSenderId() { return senderId; }
    public final String getDate() { return date; }
    public final String getMimeType() { return mimeType; }
    public final String getFileSize() { return fileSize; }
    public final String getFileName() { return fileName; }
    public final String getFilePath() { return filePath; }
    public final String getThumbnailUrl() { return thumbnailUrl; }
    public final String getOriginalUrl() { return originalUrl; }
    public final String getExpireTime() { return expireTime; }
    public final String getTcloud() { return tcloud; }

    /** Set once a thumbnail has been loaded for the row, so the list redraws it once. */
    public final boolean isThumbnailUpdated() { return thumbnailUpdated.booleanValue(); }
    public final void setThumbnailUpdated(Boolean updated) { thumbnailUpdated = updated; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(senderId);
        dest.writeString(date);
        dest.writeString(mimeType);
        dest.writeString(fileSize);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(thumbnailUrl);
        dest.writeString(originalUrl);
        dest.writeString(expireTime);
        dest.writeString(tcloud);
    }
}
