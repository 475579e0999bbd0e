/*
 * Carries one content-list item across components as a Parcelable. All 35 String fields travel as
 * a single string array in a fixed order: writeToParcel writes it and the Parcel constructor reads
 * it back. The thumbnail bitmap and the selected flag are not part of that array, so a rebuilt
 * item starts with thumbnail null and selected false.
 */
package com.drabenia.android.nateon.tcloud.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of the content-list response, filled field by field by ContentListParser. The sharable
 * URL and its due date are added by TCloudShareUrlLoader; the thumbnail bitmap and the selection
 * mark only live on the screen and are not parcelled.
 */
public final class TCloudContentData implements Parcelable {

	public static final Parcelable.Creator CREATOR = new TCloudContentDataCreator();

	public String contentId, deviceId, deviceClassCode, mediaTypeCode, transactionId, fileName, filePath;
	public String originalFileName, originalFileSize, regDate, modDate, docKindCode, title, genre, duration;
	public String albumName, singer, trackNo, titl, location, resolution, gradeCode, thumbnailYn, deleteYn;
	public String bitrate, channelClassCode, viewCount, sharedCount, storageObjectId, playDate, playTime;
	public String thumbnailPath, contentExecYn, dueDate, sharableUrl;

	public Bitmap thumbnail = null;
	public boolean selected = false;

	public TCloudContentData() {
	}

	TCloudContentData(Parcel in) {
		// The indices must match the order in writeToParcel exactly; a new field has to go at the
		// same slot in both places, or every later field shifts. For example, index 8 is
		// originalFileSize, which the list adapter parses as a number. An array shorter than 35
		// entries makes this constructor throw ArrayIndexOutOfBoundsException.
		String[] v = in.createStringArray();
		contentId = v[0]; deviceId = v[1]; deviceClassCode = v[2]; mediaTypeCode = v[3]; transactionId = v[4];
		fileName = v[5]; filePath = v[6]; originalFileName = v[7]; originalFileSize = v[8]; regDate = v[9];
		modDate = v[10]; docKindCode = v[11]; title = v[12]; genre = v[13]; duration = v[14]; albumName = v[15];
		singer = v[16]; trackNo = v[17]; titl = v[18]; location = v[19]; resolution = v[20]; gradeCode = v[21];
		thumbnailYn = v[22]; deleteYn = v[23]; bitrate = v[24]; channelClassCode = v[25]; viewCount = v[26];
		sharedCount = v[27]; storageObjectId = v[28]; playDate = v[29]; playTime = v[30]; thumbnailPath = v[31];
		contentExecYn = v[32]; dueDate = v[33]; sharableUrl = v[34];
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special contents are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// flags is ignored. This array order is the contract the Parcel constructor depends on.
		dest.writeStringArray(new String[] { contentId, deviceId, deviceClassCode, mediaTypeCode, transactionId,
				fileName, filePath, originalFileName, originalFileSize, regDate, modDate, docKindCode, title, genre,
				duration, albumName, singer, trackNo, titl, location, resolution, gradeCode, thumbnailYn, deleteYn,
				bitrate, channelClassCode, viewCount, sharedCount, storageObjectId, playDate, playTime, thumbnailPath,
				contentExecYn, dueDate, sharableUrl });
	}
}
