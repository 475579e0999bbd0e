/*
 * Static launch helpers that build explicit Intents for the app's screens and share targets, then
 * start them from the given Context. Many helpers cast that Context to Activity to finish the
 * caller, start for a result or set a transition, so those helpers need an Activity and throw
 * ClassCastException otherwise. Sharing goes either to BuddyListEditActivity, as ACTION_SEND with
 * a MIME type, or to NoteListActivity, with a "Buddy" list extra; the receiving screens must read
 * the same extra keys used here. User data is read at call time from SettingHelper, BuddyManager,
 * EventCache and preference singletons, and this class keeps no other state than its static
 * fields.
 */
package com.drabenia.android.nateon.talklib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.data.event.EventInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.NateOnTalkIntroActivity;
import com.drabenia.android.nateon.talk.buddy.BuddyInfoActivity;
import com.drabenia.android.nateon.talk.buddy.BuddyListAddActivity;
import com.drabenia.android.nateon.talk.buddy.BuddyListEditActivity;
import com.drabenia.android.nateon.talk.common.dialog.AlertDialogs;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talk.common.gift.GiftSendWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.EventWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.SearchWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.TrendWebViewActivity;
import com.drabenia.android.nateon.talk.common.web.WebViewActivity;
import com.drabenia.android.nateon.talk.file.FileBoxItemData;
import com.drabenia.android.nateon.talk.login.GlobalNameInputActivity;
import com.drabenia.android.nateon.talk.login.GlobalPhoneRegActivity;
import com.drabenia.android.nateon.talk.login.GlobalPhoneRegConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginActivity;
import com.drabenia.android.nateon.talk.login.LoginConfirmActivity;
import com.drabenia.android.nateon.talk.login.LoginNoticeActivity;
import com.drabenia.android.nateon.talk.login.LoginOtpActivity;
import com.drabenia.android.nateon.talk.login.PhoneRegActivity;
import com.drabenia.android.nateon.talk.login.PhoneRegConfirmActivity;
import com.drabenia.android.nateon.talk.main.MainActivity;
import com.drabenia.android.nateon.talk.main.MainTabLayout;
import com.drabenia.android.nateon.talk.note.NoteListActivity;
import com.drabenia.android.nateon.talk.setting.TCloudAuthActivity;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.cache.EventCache;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.settings.AppLock;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;
import com.drabenia.android.nateon.tcloud.TCloudContentListActivity;
import com.drabenia.android.nateon.tcloud.TCloudListActivity;
import com.drabenia.android.nateon.trend.portalmini.view.MenuTab;
import com.drabenia.util.TimeFormatter;

import java.util.ArrayList;

public final class TalkIntentLauncher {

    /**
     * Both defaults are 0; A is sent as the view mode when the main screen opens on the friend
     * tab.
     */
    public static final int DEFAULT_VALUE_A = 0;
    public static final int DEFAULT_VALUE_B = 0;
    /**
     * Extra keys shared by every launch that passes a view mode or sort type. They are not final,
     * so reassigning one changes the key that all later launches write.
     */
    public static String viewModeKey = "VIEW_MODE";
    public static String sortTypeKey = "SORT_TYPE";

    /**
     * With a null action, openMain neither enables the app lock nor sets an Intent action.
     */
    public static void openMainDefault(Context context) {
        openMain(context, null);
    }

