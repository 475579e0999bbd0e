/*
 * Models one app or web link entry as a JsonModel. Every string field starts as "" and the enum
 * fields start at fallback constants, so the no-argument instance holds no nulls. resolveStatus
 * works out the install state through PortalHelper, using appLink as the package name, info as the
 * newest version and osVersionLimit. isRecentlyReleased, sameAs and toString all read the same
 * flat field set. The bitmap, status and stateCode fields are held apart from that set.
 */
package com.drabenia.android.nateon.trend.portalmini.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.drabenia.android.nateon.trend.json.JsonModel;
import com.drabenia.android.nateon.trend.portalmini.util.PortalHelper;

public final class AppItem extends JsonModel {

	private String id = "";
	private String osVersion = "";
	private String name = "";
	private String info = "";
	private AppType appType = AppType.TYPE_UNKNOWN;
	private String appLink = "";
	private String webLink = "";
	private String releaseDate = "";
	private String icon1 = "";
	private String icon2 = "";
	private String screensSupport = "";
	private String tstoreYn = "";
	private String productId = "";
	private String rating = "";
	private String wsvgaYn = "";
	private String statCode = "";
	private String telecomLimit = "";
	private String osVersionLimit = "";
	private String deviceLimit = "";
	/**
	 * DONE_CARE is also the value that LoginType.fromCode returns for a code it does not
	 * recognize.
	 */
	private LoginType loginType = LoginType.DONE_CARE;
	private AppStatus status = AppStatus.UNKNOWN;
	/**
	 * The icon bitmap is held beside the data fields, but sameAs and toString both ignore it.
	 */
	private Bitmap iconBitmap = null;
	/**
	 * This state code starts at 0 and is changed only by the three setState methods to 1, 2 or 3.
	 * sameAs and toString ignore it.
	 */
	private int stateCode = 0;

	/**
	 * Field initializers run before this body, so every field not passed in keeps its default. The
	 * markLink argument is stored as webLink.
	 */
	private AppItem(String id, String appLink, String markLink) {
		this.id = id;
		this.appLink = appLink;
		this.webLink = markLink;
	}
	
	public AppItem() {
		this.id = "";
		this.osVersion = "";
		this.name = "";
		this.info = "";
		this.appType = AppType.TYPE_UNKNOWN;
		this.appLink = "";
		this.webLink = "";
		this.releaseDate = "";
		this.icon1 = "";
		this.icon2 = "";
		this.screensSupport = "";
		this.tstoreYn = "";
		this.productId = "";
		this.rating = "";
		this.wsvgaYn = "";
		this.statCode = "";
		this.telecomLimit = "";
		this.osVersionLimit = "";
		this.deviceLimit = "";
		this.loginType = LoginType.DONE_CARE;
		this.status = AppStatus.UNKNOWN;
		this.iconBitmap = null;
		this.stateCode = 0;
	}

	public final String getId() {
		return this.id;
	}

	private void setId(String id) {
		this.id = id;
	}

	private String getOsVersion() {
		return this.osVersion;
	}

	private void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public final String getName() {
		return this.name;
	}

	private void setName(String name) {
		this.name = name;
	}

	public final String getInfo() {
		return this.info;
	}

	/**
	 * Returns info only for APP entries, and "" for anything else. getStatus applies the same rule
	 * when it picks the newest version.
	 */
	private String getInfoIfApp() {
		return AppType.TYPE_APP == this.appType ? this.info : "";
	}

	private void setInfo(String info) {
		this.info = info;
	}

	private AppType getAppType() {
		return this.appType;
	}

	private String getAppTypeName() {
		return this.appType.toString();
	}

	/**
	 * The code must be non-null, because AppType.fromCode calls equalsIgnoreCase on it. A code
	 * that matches no constant, in any case, becomes TYPE_UNKNOWN.
	 */
	private void setAppType(String code) {
		this.appType = AppType.fromCode(code);
	}

	public final String getAppLink() {
		return this.appLink;
	}

	public final void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	private String getWebLink() {
		return this.webLink;
	}

	private void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	private String getReleaseDate() {
		return this.releaseDate;
	}

