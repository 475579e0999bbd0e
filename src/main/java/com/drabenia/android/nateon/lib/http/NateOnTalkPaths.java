/*
 * Defines the app's storage layout and size limits. Every path is built once, at class load, from
 * the external storage directory plus a NateOnTalk folder. Directory constants end in a separator;
 * .nomedia, temp.jpg and share.jpg are file paths. No directory is created here.
 */
package com.drabenia.android.nateon.lib.http;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class NateOnTalkPaths {

	public static final boolean	LOGGING_ENABLED				= true;

	/**
	 * Decimal units: 5,000,000 bytes, not 5 × 1024 × 1024 = 5,242,880.
	 */
	public static final long	SIZE_LIMIT_5MB				= 5000000L;

	/**
	 * Also decimal: 800,000,000 bytes.
	 */
	public static final long	SIZE_LIMIT_800MB			= 800000000L;

	public static final int		MAX_ITEMS_50				= 50;

	public static final Uri		ROOT_URI					= Uri.parse("file://" + Environment.getExternalStorageDirectory());

	/**
	 * The trailing separator lets the other constants append names directly.
	 */
	public static final String	ROOT_DIR					= Environment.getExternalStorageDirectory().getAbsolutePath()
																	 + File.separator + "NateOnTalk" + File.separator;

	/**
	 * The Android media scanner skips directories that contain a .nomedia file.
	 */
	public static final String	NOMEDIA_FILE				= ROOT_DIR + ".nomedia";

	public static final String	UPLOAD_THUMBNAIL_DIR		= ROOT_DIR + "upload" + File.separator + ".thumbnail"
																	+ File.separator;

	public static final String	DOWNLOAD_DIR				= ROOT_DIR + "download" + File.separator;

	public static final String	DOWNLOAD_NOMEDIA			= ROOT_DIR + "download" + File.separator + ".nomedia";

	public static final String	DOWNLOAD_THUMBNAIL_DIR		= ROOT_DIR + "download" + File.separator + ".thumbnail"
																	+ File.separator;
	/**
	 * Uses a "NateOnTalk_upload" folder, not the "upload" folder that holds UPLOAD_THUMBNAIL_DIR.
	 */
	public static final String	UPLOAD_DIR					= ROOT_DIR + "NateOnTalk_upload" + File.separator;

	public static final String	TCLOUD_IMAGE_THUMB_DIR		= ROOT_DIR + "download" + File.separator + ".tcloud"
																	+ File.separator + ".image_thumbnail" + File.separator;

	public static final String	TCLOUD_MUSIC_THUMB_DIR		= ROOT_DIR + "download" + File.separator + ".tcloud"
																	+ File.separator + ".music_thumbnail" + File.separator;

	public static final String	TCLOUD_MOVIE_THUMB_DIR		= ROOT_DIR + "download" + File.separator + ".tcloud"
																	+ File.separator + ".movic_thumbnail" + File.separator;

	public static final String	TCLOUD_TXT_THUMB_DIR		= ROOT_DIR + "download" + File.separator + ".tcloud"
																	+ File.separator + ".txt_thumbnail" + File.separator;

	public static final String	FINGERPAINT_DIR				= ROOT_DIR + "fingerpaint" + File.separator;

	public static final String	TEMP_IMAGE_PATH				= ROOT_DIR + "temp.jpg";

	public static final String	TEMP_SHARE_PATH				= ROOT_DIR + "share.jpg";

	public static final String	FINGERPAINT_TEMP_DIR		= ROOT_DIR + "fingerpaint" + File.separator + ".temp" + File.separator;
}
