/*
 * Holds, as string constants, the HTTP endpoints for transfer uploads and profile image uploads.
 */
package com.drabenia.android.nateon.lib.http;

public final class UploadUrls {
    public static final String TUP_URL = "http://trans.chat.example/action/TUp.do";
    public static final String UPLOAD_PROFILE_IMAGE_URL = "http://img.chat.example/action/UploadProfileImage.do";
    public static final String UP_URL = "http://trans.chat.example/action/Up.do";
}
