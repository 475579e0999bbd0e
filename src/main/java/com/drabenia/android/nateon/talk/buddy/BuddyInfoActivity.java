/*
 * Shows a popup profile card for one buddy, passed in the launching Intent as the "Buddy"
 * parcelable, and turns taps on it into buddy actions. onCreate reads the buddy and builds the
 * views in initViews. refreshBuddyInfo then picks which action row is shown and fills the photo
 * and text fields. Only after that is a BuddyAgent created and attached with a BuddyInfoCallback.
 * Clicks arrive in onClick, which opens other screens through intents and TalkIntentLauncher or
 * sends requests through buddyAgent; the close, overlay, back, deny and group-result paths end in
 * hideWithAnimation.
 */
package com.drabenia.android.nateon.talk.buddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.LocaleUtil;
import com.drabenia.android.nateon.lib.RequestBuilder;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.mvoip.VoipCallInfo;
import com.drabenia.android.nateon.mvoip.VoipInCallActivity;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;
import com.drabenia.android.nateon.talk.common.dialog.PopupAlertDialog;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.image.ImageViewerActivity;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;
import com.drabenia.android.nateon.talklib.settings.BuddyPreference;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.util.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements View.OnClickListener so a single onClick switch serves every clickable view here, and
 * ConfirmListener so the VoIP recommend dialog reports its two buttons back to this activity.
 */
public class BuddyInfoActivity extends BaseNateOnActivity implements View.OnClickListener, ConfirmListener {

    /**
     * Read from the "Buddy" Intent extra; onCreate finishes before any view work when it or its
     * buddy ID is null, so most later methods dereference it directly.
     */
    Buddy buddy = null;

    /**
     * Set to this activity in onCreate; showGroupSelectDialog relies on it being an Activity for
     * its isFinishing cast.
     */
    Context context = null;

    /**
     * Created lazily by showProgressDialog and reset to null by dismissProgress, so the next show
     * builds a new dialog with the new message.
     */
    ProgressDialog progressDialog = null;

    /**
     * Created in onCreate after the views are filled, attached with a BuddyInfoCallback there and
     * detached in onDestroy; the accept, deny, add, block and note requests all go through it.
     */
    BuddyAgent buddyAgent = null;

    private LinearLayout overlayLayout = null;
    private LinearLayout talkLayout = null;
    private LinearLayout acceptLayout = null;
    private LinearLayout recommendLayout = null;
    ImageView photoView = null;
    private TextView birthdayText = null;
    TextView buddyNameText = null;
    private TextView talkNameText = null;
    private TextView realNameIdText = null;
    private LinearLayout phoneNumberLayout = null;
    private TextView phoneNumberText = null;
    private ImageButton favoriteButton = null;
    private ImageButton minihompyButton = null;
    private LinearLayout memoTalkLayout = null;
    private LinearLayout voipLayout = null;
    private LinearLayout giftLayout = null;
    private ImageButton birthdayButton = null;
    private ImageView birthdayImage = null;

    /**
     * 10초 후 작업을 실행하는 Timer
     */
    Timer closeTimer = null;