    public static void openMain(Context context, String action) {
        // The lock is enabled only when an action is given and a password lock is set, so that the
        // main screen opened for that action starts locked.
        if (null != action
                && SettingPreference.getInstance(context).isPasswordLock(context)) {
            AppLock.getInstance().enableLock(context);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // 모든 Activity를 종료시킨다.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Without an action the Intent keeps its default action, which is null.
        if (null != action) {
            intent.setAction(action);
        }
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * CLEAR_TOP finishes any activities above an existing intro instance, and the caller is then
     * finished too, so the intro is left as the visible screen.
     */
    public static void startIntroActivity(Context context) {
        Intent viewIntent = new Intent(context, NateOnTalkIntroActivity.class);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(viewIntent);
        ((Activity) context).finish();
    }

    /**
     * Opens the main screen on the friend tab with view mode 0, clearing activities above it and
     * finishing the caller.
     */
    private static void openMainWithTab(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.putExtra(MainTabLayout.TAB_KEY, MainTabLayout.TAB_FRIEND);
        i.putExtra(viewModeKey, DEFAULT_VALUE_A);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
        ((Activity) context).finish();
    }

    public static void openBuddyInfoById(Context context, String buddyId) {
        // Returns without doing anything on a null or empty id, on the logged-in user's own id, or
        // on a master id, so no profile opens for those.
        if (null == buddyId || "".equals(buddyId)) {
            return;
        }
        String loginId = SettingHelper.getUserId(context);

        if (buddyId.equals(loginId) || TalkShortcutUtils.isMasterId(context, buddyId)) {
            return;
        }

        // Prefers the managed buddy. If there is none, a Buddy is built from the id alone and, for
        // type 2, replaced with one that takes element 1 of the cached unknown-buddy row as its
        // second argument. If that row is missing, the id-only Buddy is kept.
        Buddy b = BuddyManager.getInstance(context).getBuddy(buddyId);
        if (b == null) {
            b = new Buddy(buddyId);
            if (b.getBuddyType() == 2) {
                String[] buddyInfo = BuddyDatabase.getInstance(
                        context).getUnknownBuddy(buddyId);
                if (buddyInfo != null) {
                    b = new Buddy(buddyId, buddyInfo[1], null);
                }
            }
        }

        // The profile slides up as it enters; the 0 means the caller gets no exit animation.
        // overridePendingTransition has to follow startActivity for the animation to apply to this
        // launch.
        Intent intent = new Intent(context, BuddyInfoActivity.class);
        intent.putExtra("Buddy", b);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * A null buddy still opens the profile screen, only without the "Buddy" extra.
     */
    public static void openBuddyInfo(Context context, Buddy buddy) {
        Intent intent = new Intent(context, BuddyInfoActivity.class);
        if (buddy != null) {
            intent.putExtra("Buddy", buddy);
        }
        context.startActivity(intent);
    }

    // Opens the store page for the camera app; any failure is reported as a checked exception.
    static void launchCollabProduct(Context context) throws Exception {
        // Builds an explicit-component Intent that has a custom action, a URI extra given as bytes
        // and a requester extra. Any exception from the launch, including a missing component,
        // becomes a new Exception with no cause, so callers only learn that it failed.
        try {
            Intent i = new Intent();
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            i.setClassName(
                    "com.skt.skaf." + "A000Z00040",
                    "com.skt.skaf." + "A000Z00040" + "." + "A000Z00040");
            i.setAction("COLLAB_ACTION");
            i.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW" + "/" + "0000280587" + "/" + "0")
                    .getBytes());
            i.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
            context.startActivity(i);
        } catch (Exception e) {
            throw new Exception();
        }
    }

    /**
     * Decides in three steps: an auto-login session gets a blocking notice; otherwise an empty or
     * null recipient list gets a bad_access toast. With recipients, the gift screen opens only
     * when SettingHelper.isDisplayed holds, and otherwise a request_fail toast is shown.
     */
    public static void openGiftSend(Context context, ArrayList<Buddy> recipient) {
        if (SettingHelper.isAutoLogin(context)) {
            PopupAlertDialog alertDialog = AlertDialogs.createAlertDialog(
                    context,
                    context.getString(R.string.notice),
                    context.getString(R.string.message_gift_send_phoneid_fail));
            // The notice cannot be cancelled, so the user has to press its button to close it.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } else if (recipient != null && recipient.size() > 0) {
            if (SettingHelper.isDisplayed(context)) {
                // The value sent under "Ticket" is taken from getLastLoginId.
                String phoneID = SettingHelper.getLastLoginId(context);
                Intent intent = new Intent(context, GiftSendWebViewActivity.class);
                intent.putExtra("Buddy", recipient);
                // The "Ticket" extra carries the login ticket as a string.
                intent.putExtra("Ticket", phoneID);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);

            } else {
                Toast.makeText(context, R.string.request_fail, Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, context.getString(R.string.bad_access), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each of the three login helpers below starts its screen and then finishes the caller. Only
     * the notice screen is started without CLEAR_TOP.
     */
    public static void openLoginConfirm(Context context) {
        Intent intentLoginOk = new Intent(context, LoginConfirmActivity.class);
        intentLoginOk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentLoginOk);
        ((Activity) context).finish();
    }

    public static void openLoginNotice(Context context) {
        context.startActivity(new Intent(context, LoginNoticeActivity.class));
        ((Activity) context).finish();
    }

    public static void openLogin(Context context) {
        Intent intentLoginFail = new Intent(context, LoginActivity.class);
        intentLoginFail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intentLoginFail);
        ((Activity) context).finish();
    }

    /**
     * Unlike the public note-list helpers, this one does not finish the caller, and with an empty
     * list it does nothing.
     */
    private static void openNoteList(Context context, ArrayList<Buddy> recipient) {
        if (recipient != null && recipient.size() > 0) {
            Intent nIntent = new Intent(context, NoteListActivity.class);
            nIntent.putExtra("Buddy", recipient);
            context.startActivity(nIntent);
        }
    }

    public static void openNoteListForBuddy(Context context, Buddy buddy) {
        // A null buddy leaves the list null, so nothing is launched, yet the caller is still
        // finished.
        ArrayList<Buddy> recipient = null;
        if (buddy != null) {
            recipient = new ArrayList<Buddy>(1);
            recipient.add(buddy);
        }
        if (recipient != null && recipient.size() > 0) {
            Intent intent = new Intent(context, NoteListActivity.class);
            intent.putExtra("Buddy", recipient);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
        ((Activity) context).finish();
    }

    /**
     * The caller is finished whether or not a list was launched, so an empty list simply closes
     * the current screen.
     */
    private static void openNoteListWithBuddies(Context context, ArrayList<Buddy> buddies) {
        if (buddies != null && buddies.size() > 0) {
            Intent nIntent = new Intent(context, NoteListActivity.class);
            nIntent.putExtra("Buddy", buddies);
            nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(nIntent);
        }
        ((Activity) context).finish();
    }

    /**
     * Forwards shared text and a content Uri along with the recipients. As in the other share
     * helpers, the caller is finished even when no recipients were given.
     */
    public static void openNoteListShare(Context context, ArrayList<Buddy> recipient, String shareType,
            String shareText, Uri shareUri) {
        if (recipient != null && recipient.size() > 0) {
            Intent nIntent = new Intent(context, NoteListActivity.class);
            nIntent.putExtra("Buddy", recipient);
            nIntent.putExtra("ShareType", shareType);
            nIntent.putExtra("ShareText", shareText);
            nIntent.putExtra("ShareUri", shareUri);
            nIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(nIntent);
        }
        ((Activity) context).finish();
    }

    /**
     * Same as openNoteListShare, but it passes a list of file-box items under "FileBoxContentList"
     * in place of a Uri.
     */
    public static void openNoteListShareFiles(final Context context, ArrayList<Buddy> buddies, String shareType,
            String shareText, ArrayList<FileBoxItemData> fileList) {
        if (buddies != null && buddies.size() > 0) {
            Intent intent = new Intent(context, NoteListActivity.class);
            intent.putExtra("Buddy", buddies);
            intent.putExtra("ShareType", shareType);
            intent.putExtra("ShareText", shareText);
            intent.putExtra("FileBoxContentList", fileList);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }

        ((Activity) context).finish();
    }

    /**
     * Opens the note list addressed to the logged-in user. This assumes getUserInfo returns a
     * user. The size check always passes because exactly one buddy was added.
     */
    public static void openSelfNoteList(final Context context) {
        NateOnUser user = SettingHelper.getUserInfo(context);
        ArrayList<Buddy> buddies = new ArrayList<Buddy>();
        Buddy buddy = new Buddy(user.loginId, user.name, user.nickName,
                user.mobile);
        buddies.add(buddy);
        if (buddies.size() > 0) {
            Intent intent = new Intent(context, NoteListActivity.class);
            intent.putExtra("Buddy", buddies);
            context.startActivity(intent);
        }
    }

    /**
     * Sends the share to the user's own note list. Because it goes through openNoteListShare, the
     * caller is always finished.
     */
    public static void shareSelfWithUri(final Context context, final String shareType,
            final String shareText, final Uri shareUri) {
        NateOnUser user = SettingHelper.getUserInfo(context);
        ArrayList<Buddy> buddies = new ArrayList<Buddy>();
        Buddy buddy = new Buddy(user.loginId, user.name, user.nickName,
                user.mobile);
        buddies.add(buddy);
        openNoteListShare(context, buddies, shareType, shareText, shareUri);
    }

    /**
     * File variant of shareSelfWithUri; it goes through openNoteListShareFiles, so the caller is
     * finished here as well.
     */
    public static void shareSelfWithFiles(Context context, String shareType, String shareText,
            ArrayList<FileBoxItemData> fileList) {
        NateOnUser user = SettingHelper.getUserInfo(context);
        ArrayList<Buddy> buddies = new ArrayList<Buddy>();
        Buddy buddy = new Buddy(user.loginId, user.name, user.nickName,
                user.mobile);
        buddies.add(buddy);
        openNoteListShareFiles(context, buddies, shareType, shareText, fileList);
    }

    /**
     * The info page URL comes from RequestBuilder with code "E220" and a query built from the
     * client id, locale and app version, for example "lang_os=X&locale=ko_KR&version=1.0".
     */
    public static void openSettingInformation(final Context context) {
        String lang_os = AppConfig.clientId;
        String lang = LocaleUtil.getLocale();
        String version = DeviceInfo.getAppVersionName(context);

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", context.getResources().getString(R.string.title_txt_setting_information));
        intent.putExtra("URL", RequestBuilder.buildUrl("E220", "lang_os=" + lang_os + "&locale="
                + lang + "&version=" + version, null));
        context.startActivity(intent);
    }

    /**
     * Does nothing when no event is current or the user is a global user.
     */
    public static void openEventWebView(final Context context) {
        EventInfo event = EventCache.getInstance(context).getCurrentEvent();
        if (event == null) {
            return;
        }
        if (SettingHelper.isGlobalUser(context)) {
            return;
        }

        // Builds "?name=value&" for each parameter name the event asks for, in the event's order.
        // Unknown names are skipped and the trailing '&' is kept. For example, names ["id","lang"]
        // with login id "u1" and language "ko" give "?id=u1&lang=ko&".
        StringBuilder param = new StringBuilder();
        param.append("?");

        NateOnUser user = SettingHelper.getUserInfo(context);
        for (String name : event.paramNameList) {
            if (name.equals("t")) {
                param.append("t=" + SettingHelper.getLastLoginId(context) + "&");
            } else if (name.equals("id")) {
                param.append("id=" + user.loginId + "&");
            } else if (name.equals("tid")) {
                param.append("tid=" + user.nateId + "&");
            } else if (name.equals("rgs_phone")) {
                param.append("rgs_phone=" + user.authMobile + "&");
            } else if (name.equals("cntry_cd")) {
                // cntry_cd is added only for sessions without auto login. Otherwise the name is
                // dropped from the query entirely.
                if (!SettingHelper.isAutoLogin(context))
                    param.append("cntry_cd=" + SettingHelper.getAuthCountryCode(context) + "&");
            } else if (name.equals("lang")) {
                param.append("lang=" + context.getResources().getConfiguration().locale.getLanguage()
                        + "&");
            } else if (name.equals("locale")) {
                param.append("locale=" + LocaleUtil.getLocale() + "&");
            } else if (name.equals("time_zone")) {
                param.append("time_zone=" + TimeFormatter.timeZoneName() + "&");
            }
        }

        Intent intent = new Intent(context, EventWebViewActivity.class);
        intent.putExtra("TITLE", event.title);
        intent.putExtra("URL", RequestBuilder.buildUrl(event.bridgeCode, param.toString(), null));
        intent.putExtra("EVENT_CODE", event.code);
        context.startActivity(intent);
    }

    /**
     * Uses request code 1, while openLoginOtpWithSaved uses 0, so the caller's onActivityResult
     * can tell a fresh login from a saved-credential login.
     */
    public static void openLoginOtp(final Context context, String loginId, String password) {
        Intent otpPrepareIntent = new Intent(context, LoginOtpActivity.class);
        otpPrepareIntent.putExtra("LoginID", loginId);
        otpPrepareIntent.putExtra("LoginPassword", password);
        ((Activity) context).startActivityForResult(otpPrepareIntent, 1);
    }

    /**
     * Fills the OTP screen with the saved user id and the password stored in LoginPreference,
     * instead of values that were just typed in.
     */
    public static void openLoginOtpWithSaved(final Context context) {
        String loginId = SettingHelper.getUserId(context);
        String password = LoginPreference.getInstance(context).getLoginPwd(context);
        Intent otpPrepareIntent = new Intent(context, LoginOtpActivity.class);
        otpPrepareIntent.putExtra("LoginID", loginId);
        otpPrepareIntent.putExtra("LoginPassword", password);
        ((Activity) context).startActivityForResult(otpPrepareIntent, 0);
    }

    /**
     * Wraps a single file-box item in a list, because the receiving screen reads
     * "FileBoxContentList" as a parcelable list.
     */
    public static void shareFileBoxItem(Context context, FileBoxItemData item) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, BuddyListEditActivity.class);
        mIntent.setAction(Intent.ACTION_SEND);
        ArrayList<FileBoxItemData> contents = new ArrayList<FileBoxItemData>();
        contents.add(item);
        mIntent.putParcelableArrayListExtra("FileBoxContentList", contents);
        context.startActivity(mIntent);
    }

    public static void shareFileUri(Context context, String uriString) {
        Uri imageUri = Uri.parse("file://" + uriString);
        Intent intent = new Intent();
        intent.setClass(context, BuddyListEditActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("file/unknown");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        context.startActivity(intent);
    }

    public static void shareInfoText(Context context, String text) {
        Intent mIntent = new Intent();
        mIntent.setClass(context, BuddyListEditActivity.class);
        mIntent.setAction(Intent.ACTION_SEND);
        // This custom MIME type, like "text/x-nateon-trend" below, tells the buddy picker what
        // kind of text is being shared.
        mIntent.setType("text/x-nateon-info");
        mIntent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(mIntent);
    }

    /**
     * Forwards the title, media category code and shortcut id unchanged. The content-list variant
     * below also passes a tag id.
     */
    public static void openTCloudList(Context context, String title, int category,
            String shortcutId) {
        Intent intent = new Intent(context, TCloudListActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("MedTyCd", category);
        intent.putExtra("Shortcut_Id_List", shortcutId);
        context.startActivity(intent);
    }

    public static void openTCloudContentList(Context context, String title, int category,
            String tagId, String shortcutId) {
        Intent intent = new Intent(context, TCloudContentListActivity.class);
        intent.putExtra("Title", title);
        intent.putExtra("MedTyCd", category);
        intent.putExtra("TagId", tagId);
        intent.putExtra("Shortcut_Id_List", shortcutId);
        context.startActivity(intent);
    }

    /**
     * menuTab is dereferenced through toString, so it must be non-null here, unlike in
     * shareTrendLink.
     */
    public static void openTrendWebView(Context context, String title, String url, String imgUrl,
            MenuTab menuTab) {
        Intent intent = new Intent(context, TrendWebViewActivity.class);
        intent.putExtra("MENU", menuTab.toString());
        intent.putExtra("MESSAGE", title);
        intent.putExtra("URL", url);
        intent.putExtra("IMG_URL", imgUrl);
        context.startActivity(intent);
    }

    public static void openSearch(Context context, String keyword, boolean autoComplete) {
        Intent intent = new Intent(context, SearchWebViewActivity.class);
        intent.putExtra("KEYWORD", keyword);
        intent.putExtra("IS_AUTO_COMPLETE", autoComplete);
        context.startActivity(intent);
    }

    /**
     * Searches with auto-complete off.
     */
    public static void openSearchKeyword(Context context, String keyword) {
        openSearch(context, keyword, false);
    }

    public static void shareTrendLink(Context context, String title, String url, String imgUrl,
            MenuTab menuTab) {
        // The source label defaults to the website text and is changed only for the PANN, NEWS,
        // WHYISSUE and RANKING tabs. A null tab keeps the default.
        String menu = context.getString(R.string.trend_share_from_website);
        if (menuTab != null) {
            if (menuTab.equals(MenuTab.PANN)) {
                menu = context.getString(R.string.trend_share_from_pann);
            } else if (menuTab.equals(MenuTab.NEWS)) {
                menu = context.getString(R.string.trend_share_from_news);
            } else if (menuTab.equals(MenuTab.WHYISSUE)) {
                menu = context.getString(R.string.trend_share_from_whyissue);
            } else if (menuTab.equals(MenuTab.RANKING)) {
                menu = context.getString(R.string.trend_share_from_ranking);
            }
        }

        title = TalkShortcutUtils.escapeHtml(title);
        if (url != null) {
            // Removes sform=no and rewrites host names with a fixed list. The "&sform=no" form is
            // removed first so that the parameters around it stay joined; "a=1&sform=no&b=2"
            // becomes "a=1&b=2". These are regex replacements.
            url = url.replaceAll("&sform=no", "").replaceAll("sform=no&", "")
                    .replaceAll("sform=no", "")
                    .replaceAll("appdev.board.portal.example", "mdev.board.portal.example")
                    .replaceAll("app.board.portal.example", "m.board.portal.example")
                    .replaceAll("test.app.news.portal.example", "mdev.news.portal.example")
                    .replaceAll("test.app.weather.portal.example", "mdev.weather.portal.example")
                    .replaceAll("m.weather1.portal.example", "m.weather.portal.example")
                    .replaceAll("m.newscomm1.portal.example", "m.newscomm.portal.example")
                    .replaceAll("m.news1.portal.example", "m.news.portal.example");

            // Drop the "t" parameter from the shared link's query
            int queryStart = url.indexOf('?');
            if (queryStart >= 0) {
                // Removes every t parameter that starts the query or follows '&'. "a=1&t=x&b=2"
                // becomes "a=1&b=2", and "t=x&b=2" becomes "&b=2", whose leading '&' is then
                // stripped. The '?' is always kept, so "p?t=x" becomes "p?".
                String query = url.substring(queryStart + 1).replaceAll("(&|^)t=[^&]*", "");
                if (query.startsWith("&")) {
                    query = query.substring(1);
                }
                url = url.substring(0, queryStart) + "?" + query;
            }
        } else {
            // A null URL becomes empty so that escaping and formatting still run.
            url = "";
        }

        url = TalkShortcutUtils.escapeHtml(url);
        imgUrl = TalkShortcutUtils.escapeHtml(imgUrl);
        String nickname = SettingHelper.getNickname(context);

        // The arguments fill the positional placeholders of the trend_share_message resource. The
        // URL, image URL and title each appear twice, so their order must match that resource.
        String message = String.format(context.getString(R.string.trend_share_message),
                nickname, menu, url, imgUrl, imgUrl, title, "", "", url, title);

        Intent intent = new Intent();
        intent.setClass(context, BuddyListEditActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/x-nateon-trend");
        intent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivity(intent);
    }

    private static void sendLinkShare(Context context, String title, String url, String imgUrl,
            String content,
            String link, String appName, String hrefName, String nections) {
        String nickname = "";

        // The arguments fill the link_share_message placeholders in this order, and the resulting
        // text is shared as info text.
        String message = context.getString(R.string.link_share_message);
        message = String.format(message, nickname, url, imgUrl, imgUrl, title, content, hrefName,
                url,
                link, appName, hrefName, nections, title);
        shareInfoText(context, message);
    }

    /**
     * The two domestic registration screens get the same intro-origin action and are started
     * without CLEAR_TOP; the caller is finished after each.
     */
    public static void openPhoneReg(final Context context) {
        Intent mIntent = new Intent(context, PhoneRegActivity.class);
        mIntent.setAction("com.drabenia.android.nateon.talk.action.ACTION_PHONE_AUTH_FROM_INTRO");
        ((Activity) context).startActivity(mIntent);
        ((Activity) context).finish();
    }

    public static void openPhoneRegConfirm(final Context context) {
        Intent mIntent = new Intent(context, PhoneRegConfirmActivity.class);
        mIntent.setAction("com.drabenia.android.nateon.talk.action.ACTION_PHONE_AUTH_FROM_INTRO");
        ((Activity) context).startActivity(mIntent);
        ((Activity) context).finish();
    }

    /**
     * The three global-user onboarding helpers clear activities above the target and finish the
     * caller, so Back does not return to the previous step.
     */
    public static void openGlobalPhoneReg(final Context context) {
        Intent mIntent = new Intent(context, GlobalPhoneRegActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
        ((Activity) context).finish();
    }

    public static void openGlobalPhoneRegConfirm(final Context context) {
        Intent mIntent = new Intent(context, GlobalPhoneRegConfirmActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
        ((Activity) context).finish();
    }

    public static void openGlobalNameInput(final Context context) {
        Intent mIntent = new Intent(context, GlobalNameInputActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
        ((Activity) context).finish();
    }

    /**
     * SINGLE_TOP reuses the add screen if it is already on top, instead of stacking a second copy.
     */
    public static void openBuddyListAdd(Context context) {
        Intent intent = new Intent(context, BuddyListAddActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void openTCloudAuth(Context context) {
        context.startActivity(new Intent(context, TCloudAuthActivity.class));
    }

    /**
     * Returns true only when startActivity succeeded. A null or empty URL returns false without
     * launching, a missing handler is caught and gives false, and any other exception reaches the
     * caller.
     */
    public static boolean openUrl(Context context, String url) {
        boolean result = false;

        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logTraceMessage("[Execute URL] " + url);
        }

        if (url == null || url.length() == 0)
            return result;

        Uri uri = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(i);
            result = true;
        } catch (ActivityNotFoundException ane) {
            // 브라우저가 없는 경우 이 예외를 처리.
        }

        return result;
    }

    /**
     * View mode 2 and the current sort mode from BuddyManager are passed under the shared key
     * fields. The variant below also passes preselected buddies.
     */
    public static void openBuddyListEdit(Context context) {
        Intent mIntent = new Intent(context, BuddyListEditActivity.class);
        mIntent.putExtra(viewModeKey, 2);
        mIntent.putExtra(sortTypeKey, BuddyManager.getInstance(context).sortMode);
        context.startActivity(mIntent);
    }

    public static void openBuddyListEditWithBuddies(Context context, ArrayList<Buddy> buddies) {
        Intent intent = new Intent(context, BuddyListEditActivity.class);
        intent.putExtra(viewModeKey, 2);
        intent.putExtra(sortTypeKey, BuddyManager.getInstance(context).sortMode);
        intent.putExtra("Buddy", buddies);
        context.startActivity(intent);
    }

    public static final void openCymeraEditor(final Context context, final String picturePath) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, which
        // leaves info null and selects the install prompt.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.cyworld.camera", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (info == null) {
            // The install button goes to CymeraInstallListener, which tries an explicit launch
            // first and then a market URI.
            ConfirmDialog dialog = new ConfirmDialog(context, R.string.notice, R.string.cymera_install_message);
            dialog.setButtonTexts(context.getString(R.string.cymera_install), context.getString(R.string.cymera_later),
                    new CymeraInstallListener(context));
            dialog.show();
        } else {
            // Explicit component with the package's image-edit action and the picture path,
            // started with request code 0. CLEAR_WHEN_TASK_RESET drops the editor from the task
            // when the task is reset.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.setAction("com.cyworld.camera.action.IMAGE_EDIT");
            intent.setComponent(new ComponentName("com.cyworld.camera", "com.cyworld.cymera.CameraMain"));
            intent.putExtra("picture_path", picturePath);
            ((Activity) context).startActivityForResult(intent, 0);
        }
    }

}
