/*
 * Carries one file link's metadata and passes it between Android components as a Parcelable.
 * CREATOR calls the Parcel constructor, which calls readFromParcel. readFromParcel must read
 * fields in exactly the order that writeToParcel writes them. bytesTransferred is not parcelled,
 * so a copy rebuilt from a Parcel has -1. The file size stays a string and is never parsed.
 */
package com.drabenia.android.nateon.lib.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabenia.android.nateon.lib.log.DebugLog;

public class FileLinkData implements Parcelable {

	/**
	 * Android finds the unparcelling factory through a static field that must be named CREATOR.
	 */
	public static final Creator	CREATOR					= new FileLinkDataCreator();

	private String				linkData				= null;

	/**
	 * These start as "", but setters or a Parcel that held null can store null.
	 */
	private String				dn						= "";
	private String				mime					= "";
	private String				fileSize				= "";
	private String				name					= "";
	private String				thumbImage				= "";
	private String				expire					= "";
	private String				service					= "";
	private String				objectId				= "";
	private String				smNo					= "";

	/**
	 * This field and linkData start as null.
	 */
	private String				addParam;

	private boolean				externalStorage			= false;
	/**
	 * Stays at -1 until setBytesTransferred is called. Because it is not parcelled, it is -1 again
	 * in Parcel copies.
	 */
	private long				bytesTransferred		= -1;

	public FileLinkData() {
	}

	public FileLinkData(Parcel source) {
		readFromParcel(source);
	}

	/**
	 * Mirrors writeToParcel field for field, including the int flag between addParam and service.
	 * Reordering either side shifts every later field.
	 */
	private void readFromParcel(Parcel in) {
		linkData = in.readString();
		dn = in.readString();
		mime = in.readString();
		fileSize = in.readString();
		name = in.readString();
		thumbImage = in.readString();
		expire = in.readString();
		addParam = in.readString();
		// Any value other than 1 reads as false.
		externalStorage = in.readInt() == 1;
		service = in.readString();
		objectId = in.readString();
		smNo = in.readString();
	}

	private String getAddParam() {

		return addParam;
	}

	public final String getDn() {

		return this.dn;
	}

	public final void setBytesTransferred(long bytesTransferred) {

		this.bytesTransferred = bytesTransferred;
	}

	public final void setDn(String dn) {

		this.dn = dn;
	}

	public final void setExternalStorage(boolean externalStorage) {

		this.externalStorage = externalStorage;
	}

	public final String getThumbImage() {

		return this.thumbImage;
	}

	public final void setThumbImage(String thumbImage) {

		this.thumbImage = thumbImage;
	}

	public final String getName() {

		return this.name;
	}

	public final void setName(String name) {

		this.name = name;
	}

	public final String getMime() {

		return this.mime;
	}

	public final void setMime(String mime) {

		this.mime = mime;
	}

	public final String getFileSize() {

		return this.fileSize;
	}

	public final void setFileSize(String fileSize) {

		this.fileSize = fileSize;
	}

	public final String getExpire() {

		return this.expire;
	}

	public final void setExpire(String expire) {

		this.expire = expire;
	}

	public final String getObjectId() {

		return this.objectId;
	}

	public final void setAddParam(String addParam) {

		this.addParam = addParam;
	}

	public final String getService() {

		return this.service;
	}

	public final void setObjectId(String objectId) {

		this.objectId = objectId;
	}

	public final String getSmNo() {

		return this.smNo;
	}

	public final void setService(String svc) {

		this.service = svc;
	}

	public final long getBytesTransferred() {

		return this.bytesTransferred;
	}

	public final void setSmNo(String smNo) {

		this.smNo = smNo;
	}

	public final String getLinkData() {
		return linkData;
	}

	public final void setLinkData(String linkData) {
		this.linkData = linkData;
	}

	public final boolean isExternalStorage() {
		return this.externalStorage;
	}

	/**
	 * Logs dn, name, mime, fsize and expire, one tagged debug line each.
	 */
	public final void logDetails() {
		if (this != null) {

			DebugLog.logDebugTagged("FileLinkData", "dn :: " + this.dn);
			DebugLog.logDebugTagged("FileLinkData", "name :: " + this.name);
			DebugLog.logDebugTagged("FileLinkData", "mime :: " + this.mime);
			DebugLog.logDebugTagged("FileLinkData", "fsize :: " + this.fileSize);
			DebugLog.logDebugTagged("FileLinkData", "expire :: " + this.expire);
		}

	}

	@Override
	public String toString() {

		String res = "FileUplodResultData 에 null 있어서 로깅 안됨";

		try {
			// smNo and bytesTransferred are not included.
			res = "FileUploadResultData [isExternalStorage=" + externalStorage + ", mLinkData=" + linkData + ", dn="
					+ dn + ", mime=" + mime + ", fsize=" + fileSize + ", name=" + this.name + ", thimg=" + thumbImage
					+ ", expire=" + expire + ", addparam=" + addParam + ", svc=" + service + ", objid=" + objectId
					+ "]";
		} catch (Exception e) {
			// Do nothing
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means the Parcel holds no file descriptors.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the wire format that readFromParcel expects.
		dest.writeString(linkData);
		dest.writeString(dn);
		dest.writeString(mime);
		dest.writeString(fileSize);
		dest.writeString(name);
		dest.writeString(thumbImage);
		dest.writeString(expire);
		dest.writeString(addParam);
		// Written as 1 or 0 and decoded by comparing with 1.
		dest.writeInt(externalStorage ? 1 : 0);
		dest.writeString(service);
		dest.writeString(objectId);
		dest.writeString(smNo);
	}
}