    /**
     * Inflates buddy_info and binds the view fields, so it must run after buddy is set and before
     * refreshBuddyInfo, which reads those fields. The three action rows start hidden here, and the
     * favorite icon picked from BuddyPreference may later be replaced by the disabled one.
     */
    private void initViews() {

        Animation animation = null;
        Paint paint = null;

        // layout root
        setContentView(R.layout.buddy_info);

        overlayLayout = (LinearLayout) findViewById(R.id.friend_info_empty);
        overlayLayout.setOnClickListener(this);

        talkLayout = (LinearLayout) findViewById(R.id.layout_friend_info_talk);
        talkLayout.setVisibility(View.GONE);

        acceptLayout = (LinearLayout) findViewById(R.id.layout_friend_info_accept);
        acceptLayout.setVisibility(View.GONE);

        recommendLayout = (LinearLayout) findViewById(R.id.layout_friend_info_recommend);
        recommendLayout.setVisibility(View.GONE);

        photoView = (ImageView) findViewById(R.id.photo);
        // Placeholder kept until refreshBuddyInfo sets a cached thumbnail or the loader callback
        // delivers one.
        photoView.setImageResource(R.drawable.nateonuc_popup_profile_none);
        photoView.setOnClickListener(this);

        birthdayText = (TextView) findViewById(R.id.birthday);

        buddyNameText = (TextView) findViewById(R.id.buddy_name);

        talkNameText = (TextView) findViewById(R.id.talk_name);

        realNameIdText = (TextView) findViewById(R.id.buddy_realname_id);

        phoneNumberLayout = (LinearLayout) findViewById(R.id.button_phonenumber);
        phoneNumberLayout.setVisibility(View.GONE);
        phoneNumberLayout.setOnClickListener(this);
        phoneNumberText = (TextView) findViewById(R.id.phone_number);
        DeviceInfo.setStrikeThrough(phoneNumberText);

        favoriteButton = (ImageButton) findViewById(R.id.button_favorites);
        // A null cmn leaves the favorite button with its layout background.
        String buddyId = buddy.getBuddyCMN();
        if (buddyId != null) {
            if (BuddyPreference.getInstance(this).isFavoriteBuddy(this, buddyId)) {
                favoriteButton.setBackgroundResource(R.drawable.selector_popup_btn_favorites_on);
            } else {
                favoriteButton.setBackgroundResource(R.drawable.selector_popup_btn_favorites);
            }
        }

        minihompyButton = (ImageButton) findViewById(R.id.button_minihompy);

        memoTalkLayout = (LinearLayout) findViewById(R.id.memo_talk);
        memoTalkLayout.setOnClickListener(this);

        voipLayout = (LinearLayout) findViewById(R.id.phone_voip);
        voipLayout.setOnClickListener(this);

        giftLayout = (LinearLayout) findViewById(R.id.send_gift);
        giftLayout.setOnClickListener(this);

        ImageButton button;
        button = (ImageButton) findViewById(R.id.close);
        button.setOnClickListener(this);

        birthdayImage = (ImageView) findViewById(R.id.image_birthday_desc);
        birthdayButton = (ImageButton) findViewById(R.id.button_birthday);
        // On the buddy's birthday the button is shown and animated for everyone, but only
        // non-global users get the localized description image and a click listener; for global
        // users tapping it does nothing and the image keeps its layout visibility.
        boolean isBirthdayToday = TalkShortcutUtils.isBirthdayToday(buddy);
        if (isBirthdayToday) {
            if (!SettingHelper.isGlobalUser(context)) {
                if (LocaleUtil.isKorean()) {
                    birthdayImage.setImageResource(R.drawable.profile_birth_kor);
                } else {
                    birthdayImage.setImageResource(R.drawable.profile_birth_eng);
                }
                birthdayImage.setVisibility(View.VISIBLE);
                birthdayButton.setOnClickListener(this);
            }
            birthdayButton.setVisibility(View.VISIBLE);
            animation = AnimationUtils.loadAnimation(this, R.anim.buddy_info_birthday);
            // Keeps the birthday button at the animation's last frame instead of snapping back
            // when the animation ends.
            animation.setFillAfter(true);
            birthdayButton.startAnimation(animation);
        } else {
            birthdayImage.setVisibility(View.GONE);
            birthdayButton.setVisibility(View.GONE);
        }

        animation = AnimationUtils.loadAnimation(this, R.anim.friend_popup_fade_in);
        // The overlay fade-in is delayed 200 ms after it is started.
        animation.setStartOffset(200);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        // Alpha 178 of 255 is about 70% opacity, giving translucent black 0xB2000000;
        // hideWithAnimation sets the same color before its fade-out.
        paint.setAlpha(178);
        overlayLayout.setBackgroundColor(paint.getColor());
        overlayLayout.startAnimation(animation);

        // The card slides up on entry while the activity underneath gets no exit animation.
        overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * 친구 정보에 따라 버튼 상태, 프로필 이미지, 정보 텍스트 갱신
     */
    private void refreshBuddyInfo() {

        // Three outcomes, keyed on whether the cmn is in BuddyManager's id map or the buddy is a
        // pending request, which the id map does not hold. A phone user gets accept/deny. Buddy type 4, or a cmn that is missing or not listed, gets add/block.
        // Anyone else gets the talk actions, with favorites enabled only when the logged flag is
        // set.
        if (buddy.getBuddyCMN() != null
                && buddy.getBuddyCMN().length() != 0
                && (BuddyManager.getInstance(context).getBuddyById().containsKey(buddy.getBuddyCMN())
                        || buddy.isPhoneUserFlag())) {
            // Every branch sets all three action rows explicitly, so exactly one of talk, accept
            // and recommend ends up visible however the buddy's state changed since the last call.
            if (buddy.isPhoneUserFlag()) {
                favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
                favoriteButton.setEnabled(false);

                talkLayout.setVisibility(View.GONE);

                acceptLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                Button button;
                button = (Button) findViewById(R.id.button_accept);
                // Accept leads to showGroupSelectDialog and from there to applyBuddyResult; deny
                // goes straight to removeBuddy.
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.button_deny);
                button.setOnClickListener(this);
            } else {
                if (buddy.getBuddyType() == 4) {
                    favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
                    favoriteButton.setEnabled(false);

                    talkLayout.setVisibility(View.GONE);

                    acceptLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.VISIBLE);
                    Button button;
                    button = (Button) findViewById(R.id.button_add);
                    button.setOnClickListener(this);
                    button = (Button) findViewById(R.id.button_block);
                    button.setOnClickListener(this);
                } else {
                    // Once disabled here, the favorite button is never re-enabled by this class,
                    // and refreshFavoriteButton leaves a disabled button alone.
                    if (buddy.isLoggedInFlag()) {
                        favoriteButton.setOnClickListener(this);
                    } else {
                        favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
                        favoriteButton.setEnabled(false);
                    }
                    talkLayout.setVisibility(View.VISIBLE);
                    acceptLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);

                    // Global users lose the gift entry and the VoIP entry gets the
                    // selector_popup_btn_03 background.
                    if (SettingHelper.isGlobalUser(context)) {
                        giftLayout.setVisibility(View.GONE);
                        voipLayout.setBackgroundResource(R.drawable.selector_popup_btn_03);
                    }
                }
            }
        } else {

            favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
            favoriteButton.setEnabled(false);

            talkLayout.setVisibility(View.GONE);

            acceptLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);

            Button button;
            button = (Button) findViewById(R.id.button_add);
            button.setOnClickListener(this);
            button = (Button) findViewById(R.id.button_block);
            button.setOnClickListener(this);
        }

        // The minihompy button appears only when hasCyworld is true, and only then receives a
        // click listener.
        if (buddy.hasCyworld()) {
            minihompyButton.setVisibility(View.VISIBLE);
            minihompyButton.setOnClickListener(this);
        } else {
            minihompyButton.setVisibility(View.GONE);
        }

        if (buddy != null) {
            String buddyId = buddy.getBuddyCMN();
            // A cached thumbnail is shown at once; on a miss an ImageLoader fetches the URL built
            // from thumbnail_img_90 and the cmn into the PROFILE cache, and BuddyImageCallback
            // receives the result.
            Bitmap bm = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(this, buddyId);
            if (bm != null) {
                photoView.setImageBitmap(bm);
            } else {
                ImageLoader loader = new ImageLoader(this.getApplicationContext());
                loader.loadInto(CacheType.PROFILE, String.format(getString(R.string.thumbnail_img_90), buddyId), null);
                loader.setCallback(new BuddyImageCallback(this));
            }
        }

        // BuddyManager decides which name to show for this buddy.
        buddyNameText.setText(BuddyManager.getInstance(context).resolveDisplayName(buddy));
        String birthday = buddy.getStatusMessage();
        // An 8-character status message is shown as its characters 5-6 and 7-8 joined by a dot, so
        // 12345678 becomes 56.78; null or any other length hides the field.
        if (birthday != null && birthday.length() == 8) {
            birthdayText.setText(birthday.substring(4, 6) + "." + birthday.substring(6, 8));
            birthdayText.setVisibility(View.VISIBLE);
        } else {
            birthdayText.setVisibility(View.GONE);
        }
        // User Id
        if ((buddy.getBuddyType() == 1) && !buddy.isMobileBuddy()) {
            talkNameText.setSingleLine();
            String pictureUrl = "";
            if (buddy.getPictureURL() != null && buddy.getPictureURL().length() > 0) {
                pictureUrl = buddy.getPictureURL() + " ";
            }
            realNameIdText.setText(pictureUrl + buddy.getDisplayBuddyID());
        }
        String nickName = buddy.getBuddyNickName();
        if (nickName != null) {
            // The nickname goes through EmoticonManager before display; a null nickname clears the
            // field.
            talkNameText.setText(EmoticonManager.getInstance(context).createShiftedEmoticonText(nickName));
        } else {
            talkNameText.setText("");
        }

        // mobile number
        if (buddy.hasBuddyMobile() && buddy.getBuddyType() != 4) {
            String phoneNumber = buddy.getBuddyMobile();
            String phoneCC = buddy.getEmail();
            String phoneCCStr = "";
            // The "+<value> " prefix is added only when getEmail is non-empty and differs from the
            // digits left after stripping non-digits from getAuthCountryCode. For example, "82"
            // against "+82" gives no prefix, while "1" against "+82" gives "+1 ".
            if (phoneCC != null && phoneCC.length() != 0 && SettingHelper.getAuthCountryCode(context).replaceAll("\\D", "").equals(phoneCC) == false) {
                phoneCCStr = "+" + phoneCC + " ";
            }
            // The whole number must be 0 followed by 9 or 10 digits, so 0101234567 (10 characters)
            // shows, while any number with a plus sign, dashes or spaces hides the row.
            Pattern p = Pattern.compile("0\\d{9,10}");
            Matcher m = p.matcher(phoneNumber);
            if (m.matches()) {
                phoneNumberLayout.setVisibility(View.VISIBLE);
                // The shown text is the optional country prefix plus the formatted number; the
                // dial action in onClick uses the raw getBuddyMobile value instead.
                phoneNumberText.setText(phoneCCStr
                        + StringUtils.formatPhoneNumber(phoneNumber, null));
            } else {
                phoneNumberLayout.setVisibility(View.GONE);
            }
        } else {
            phoneNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same three-way action-row choice and minihompy rule as the first part of
     * refreshBuddyInfo, without touching the photo or texts; both places must change together to
     * keep the rules consistent.
     */
    private void refreshButtons() {

        if (buddy.getBuddyCMN() != null
                && buddy.getBuddyCMN().length() != 0
                && (BuddyManager.getInstance(context).getBuddyById().containsKey(buddy.getBuddyCMN())
                        || buddy.isPhoneUserFlag())) {
            if (buddy.isPhoneUserFlag()) {
                favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
                favoriteButton.setEnabled(false);

                talkLayout.setVisibility(View.GONE);

                acceptLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                Button button;
                button = (Button) findViewById(R.id.button_accept);
                button.setOnClickListener(this);
                button = (Button) findViewById(R.id.button_deny);
                button.setOnClickListener(this);
            } else {
                if (buddy.getBuddyType() == 4) {
                    favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
                    favoriteButton.setEnabled(false);

                    talkLayout.setVisibility(View.GONE);

                    acceptLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.VISIBLE);
                    Button button;
                    button = (Button) findViewById(R.id.button_add);
                    button.setOnClickListener(this);
                    button = (Button) findViewById(R.id.button_block);
                    button.setOnClickListener(this);
                } else {
                    if (buddy.isLoggedInFlag()) {
                        favoriteButton.setOnClickListener(this);
                    } else {
                        favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
                        favoriteButton.setEnabled(false);
                    }
                    talkLayout.setVisibility(View.VISIBLE);
                    acceptLayout.setVisibility(View.GONE);
                    recommendLayout.setVisibility(View.GONE);

                    if (SettingHelper.isGlobalUser(context)) {
                        giftLayout.setVisibility(View.GONE);
                        voipLayout.setBackgroundResource(R.drawable.selector_popup_btn_03);
                    }
                }
            }
        } else {

            favoriteButton.setBackgroundResource(R.drawable.nateonuc_popup_btn_disable);
            favoriteButton.setEnabled(false);

            talkLayout.setVisibility(View.GONE);

            acceptLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.VISIBLE);

            Button button;
            button = (Button) findViewById(R.id.button_add);
            button.setOnClickListener(this);
            button = (Button) findViewById(R.id.button_block);
            button.setOnClickListener(this);
        }

        if (buddy.hasCyworld()) {
            minihompyButton.setVisibility(View.VISIBLE);
            minihompyButton.setOnClickListener(this);
        } else {
            minihompyButton.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the favorite state from BuddyPreference each time the activity resumes; a disabled
     * button keeps its disabled background.
     */
    private void refreshFavoriteButton() {
        if (favoriteButton.isEnabled()) {
            String buddyId = buddy.getBuddyCMN();
            if (buddyId != null) {
                if (BuddyPreference.getInstance(this).isFavoriteBuddy(this, buddyId)) {
                    favoriteButton.setBackgroundResource(R.drawable.selector_popup_btn_favorites_on);
                } else {
                    favoriteButton.setBackgroundResource(R.drawable.selector_popup_btn_favorites);
                }
            }
        }
    }

    /**
     * The same cache-then-loader lookup as refreshBuddyInfo for the profile thumbnail keyed by the
     * cmn.
     */
    private void loadProfileImage() {
        if (buddy != null) {
            String buddyId = buddy.getBuddyCMN();
            Bitmap bm = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(this, buddyId);
            if (bm != null) {
                photoView.setImageBitmap(bm);
            } else {
                ImageLoader loader = new ImageLoader(this.getApplicationContext());
                loader.loadInto(CacheType.PROFILE, String.format(getString(R.string.thumbnail_img_90), buddyId), null);
                loader.setCallback(new BuddyImageCallback(this));
            }
        }
    }

    /**
     * 10초 후 실행되는 타이머 시작
     */
    void startCloseTimer() {

        // Each call makes a new Timer and overwrites closeTimer; BuddyInfoRefreshTask then runs on
        // that Timer's own background thread, not the UI thread.
        closeTimer = new Timer();
        closeTimer.schedule(new BuddyInfoRefreshTask(this), 10 * 1000);
    }

    /**
     * 친구 정보 텍스트 갱신
     */
    private void refreshInfoTexts() {

        // Follows the same text rules as the second half of refreshBuddyInfo: name, dotted status
        // field, id line, nickname, and phone row with its country prefix.
        buddyNameText.setText(BuddyManager.getInstance(context).resolveDisplayName(buddy));
        String birthday = buddy.getStatusMessage();
        if (birthday != null && birthday.length() == 8) {
            birthdayText.setText(birthday.substring(4, 6) + "." + birthday.substring(6, 8));
            birthdayText.setVisibility(View.VISIBLE);
        } else {
            birthdayText.setVisibility(View.GONE);
        }
        // User Id
        if ((buddy.getBuddyType() == 1) && !buddy.isMobileBuddy()) {
            talkNameText.setSingleLine();
            String pictureUrl = "";
            if (buddy.getPictureURL() != null && buddy.getPictureURL().length() > 0) {
                pictureUrl = buddy.getPictureURL() + " ";
            }
            realNameIdText.setText(pictureUrl + buddy.getDisplayBuddyID());
        }
        String nickName = buddy.getBuddyNickName();
        if (nickName != null) {
            talkNameText.setText(EmoticonManager.getInstance(context).createShiftedEmoticonText(nickName));
        } else {
            talkNameText.setText("");
        }

        // mobile number
        if (buddy.hasBuddyMobile() && buddy.getBuddyType() != 4) {
            String phoneNumber = buddy.getBuddyMobile();
            String phoneCC = buddy.getEmail();
            String phoneCCStr = "";
            if (phoneCC != null && phoneCC.length() != 0 && SettingHelper.getAuthCountryCode(context).replaceAll("\\D", "").equals(phoneCC) == false) {
                phoneCCStr = "+" + phoneCC + " ";
            }
            Pattern p = Pattern.compile("0\\d{9,10}");
            Matcher m = p.matcher(phoneNumber);
            if (m.matches()) {
                phoneNumberLayout.setVisibility(View.VISIBLE);
                phoneNumberText.setText(phoneCCStr
                        + StringUtils.formatPhoneNumber(phoneNumber, null));
            } else {
                phoneNumberLayout.setVisibility(View.GONE);
            }
        } else {
            phoneNumberLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 타이머 취소
     */
    void cancelCloseTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
        }

        // Marks that no timer is pending; a cancelled java.util.Timer cannot schedule again, and
        // startCloseTimer builds a new one.
        closeTimer = null;
    }

    /**
     * False both before the first showProgressDialog and after dismissProgress, since dismissal
     * drops the dialog.
     */
    boolean isProgressShowing() {
        if (progressDialog != null) {
            return progressDialog.isShowing();
        } else {
            return false;
        }
    }

    /**
     * The message is set only when the dialog is created, so a call while a dialog still exists
     * reshows it with the old text and ignores stringResId; ConsumeKeyListener is installed as its
     * key listener.
     */
    void showProgressDialog(int stringResId) {

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(BuddyInfoActivity.this);
            progressDialog.setMessage(getString(stringResId));
            progressDialog.setOnKeyListener(new ConsumeKeyListener(this));
        }

        progressDialog.show();
    }

    void dismissProgress() {
        // While finishing, the dialog and the field are left as they are.
        if (this.isFinishing()) {
            return;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The recommend prompt gets the buddy name in both format slots, or the buddy ID in both when
     * the name is null; the recommend button reaches onConfirmButtonClick, which sends a note to
     * the buddy ID.
     */
    private void showRecommendDialog() {

        String buddyName = buddy.getBuddyName();
        String messageFormat = (buddyName != null)
                ? getString(R.string.voip_message_recommend_dialog)
                : getString(R.string.voip_message_recommend_dialog);
        String message = (buddyName != null)
                ? String.format(messageFormat, buddyName, buddyName)
                : String.format(messageFormat, buddy.getBuddyID(), buddy.getBuddyID());

        ConfirmDialog dialog = new ConfirmDialog(BuddyInfoActivity.this,
                getString(R.string.voip_call_title),
                message,
                getString(R.string.recommend),
                getString(R.string.close));
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * A null group skips the accept request, but the card closes either way.
     */
    void applyBuddyResult(BuddyGroup buddyGroup) {

        if (buddyGroup != null) {
            buddyAgent.acceptBuddy(buddy, buddyGroup.getGroupId());
        }
        hideWithAnimation();
    }

    /**
     * Sends the reject request and closes the card at once, without waiting for any reply.
     */
    private void removeBuddy() {
        buddyAgent.rejectBuddy(buddy);
        hideWithAnimation();
    }

    /**
     * Checks in order: stored user info (none means the tap does nothing), primary account, the
     * buddy's VoIP flag, a busy phone, and VoipInCallActivity.m_bVoIPProcessing. Only when all
     * pass does it start VoipInCallActivity with mode 0 and a VoipCallInfo. A buddy without VoIP
     * gets the same recommend prompt as showRecommendDialog.
     */
    private void startVoipCall() {

        NateOnUser userInfo = SettingHelper.getUserInfo(context);
        if (userInfo != null) {
            // VoIP 통화 시작
            if (!RequestBuilder.isPrimaryAccount(context)) {
                PopupAlertDialog dialog = new PopupAlertDialog(context, R.string.voip_call_title, R.string.voip_message_disable_dialog);
                dialog.show();
            } else {
                if (buddy.isVoipBuddy() == true) {
                    if (DeviceInfo.isPhoneBusy(context)) {
                        PopupAlertDialog dialog = new PopupAlertDialog(context, R.string.voip_call_title,
                                R.string.voip_message_phone_busy);
                        dialog.show();
                    } else {
                        if (VoipInCallActivity.m_bVoIPProcessing == false) {
                            String strOwnUserId = userInfo.loginId;
                            String strOwnUserName = userInfo.name;
                            String strBuddyDicplayName = buddy.getBuddyName();
                            // The buddy ID fills both the user-id and the login-id slots of
                            // VoipCallInfo.
                            String strBuddyUserId = buddy.getBuddyID();
                            String strBuddyLoginId = buddy.getBuddyID();
                            String strTicket = userInfo.ticket;
                            VoipCallInfo info = new VoipCallInfo(strOwnUserId, strOwnUserName, strBuddyUserId, strBuddyLoginId,
                                    strBuddyDicplayName, strTicket);

                            Intent intent = new Intent(this, VoipInCallActivity.class);
                            intent.putExtra("mVoIPMode", 0);
                            intent.putExtra("CallInfos", info);
                            startActivity(intent);
                        } else {
                            PopupAlertDialog dialog = new PopupAlertDialog(context, R.string.voip_call_title,
                                    R.string.voip_message_voip_busy);
                            dialog.show();
                        }
                    }
                } else {
                    String buddyName = buddy.getBuddyName();
                    String messageFormat = (buddyName != null)
                            ? getString(R.string.voip_message_recommend_dialog)
                            : getString(R.string.voip_message_recommend_dialog);
                    String message = (buddyName != null)
                            ? String.format(messageFormat, buddyName, buddyName)
                            : String.format(messageFormat, buddy.getBuddyID(), buddy.getBuddyID());

                    ConfirmDialog dialog = new ConfirmDialog(BuddyInfoActivity.this,
                            getString(R.string.voip_call_title),
                            message,
                            getString(R.string.recommend),
                            getString(R.string.close));
                    dialog.setListener(this);
                    dialog.show();
                }
            }
        }
    }

    /**
     * When no animation is attached to the overlay, fades it out and hands the end of the fade to
     * FinishAnimationListener. If one is attached, such as a running fade-in or an earlier
     * fade-out, it finishes at once, so a second tap during the fade does not restart it.
     */
    final void hideWithAnimation() {

        Animation animation = null;

        if (overlayLayout.getAnimation() == null) {
            animation = AnimationUtils.loadAnimation(this, R.anim.friend_popup_fade_out);
            animation.setAnimationListener(new FinishAnimationListener(this));
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setAlpha(178);
            overlayLayout.setBackgroundColor(paint.getColor());
            overlayLayout.startAnimation(animation);
        } else {
            finish();
        }
    }

    /**
     * Posts a RecommendFailedRunnable for this activity to the UI thread; runOnUiThread runs it
     * directly when already on the UI thread.
     */
    void hideOnUiThread() {
        runOnUiThread(new RecommendFailedRunnable(this));
    }

    /**
     * The viewer opens only when a profile thumbnail is already cached, and gets
     * url_nateon_profile_image formatted with the cmn as ina_url; a null cmn does nothing, and a
     * cache miss shows a toast instead.
     */
    private void showProfileImage() {
        Intent intent = null;
        if (buddy != null) {
            String buddyId = buddy.getBuddyCMN();
            if (buddyId != null) {
                Bitmap bm = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(this, buddyId);

                if (bm != null) {
                    String url = String.format(getString(R.string.url_nateon_profile_image), buddyId);
                    intent = new Intent(this, ImageViewerActivity.class);
                    intent.putExtra("ina_url", url);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoom_enter, R.anim.hold);
                } else {
                    Toast.makeText(this, getString(R.string.friend_no_profile_image), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shows a single-choice list from BuddyRequestListAdapter with nothing preselected (-1),
     * handing both this activity and the adapter to BuddyInfoItemClickListener.
     */
    private void showGroupSelectDialog() {
        BuddyRequestListAdapter adapter = new BuddyRequestListAdapter(this);

        try {
            // Showing a dialog on a finishing window would fail, so it returns early; other
            // exceptions are only logged, and only when debug logging is on.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.friend_select_group));
            builder.setSingleChoiceItems(adapter, -1, new BuddyInfoItemClickListener(this, adapter));
            builder.show();
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorMessage("AlertDialog..." + e.getMessage());
            }
        }
    }

    /**
     * When SettingHelper.isDisplayed is true, opens the getCyworld value through TalkShortcutUtils
     * with the last login id; otherwise it shows a failure toast and broadcasts
     * ACTION_REQUEST_TICKET.
     */
    private void openMinihompy() {
        if (buddy != null && buddy.hasCyworld()) {
            if (SettingHelper.isDisplayed(context)) {
                TalkShortcutUtils.openUrl(context, SettingHelper.getLastLoginId(context), buddy.getCyworld());
            } else {
                Toast.makeText(context, R.string.request_fail, Toast.LENGTH_SHORT).show();
                Intent requestTicketIntent = new Intent("com.drabenia.android.nateon.talk.action.ACTION_REQUEST_TICKET");
                context.sendBroadcast(requestTicketIntent);
            }
        }
    }

    /**
     * Flips the stored favorite state through BuddyManager and sets the icon for the new state
     * directly, without reading BuddyPreference again.
     */
    private void toggleFavorite() {
        if (buddy != null) {
            String buddyId = buddy.getBuddyCMN();
            if (buddyId != null) {
                if (BuddyPreference.getInstance(this).isFavoriteBuddy(this, buddyId)) {
                    BuddyManager.getInstance(context).removeFavorite(this, buddyId, true);
                    favoriteButton.setBackgroundResource(R.drawable.selector_popup_btn_favorites);
                } else {
                    BuddyManager.getInstance(context).addFavorite(this, buddyId);
                    favoriteButton.setBackgroundResource(R.drawable.selector_popup_btn_favorites_on);
                }
            }
        }
    }

    /**
     * The buddy check comes first because initViews reads the buddy; a missing extra or null buddy
     * ID finishes with no views built. buddyAgent is created after the screen is filled, and
     * clicks are only dispatched after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent;
        context = this;

        intent = getIntent();
        if (intent != null) {
            buddy = intent.getParcelableExtra("Buddy");
        }

        if (buddy == null || buddy.getBuddyID() == null) {
            finish();
            return;
        }

        initViews();
        refreshBuddyInfo();
        buddyAgent = new BuddyAgent(context);
        buddyAgent.attach(new BuddyInfoCallback(BuddyInfoActivity.this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to this screen, syncing the favorite icon with
        // the stored state.
        refreshFavoriteButton();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the early finish in onCreate, where buddyAgent is never created.
        if (buddyAgent != null) {
            buddyAgent.detach();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on view id; the close button and the dimmed overlay both lead to
        // hideWithAnimation, like the back key.
        switch (v.getId()) {
            case R.id.friend_info_empty:
                hideWithAnimation();
                break;
            case R.id.button_favorites:
                toggleFavorite();
                break;
            case R.id.button_minihompy:
                openMinihompy();
                break;
            case R.id.photo:
                showProfileImage();
                break;
            case R.id.button_phonenumber:
                // 휴대폰 번호로 전화 다이얼 화면 열기
                if (buddy.hasBuddyMobile()) {
                    String number = buddy.getBuddyMobile();
                    if ((number != null) && !("".equals(number))) {
                        // ACTION_DIAL opens the dialer with the raw stored number without placing
                        // the call; a missing dialer is caught and logged.
                        Uri uri = Uri.parse("tel:" + number);
                        try {
                            intent = new Intent(Intent.ACTION_DIAL, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            DebugLog.logException(e);
                        }
                    }
                }
                break;
            case R.id.memo_talk:
                TalkIntentLauncher.openNoteListForBuddy(this, buddy);
                break;
            case R.id.phone_voip:
                startVoipCall();
                break;
            case R.id.send_gift:
            // The gift entry and the birthday button both open the gift screen with a one-element
            // list holding this buddy.
            case R.id.button_birthday:
                if (buddy != null) {
                    ArrayList<Buddy> buddies = new ArrayList<Buddy>(1);
                    buddies.add(buddy);
                    TalkIntentLauncher.openGiftSend(this, buddies);
                }
                break;
            case R.id.button_accept:
                showGroupSelectDialog();
                break;
            case R.id.button_deny:
                removeBuddy();
                break;
            case R.id.button_add:
                String userId = buddy.getBuddyCMN();
                // Sends a vCard add for this buddy, keyed by its cmn.
                buddyAgent.sendVCardAdd(buddy, userId);
                break;
            case R.id.button_block:
                // Type 4 buddies are blocked by a status change to 'B'; others go through
                // blockBuddies with a one-element list of the buddy ID, and both paths pass the
                // cmn.
                if (buddy.getBuddyType() == 4) {
                    buddyAgent.changeBuddyStatus(buddy, 'B', buddy.getBuddyCMN());
                } else {
                    ArrayList<String> sns = new ArrayList<String>();
                    sns.add(buddy.getBuddyID());
                    buddyAgent.blockBuddies(sns, buddy.getBuddyCMN());
                }
                break;
            case R.id.close:
                hideWithAnimation();
                break;
        }
    }

    @Override
    public boolean onConfirmButtonClick() {
        // Reached from the recommend dialog's confirm button; sends a note to the buddy ID.
        buddyAgent.sendNote(buddy.getBuddyID());
        return false;
    }

    @Override
    public boolean onCancelButtonClick() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes through the fade-out instead of the default immediate finish.
        hideWithAnimation();
    }
}