	private void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * Parses releaseDate as yyyy-MM-dd, and falls back to the current time when parsing fails. The
	 * elapsed time in seconds is compared with 2592000, which is 30 days. A date 29 days back
	 * gives true and one 31 days back gives false. An unparseable date or a future date gives a
	 * zero or negative difference, so it counts as recent.
	 */
	private boolean isRecentlyReleased() {
		Date date;
		DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = simpleDateFormat.parse(this.releaseDate);
		} catch (ParseException unused) {
			date = new Date();
		}
		return (new Date().getTime() - date.getTime()) / 1000 < 2592000;
	}

	private String getIcon1() {
		return this.icon1;
	}

	private void setIcon1(String icon1) {
		// The value is replaced only when it differs ignoring case, so "Icon.png" over "icon.png"
		// keeps the old text. A null argument never matches, so it is stored.
		if (!this.icon1.equalsIgnoreCase(icon1)) {
			this.icon1 = icon1;
		}
	}

	private Bitmap getIconBitmap() {
		return this.iconBitmap;
	}

	private void setIconBitmap(Bitmap bitmap) {
		this.iconBitmap = bitmap;
	}

	private String getIcon2() {
		return this.icon2;
	}

	private void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	private String getScreensSupport() {
		return this.screensSupport;
	}

	private void setScreensSupport(String screensSupport) {
		this.screensSupport = screensSupport;
	}

	public final String getTstoreYn() {
		return this.tstoreYn;
	}

	public final void setTstoreYn(String tstoreYn) {
		this.tstoreYn = tstoreYn;
	}

	public final String getProductId() {
		return this.productId;
	}

	public final void setProductId(String productId) {
		this.productId = productId;
	}

	public final String getRating() {
		return this.rating;
	}

	public final void setRating(String rating) {
		this.rating = rating;
	}

	public final String getWsvgaYn() {
		return this.wsvgaYn;
	}

	public final void setWsvgaYn(String wsvgaYn) {
		this.wsvgaYn = wsvgaYn;
	}

	private String getStatCode() {
		return this.statCode;
	}

	private void setStatCode(String statCode) {
		this.statCode = statCode;
	}

	private String getTelecomLimit() {
		return this.telecomLimit;
	}

	private void setTelecomLimit(String telecomLimit) {
		this.telecomLimit = telecomLimit;
	}

	public final String getOsVersionLimit() {
		return this.osVersionLimit;
	}

	private void setOsVersionLimit(String osVersionLimit) {
		this.osVersionLimit = osVersionLimit;
	}

	private String getDeviceLimit() {
		return this.deviceLimit;
	}

	private void setDeviceLimit(String deviceLimit) {
		this.deviceLimit = deviceLimit;
	}

	private String getLoginTypeName() {
		return this.loginType.toString();
	}

	private void setLoginType(String loginString) {
		this.loginType = LoginType.fromCode(loginString);
	}

	/**
	 * For non-APP entries the result NOT_APP is also written into status. For APP entries the
	 * result comes from getStatus, is returned directly, and is not kept in status.
	 */
	private AppStatus resolveStatus(Context context) {
		if (AppType.TYPE_APP != this.appType) {
			this.status = AppStatus.NOT_APP;
			return this.status;
		}
		return !(AppType.TYPE_APP == this.appType) ? AppStatus.NOT_APP : getStatus(context);
	}

	private AppStatus getStatus(Context context) {
		String packageName = this.appLink;
		// The entry with id WAPNATE, matched ignoring case, is resolved through PortalHelper's own
		// package name instead of appLink. If that app is not installed, the answer is
		// NOT_INSTALLED before any version check takes place.
		if ("WAPNATE".equalsIgnoreCase(this.id)) {
			if (!PortalHelper.isSktAppInstalled(context)) {
				return AppStatus.NOT_INSTALLED;
			}
			packageName = PortalHelper.getSktPackageName(context);
		}
		String newestVersion = AppType.TYPE_APP == this.appType ? this.info : "";
		return PortalHelper.getAppInstallState(context, packageName, newestVersion, this.osVersionLimit);
	}

	/**
	 * Compares every data field with equals, and ignores iconBitmap, status and stateCode.
	 * loginType is compared after a round trip through its code: toString gives the code, and
	 * fromCode maps it back to the same constant.
	 */
	private boolean sameAs(AppItem appItem) {
		if (appItem == null) {
			return false;
		}
		if (this == appItem) {
			return true;
		}
		if (getClass() == appItem.getClass() && this.id.equals(appItem.id) && this.osVersion.equals(appItem.osVersion) && this.name.equals(appItem.name) && this.info.equals(appItem.info) && this.appType.equals(appItem.appType) && this.appLink.equals(appItem.appLink) && this.webLink.equals(appItem.webLink) && this.releaseDate.equals(appItem.releaseDate) && this.icon1.equals(appItem.icon1) && this.icon2.equals(appItem.icon2) && this.screensSupport.equals(appItem.screensSupport) && this.tstoreYn.equals(appItem.tstoreYn) && this.productId.equals(appItem.productId) && this.rating.equals(appItem.rating) && this.wsvgaYn.equals(appItem.wsvgaYn) && this.statCode.equals(appItem.statCode) && this.telecomLimit.equals(appItem.telecomLimit) && this.osVersionLimit.equals(appItem.osVersionLimit) && this.deviceLimit.equals(appItem.deviceLimit) && this.loginType == LoginType.fromCode(appItem.loginType.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the state code to 1. setStateTwo and setStateThree likewise store 2 and 3, and the
	 * matching is-methods test for each exact value.
	 */
	private void setStateOne() {
		this.stateCode = 1;
	}

	private boolean isStateOne() {
		return 1 == this.stateCode;
	}

	private void setStateTwo() {
		this.stateCode = 2;
	}

	private boolean isStateTwo() {
		return 2 == this.stateCode;
	}

	private void setStateThree() {
		this.stateCode = 3;
	}

	private boolean isStateThree() {
		return 3 == this.stateCode;
	}

	/**
	 * appType and loginType are written as their codes, not as the constant names. Every field
	 * pair is followed by " | ", including the last one.
	 */
	@Override
	public final String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("id=").append(this.id).append(" | osVersion=").append(this.osVersion).append(" | name=").append(this.name).append(" | info=").append(this.info).append(" | type=").append(this.appType.getCode()).append(
		        " | appLink=").append(this.appLink).append(" | webLink=").append(this.webLink).append(" | releaseDate=")
		        .append(this.releaseDate).append(" | icon1=").append(this.icon1).append(" | icon2=").append(this.icon2).append(" | screensSupport=").append(
		                this.screensSupport).append(" | tstoreYn=").append(this.tstoreYn).append(" | productId=").append(this.productId).append(" | rating=").append(this.rating).append(
		                        " | wsvgaYn=").append(this.wsvgaYn).append(" | statCode=").append(this.statCode).append(
		                                " | telecomLimit=").append(this.telecomLimit).append(" | osVersionLimit=").append(this.osVersionLimit).append(" | deviceLimit=").append(this.deviceLimit).append(
		                                        " | loginType=").append(
		                                                this.loginType).append(" | ");
		return stringBuffer.toString();
	}
}
