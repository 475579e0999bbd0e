/*
 * Shows and edits the signed-in user's own profile: photo, name, ID, introduction, home, birthday
 * and phone numbers, plus who may see the home, birthday and phone entries. loadUserInfo copies
 * the stored user record into fields, and refreshProfileViews then pushes those fields and the
 * stored login preferences into the views, so it must run after loadUserInfo. Server requests
 * leave as broadcasts. Their replies arrive as broadcasts through the registered ProfileReceiver
 * into handleProfileIntent, which dismisses the progress dialog and redraws the affected row. A
 * photo change goes camera or gallery, then the crop screen, then a temp file that is previewed
 * and uploaded with HttpTask; it is copied over profile.jpg on success and removed on failure. The
 * isLoading flag, set by showProgress and cleared by dismissProgress, makes isNetworkReady refuse
 * new requests while one is pending, and a 30-second timer runs alongside each progress dialog.
 */
package com.drabenia.android.nateon.talk.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.AppConfig;
import com.drabenia.android.nateon.lib.data.user.NateOnUser;
import com.drabenia.android.nateon.lib.http.HttpTask;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.preference.LoginPreference;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.image.ImageFileHelper;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;
import com.drabenia.android.nateon.talklib.image.crop.CropImageActivity;
import com.drabenia.android.nateon.talklib.settings.SettingHelper;
import com.drabenia.util.StringUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.Timer;

/**
 * 내 프로필 설정 화면
 */
public class MyProfile extends BaseNateOnActivity implements View.OnClickListener {

    /** 프로필 파일명 */
    public static final String PROFILE_FILE_NAME = "profile.jpg";
    
    /** 임시 프로필 파일명 */
    public static final String TEMP_PROFILE_FILE_NAME = "profile_temp.jpg";
    
    // 리퀘스트 코드
    /** 카메라 이미지 촬영 */
    private final int REQUEST_PHOTO_CAPTURE = 0;
    
    /** 이미지 선택 */
    private final int REQUEST_PHOTO_ALBUM = 1;
    
    /** 프로필 사진 변경 */
    private final int REQUEST_PHOTO_DELETE = 2;
    
    /** 이미지 자르기 */
    private final int REQUEST_PHOTO_CROP = 3;
    
    /** 이름 변경 */
    private final int REQUEST_EDIT_NAME = 4;
    
    /** 프로필 사진 고정영역 */
    ImageView profilePhoto;
    
    /** 프로필 정보 변경 버튼 */
    private Button profileEditButton;
    
    /** 프로필 이름 */
    private TextView profileName;
    
    /** 프로필 아이디 */
    private TextView profileId;
    /** 자기소개(닉네임) */
    private TextView nickNameView;
    
    /** 이메일 아이디 도메인 영역 */
    private LinearLayout emailIdLayout;

    /** 기본홈 영역 */
    private RelativeLayout defaultHomeLayout;
    
    /** 기본홈 아이콘 */
    private ImageView defaultHomeIcon;
    
    /** 기본홈 공개 설정 */
    private TextView defaultHomeOpen;
    
    /** 기본홈 정보 */
    private TextView defaultHomeContents;
    
    /** 생일 영역 */
    private RelativeLayout birthLayout;
    
    /** 생일 정보 */
    private TextView birthContents;
    
    /** 생일 공개 설정 */
    private TextView birthOpen;
    
    /** 인증전화번호 영역 */
    private RelativeLayout authPhoneLayout;
    
    /** 인증전화번호 */
    private TextView authPhoneContents;
    
    /** 사용전화번호 영역 */
    private LinearLayout usePhoneLayout;
    
    /** 사용전화번호 */
    private TextView usePhoneContents;
    
    /** 사용전화번호 공개 설정 */
    private TextView usePhoneOpen;
    
    /** 전화번호 아이디 영역 */
    private LinearLayout phoneIdLayout;
    
    /** 회원가입 버튼 영역 */
    private Button memberRegisterButton;
    
    /**
     * Set to this activity at the start of onCreate. SettingHelper, LoginPreference and the toasts
     * all use it, so it must be set before loadUserInfo or any refresh runs.
     */
    Context context;
    
    /** 프로필 파일 헬퍼 */
    ImageFileHelper imageFiles;
    
    /** 카메라 촬영 파일 경로 */
    String captureFilePath = null;
    
    /**
     * Non-null only between showProgress and dismissProgress or onDestroy. showProgress builds a
     * dialog only while this is null, so a second request made while one is pending opens no new
     * dialog.
     */
    private ProgressDialog progressDialog;
    
    // 유저 정보.
    /** 유저 번호 */
    private String userId;
    
    /** 유저명 */
    private String userName;
    
    /** 자기소개 */
    private String nickName;
    
    /** 사용자 아이디 */
    private String loginId;
    
    /** 생년월일 */
    private String birthDate;
    
    /** 생일 구분값 */
    private int birthType;
    
    /** 인증전화번호 */
    private String authPhone;
    
    /** 사용전화번호 */
    private String usePhone;
    
    /** 업로드 핸들러 */
    private Handler uploadHandler = new MyProfileUpdateHandler(this);
    
    /** 프로필 이미지 삭제 핸들러 */
    Handler deleteHandler = new MyProfileStatusHandler(this);
    
    //타임아웃 타이머.
    private Timer timer;
    
    // 타임아웃 작업.
    private ProfileUpdateTask timeoutTask;
    
    // 서버 요청 진행 중 여부
    private boolean isLoading = false;
    
    /** 재사용하는 토스트 */
    private Toast toast = null;
    
    /** 프로필 정보 변경 리시버 */
    private ProfileReceiver profileReceiver = null;
    
    /** 프로필 핸들러 */
    Handler profileHandler = new ProfileHandler(this);
    
    /** 타임아웃 체크 상수. */
    private static final long TIMEOUT_MS = 30000L;
    
    /**
     * 서버로부터 프로필 썸네일 이미지 다운로드를 요청한다
     */
    private void requestProfileThumbnail() {
        
        DebugLog.logDebugMessage("서버로부터 프로필 이미지 다운로드 호출");
        // A fresh ImageLoader and callback are made on every call. The downloaded image is handed
        // to ProfileImageCallback rather than returned here.
        ImageLoader imageLoader = new ImageLoader(getApplicationContext());
        imageLoader.setCallback(new ProfileImageCallback(this));
        // Fills userId into the thumbnail_img_90 format string to build the URL. NO_CACHE makes
        // each call fetch the image again instead of reusing a cached copy.
        imageLoader.preload(CacheType.NO_CACHE, String.format(getString(R.string.thumbnail_img_90), userId));
    }
    
    /**
     * 네트워크가 가능하면 프로필 정보와 썸네일을 서버로부터 가져오기
     */
    private void requestProfileFromServer() {
        
        // isNetworkReady is false while a request is pending, and then no toast is shown. It is
        // also false when the network type is invalid, and then it shows the network-error toast.
        // In either case neither the profile info nor the thumbnail is requested.
        if (isNetworkReady()) {
            requestProfileInfo();
            downloadProfileThumbnail();
        }
    }
    
    /**
     * 프로필 정보를 서버로부터 가져오기
     */
    private void requestProfileInfo() {
        
        // The progress dialog sets isLoading and starts the timeout before the broadcast goes out.
        // It stays up until an ACTION_GET_PROFILE broadcast reaches handleProfileIntent, or until
        // dismissProgress runs.
        showProgress(getString(R.string.waiting));
        Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_GET_PROFILE");
        intent.putExtra("IsSelf", true);
        intent.putExtra("IsSettingProfile", true);
        
        // The request leaves as a broadcast with the IsSelf and IsSettingProfile flags. This
        // screen only learns the outcome through the ACTION_GET_PROFILE action it registers for in
        // registerProfileReceiver.
        sendBroadcast(intent);
    }
    
    /**
     * 사용자 정보를 새로 고쳐서 화면에 반영
     */
    private void reloadProfile() {
        // Dismissing first clears isLoading and cancels the timeout. loadUserInfo must come before
        // refreshProfileViews because the views are filled from the fields it sets.
        dismissProgress();
        
        loadUserInfo();
        refreshProfileViews();
    }
    
    /**
     * 서버로부터 프로필 썸네일 이미지를 새로 받아오기
     */
    private void downloadProfileThumbnail() {
        
        // Any exception while building or preloading is caught and only logged, and only when
        // logging is enabled. The photo already on screen stays in that case.
        try {
            DebugLog.logDebugMessage("서버로부터 프로필 이미지 다운로드 호출");
            ImageLoader imageLoader = new ImageLoader(getApplicationContext());
            imageLoader.setCallback(new ProfileImageCallback(this));
            imageLoader.preload(CacheType.NO_CACHE, String.format(getString(R.string.thumbnail_img_90), userId));
            
        } catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logFailureMessage("Profile photo don't exist.");
            }
        }
    }
    
    /**
     * 서버로 프로필 정보 초기화를 요청한다.
     */
    void deleteProfileImage() {
        // The last login ID is sent as parameter t. HttpTask reports the outcome to deleteHandler,
        // and it gets false as its last argument, which the upload task in uploadProfilePhoto does
        // not pass.
        String my_email = SettingHelper.getLastLoginId(context);
        Hashtable params = new Hashtable();
        params.put("t", my_email);
        HttpTask task = new HttpTask(this, deleteHandler, getString(R.string.setting_myprofile_photo_deleting), false);
        String url = AppConfig.serverUrl("http://img.profile-service.example/action/DeleteProfileImage.do");
        task.requestDelete(url, params);
    }
    
    /**
     * 화면 초기화
     */
    private void initViews() {
        
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.setting_myprofile);
        
        // 타이틀 영역
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.layout_comm_title);
        titleLayout.setTitleResource(this, R.string.title_txt_setting_myprofile);
        
        profilePhoto = (ImageView) findViewById(R.id.profile_photo);
        // The photo and the edit button share one click case in onClick, which opens the
        // photo-change dialog.
        profilePhoto.setOnClickListener(this);
        profileEditButton = (Button) findViewById(R.id.profile_edit_btn);
        profileEditButton.setOnClickListener(this);
        
        profileName = (TextView) findViewById(R.id.profile_name);
        DeviceInfo.setStrikeThrough(profileName);
        profileId = (TextView) findViewById(R.id.profile_id);
        nickNameView = (TextView) findViewById(R.id.setting_myprofile_name);
        // Tapping the introduction text opens MyProfileEdit for result REQUEST_EDIT_NAME.
        // onActivityResult then reads the NickName extra from it.
        nickNameView.setOnClickListener(this);
        
        
        emailIdLayout = (LinearLayout) findViewById(R.id.profile_layout_emailid);
        
        defaultHomeLayout = (RelativeLayout) findViewById(R.id.layout_default_home);
        defaultHomeIcon = (ImageView) findViewById(R.id.profile_default_home_icon);
        // updateDefaultHome sets this listener again each time the home row is shown.
        defaultHomeIcon.setOnClickListener(this);
        defaultHomeOpen = (TextView) findViewById(R.id.profile_default_home_open);
        defaultHomeOpen.setOnClickListener(this);
        defaultHomeContents = (TextView) findViewById(R.id.profile_default_home_contents);
        
        birthLayout = (RelativeLayout) findViewById(R.id.layout_birth);
        birthContents = (TextView) findViewById(R.id.profile_birth_contents);
        birthOpen = (TextView) findViewById(R.id.profile_birth_open);
        birthOpen.setOnClickListener(this);
        authPhoneLayout = (RelativeLayout) findViewById(R.id.layout_auth_phone);
        authPhoneContents = (TextView) findViewById(R.id.profile_auth_phone_contents);
        usePhoneContents = (TextView) findViewById(R.id.profile_use_phone_contents);
        usePhoneLayout = (LinearLayout) findViewById(R.id.layout_use_phone);
        usePhoneOpen = (TextView) findViewById(R.id.profile_use_phone_open);
        usePhoneOpen.setOnClickListener(this);
        
        // Global users get the auth-phone row styled with bg_06 and the use-phone row hidden.
        // Other users get bg_03 on the auth-phone row and bg_06 on the visible use-phone row, so
        // in both cases the last visible row of the two carries bg_06.
        if (SettingHelper.isGlobalUser(this)) {
            authPhoneLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
            usePhoneLayout.setVisibility(View.GONE);
        } else {
            authPhoneLayout.setBackgroundResource(R.drawable.selector_list_set_bg_03);
            usePhoneLayout.setVisibility(View.VISIBLE);
            usePhoneLayout.setBackgroundResource(R.drawable.selector_list_set_bg_06);
        }
        
        
        phoneIdLayout = (LinearLayout) findViewById(R.id.profile_layout_phoneid);
        // The register button is wired for every user, but onClick opens registration only for
        // auto-login users who are not global users.
        memberRegisterButton = (Button) findViewById(R.id.profile_member_register);
        memberRegisterButton.setOnClickListener(this);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // context and imageFiles must be set before loadUserInfo and refreshProfileViews, because
        // both use them through SettingHelper and the profile path.
        context = this;
        imageFiles = new ImageFileHelper();
        loadUserInfo();
        
        initViews();
        
        // Fills the views from locally stored data first, so the screen is complete before any
        // server reply arrives.
        refreshProfileViews();
        
        // The receiver is registered before requests are sent, so a quick ACTION_GET_PROFILE reply
        // is not missed.
        registerProfileReceiver();
        
        // 변경을 위해 서버로 데이터 요청
        if (isNetworkReady()) {
            
            // Same steps as requestProfileFromServer: fetch the profile info by broadcast, then
            // reload the thumbnail.
            requestProfileInfo();
            
            downloadProfileThumbnail();
        }
    }
    
    @Override
    protected void onDestroy() {
        
        // The timer is cancelled first so ProfileUpdateTask cannot run after the activity is gone.
        // The dialog is dismissed here because a dialog still showing when its activity is
        // destroyed leaks its window.
        cancelTimeout();
        if (isProgressShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        
        // Stops the broadcasts that would otherwise call handleProfileIntent on a destroyed
        // activity.
        unregisterProfileReceiver();
        
        super.onDestroy();
    }
    
    /**
     * 내 정보 변경 리시버를 해제한다
     */
    private void unregisterProfileReceiver() {
        // profileReceiver is set only by registerProfileReceiver, so this check skips
        // unregistering when registration never happened.
        if (null != profileReceiver) {
            unregisterReceiver(profileReceiver);
        }
    }

    /**
     * 내 정보 변경 리시버를 등록한다
     */
    private void registerProfileReceiver() {
        
        // Five actions are registered: the profile-fetch reply, three visibility-change results
        // and the introduction-change result. handleProfileIntent dispatches each one.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE");
        intentFilter.addAction("com.drabenia.android.nateon.talk.action.CHANGED_MINIHOMPY_OPEN");
        intentFilter.addAction("com.drabenia.android.nateon.talk.action.CHANGED_BIRTHDAY_OPEN");
        intentFilter.addAction("com.drabenia.android.nateon.talk.action.CHANGED_USERPHONE_OPEN");
        intentFilter.addAction("com.drabenia.android.nateon.talk.action.CHANGED_INTRODUCE");
        profileReceiver = new ProfileReceiver(this);
        registerReceiver(profileReceiver, intentFilter);
    }
    
    /**
     * 통신 실패 메시지 출력
     */
    final void showRequestFail() {
        DebugLog.logErrorMessage("분명히 여기");
        // Uses the shared toast so repeated failures replace the text on screen.
        showToast(R.string.request_fail);
    }
    
    /**
     * 네트워크 오류 토스트 출력
     */
    private void showNetworkError() {
        showToast(R.string.error_network);
    }
    
    /**
     * 네트워크 접근 실패 토스트 출력
     */
    private void showNetworkFail() {
        showToast(R.string.error_network_fail);
    }
    
    /**
     * 네트워크 접근 실패 토스트 출력
     */
    private void showBugReportError() {
        showToast(R.string.setting_bugreport_fail);
    }
    
    /**
     * 네트워크 접근 실패 토스트 출력
     */
    private void showBugReportFail() {
        showToast(R.string.setting_bugreport_fail3);
    }
    
    /**
     * 지정한 텍스트 자원 아이디의 토스트 메시지 출력
     * @param resId 텍스트 자원 아이디
     */
    private void showToast(int resId) {
        
        // One Toast is created on first use and then reused. Later messages only change its text
        // and show it again, instead of making a new toast each time.
        if (null == toast) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
         } else {
            toast.setText(resId);
         }
         
         toast.show();
    }
    
    /**
     * Gate for every server request. While isLoading is true it returns false without a toast, so
     * a pending request silently blocks new ones. Otherwise it checks the device network type and
     * shows the network-error toast when that type is invalid.
     */
    final boolean isNetworkReady() {
        
        if (isLoading) return false;
        
        int netType = DeviceInfo.getNetworkType(context);
        if (!DeviceInfo.isValidNetworkType(netType)) {
            showNetworkError();
            return false;
        }
        
        return true;
    }
    
    /**
     * 이미지 촬영
     */
    void captureFromCamera() {
        
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture goes to external storage under a name like profile_temp_<millis>.jpg, so
        // each capture gets a new file. The path is kept in the field so onActivityResult can crop
        // it or delete it.
        captureFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "profile_temp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
        // a small thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(captureFilePath)));
        startActivityForResult(intent, REQUEST_PHOTO_CAPTURE);
    }
    
    /**
     * 사진앨범에서 사진 선택
     */
    void pickFromGallery() {
        
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Wraps the GET_CONTENT request in a chooser so the user picks which app supplies the
        // image.
        Intent i = Intent.createChooser(intent, null);
        startActivityForResult(i, REQUEST_PHOTO_ALBUM);
    }
    
    /**
     * 사진 크롭
     * @param path 사진 경로
     * @return 크롭 화면을 실행했으면 true
     */
    private boolean cropImage(String path) {
        
        boolean started = false;
        // A path that is null or does not name an existing file launches nothing and returns
        // false, so the caller shows no crop screen.
        if (path != null && new File(path).exists()) {
            Uri uri = Uri.fromFile(new File(path));
            Intent cropImage = new Intent(this, CropImageActivity.class);
            cropImage.setDataAndType(uri, "image/*");
            // With return-data set, onActivityResult reads the cropped image as the byte array
            // extra data for REQUEST_PHOTO_CROP.
            cropImage.putExtra("return-data", true);
            startActivityForResult(cropImage, REQUEST_PHOTO_CROP);
            started = true;
        }
        return started;
    }
    
    /**
     * 임시 사진 파일을 본래 프로필 파일로 변경함.
     */
    private void moveTempToProfile() {
        
        String path = imageFiles.getProfilePath(this);
        String tempFile = path + File.separator + TEMP_PROFILE_FILE_NAME;
        String originalFile = path + File.separator + PROFILE_FILE_NAME;

        // Copies profile_temp.jpg over profile.jpg in the profile directory, the same step
        // imageUploadSuccess performs.
        ImageFileHelper.copyFile(tempFile, originalFile);
    }
    
    /**
     * 임시 프로필 파일을 삭제함.
     */
    private void deleteTempFile() {
        
        String tempFilePath = imageFiles.getProfilePath(this);
        // Removes only profile_temp.jpg from the profile directory and leaves profile.jpg alone.
        ImageFileHelper.removeFileIn(tempFilePath, TEMP_PROFILE_FILE_NAME);
    }

    /**
     * 프로필 정보로 화면을 새로 고친다
     */
    final void refreshProfileViews() {
        
        // Redraws the photo from profile.jpg. If that file yields no bitmap, the current image is
        // left as it is.
        loadProfileImage();
        
        if (profileId != null) {
            // Auto-login users see their formatted auth phone as their ID. Others see loginId only
            // when it is non-null and non-empty, so an empty loginId keeps whatever text was
            // there.
            if (SettingHelper.isAutoLogin(this)) {
                profileId.setText(authPhone);
            } else {
                if (loginId != null && !"".equals(loginId)) {
                    profileId.setText(loginId);
                }
            }
        }
        
        // Sets the introduction from stored login info. showMemberProfile or showNonMemberProfile
        // below then overwrites the same view with nickName from the user record, so nickName is
        // what finally shows.
        updateIntroduce();
        
        // Auto-login users get the non-member layout, and the home, birthday and phone rows are
        // not refreshed for them.
        if (SettingHelper.isAutoLogin(this)) {
            showNonMemberProfile();
        } else {
            showMemberProfile();
            updateDefaultHome();
            updateBirth();
            updateAuthPhone();
            updateUsePhone();
        }
    }
    
    /**
     * 프로필 아이디를 표시한다.
     */
    private void updateProfileId() {
        
        // Same ID rule as refreshProfileViews: auth phone for auto-login users, otherwise loginId
        // only when it is non-empty.
        if (profileId != null) {
            if (SettingHelper.isAutoLogin(this)) {
                profileId.setText(authPhone);
            } else {
                if (loginId != null && !"".equals(loginId)) {
                    profileId.setText(loginId);
                }
            }
        }
    }
    
    /**
     * 회원일 경우 보여주는 정보를 갱신
     */
    private void showMemberProfile() {
        
        profileName.setText(userName);
        nickNameView.setText(nickName);
        
        // Members see the email-ID row and never the phone-ID row.
        emailIdLayout.setVisibility(View.VISIBLE);
        phoneIdLayout.setVisibility(View.GONE);
    }
    
    /**
     * 비회원일 경우 보여주는 정보를 갱신
     */
    private void showNonMemberProfile() {
        
        profileName.setText(userName);
        nickNameView.setText(nickName);
        
        // Non-members never see the email-ID row. The phone-ID row shows only for non-global
        // users.
        emailIdLayout.setVisibility(View.GONE);
        
        if (SettingHelper.isGlobalUser(context)) {
            phoneIdLayout.setVisibility(View.GONE);
        } else {
            phoneIdLayout.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 기본 홈 정보 갱신
     */
    final void updateDefaultHome() {
        
        // With a home, the home row shows with bg_02 and the birthday row takes bg_03. Without
        // one, the home row is hidden and the birthday row takes bg_02 instead.
        if (hasHomePage()) {
            defaultHomeLayout.setVisibility(View.VISIBLE);
            defaultHomeLayout.setBackgroundResource(R.drawable.selector_list_set_bg_02);
            birthLayout.setBackgroundResource(R.drawable.selector_list_set_bg_03);
            
            defaultHomeIcon.setOnClickListener(this);

            if (defaultHomeOpen != null) {
                // The stored mode goes through toOpenLabel: O, B and C become the all, buddy and
                // hidden labels, and null or any other value gives an empty label.
                String cyworldOpen = LoginPreference.getInstance(context).getLoginInfo(context).wOpenCyworldMode; 
                defaultHomeOpen.setText(toOpenLabel(cyworldOpen));
            }
            
            String cyflag = LoginPreference.getInstance(context).getLoginInfo(context).cyworldMainFlag;
            if (cyflag != null && defaultHomeContents != null) {
                // Flags M, C and B pick the minihompy, clog and blog labels. A null flag or any
                // other value leaves the previous text unchanged.
                if (cyflag.equals("M")) {
                    defaultHomeContents.setText(R.string.minihompy);
                } else if (cyflag.equals("C")) {
                    defaultHomeContents.setText(R.string.home_clog);
                } else if (cyflag.equals("B")) {
                    defaultHomeContents.setText(R.string.home_blog);
                }
            }
        } else {
            defaultHomeLayout.setVisibility(View.GONE);
            birthLayout.setBackgroundResource(R.drawable.selector_list_set_bg_02);
        }
    }
    
    /**
     * 기본홈 종류 정보를 새로 고침.
     */
    private void updateDefaultHomeLabel() {
        
        // Same flag-to-label mapping as in updateDefaultHome, without touching visibility or
        // backgrounds.
        String cyflag = LoginPreference.getInstance(context).getLoginInfo(context).cyworldMainFlag;
        if (cyflag != null && defaultHomeContents != null) {
            if (cyflag.equals("M")) {
                defaultHomeContents.setText(R.string.minihompy);
            } else if (cyflag.equals("C")) {
                defaultHomeContents.setText(R.string.home_clog);
            } else if (cyflag.equals("B")) {
                defaultHomeContents.setText(R.string.home_blog);
            }
        }
    }
    
    /**
     * 생일 정보 갱신
     */
    final void updateBirth() {
        
        if (birthContents != null) {
            // birthType 1 appends (+) and any other value appends (-). For example, a stored
            // YYYYMMDD with type 1 shows as YYYY.MM.DD (+).
            if (birthType == 1) {
                birthContents.setText(birthDate + " (+)");
            } else {
                birthContents.setText(birthDate + " (-)");
            }
            
            // The visibility label comes from stored login info, not from the user record that
            // loadUserInfo reads.
            String openBirth = LoginPreference.getInstance(context).getLoginInfo(context).wOpenBirthdayMode;
            if (birthOpen != null) {
                birthOpen.setText(toOpenLabel(openBirth));
            }
        }
    }
    
    /**
     * 인증전화번호 정보 갱신
     */
    private void updateAuthPhone() {
        
        if (authPhoneContents != null) {
            // Shows the auth phone already formatted with its country code by loadUserInfo.
            authPhoneContents.setText(authPhone);
        }
    }
    
    /**
     * 사용전화번호 정보 갱신
     */
    final void updateUsePhone() {
        
        if (usePhoneContents != null) {
            usePhoneContents.setText(usePhone);
            // Shows the phone number, then its visibility label converted by toOpenLabel.
            String openMobile = LoginPreference.getInstance(context).getLoginInfo(context).wOpenMobilePhone;
            if (usePhoneOpen != null) {
                usePhoneOpen.setText(toOpenLabel(openMobile));
            }
        }
    }
    
    /**
     * 자기소개 정보 갱신
     */
    final void updateIntroduce() {
        
        // Reads the introduction from stored login info, which onIntroduceResult and
        // changeIntroduce rely on to redraw after a change.
        String introduce = LoginPreference.getInstance(context).getLoginInfo(context).introduce;
        if (nickNameView != null) {
            nickNameView.setText(introduce);
        }
    }
    
    /**
     * 자기소개 문구를 화면에 표시한다.
     * @param introduce 자기소개 문구
     */
    private void setIntroduceText(String introduce) {
        
        if (nickNameView != null) {
            nickNameView.setText(introduce);
        }
    }
    
    /**
     * 사용자 정보를 새로 설정한다
     */
    final void loadUserInfo() {
        
        // If no user record is returned, every field keeps its previous value.
        NateOnUser user = SettingHelper.getUserInfo(context);
        
        if (user != null) {
            userId = user.cmn;
            userName = user.name;
            loginId = user.loginId;
            birthDate = user.wBirthday;
            // Only an 8-character value is reformatted, split 4-2-2 with dots, so YYYYMMDD becomes
            // YYYY.MM.DD. Any other length is shown exactly as stored.
            if (birthDate != null && birthDate.length() == 8) {
                birthDate = birthDate.substring(0, 4) + "." + birthDate.substring(4, 6) + "." + birthDate.substring(6, birthDate.length());
            }
            birthType = user.wBirthdayCalendarType;
            // The auth number is formatted with the user's auth country code, while the use phone
            // below is formatted with a null code.
            authPhone = StringUtils.formatPhoneNumber(user.authMobile, user.authCountryCode);
            if (!SettingHelper.isAutoLogin(context)) {
                SettingHelper.getAuthCountryCode(context);
            }
            usePhone = StringUtils.formatPhoneNumber(user.mobile, null);
            nickName = user.introduce;
        }
    }
    
    /**
     * 저장된 프로필 이미지를 화면에 표시한다.
     */
    final void loadProfileImage() {
        
        String path = imageFiles.getProfilePath(this);
        String filePath = path + "/" +PROFILE_FILE_NAME;
        
        DebugLog.logDebugMessage("profile 파일 보여주기. 그러나 프로필 이미지는 어플 영역에 있기 때문에  어플 설치 후 최초에는 해당 경로에 프로필 이미지 없을 수 있음 "+filePath);
        // When decoding yields null, for example when no profile.jpg is stored yet, the view is
        // left unchanged.
        Bitmap bm = ImageUtils.decodeProfileImage(filePath);
        if (bm != null) {
            setProfileBitmap(bm);
        }
    }
    
    /**
     * 임시 프로필 이미지를 교체한다.
     */
    private void loadTempProfileImage() {
        
        String path = imageFiles.getProfilePath(this);
        String filePath = path + "/" + TEMP_PROFILE_FILE_NAME;
        
        DebugLog.logDebugMessage("profile temp 파일 보여주기 " + filePath);
        // Decodes the freshly saved temp file so the cropped photo shows before the upload
        // finishes.
        Bitmap bm = ImageUtils.decodeProfileImage(filePath);
        
        if (bm != null) {
            setProfileBitmap(bm);
        }
    }

    /**
     * 프로필화면의 사진을 주어진 비트맵으로 갱신합니다.
     * @param bm 비트맵 이미지
     */
    void setProfileBitmap(Bitmap bm) {
        
        // Ignores a null bitmap and a view that has not been found yet, so callers need not check
        // either.
        if (profilePhoto != null && bm != null) {
            profilePhoto.setImageBitmap(bm);
        }
    }
    
    @Override
    public void onClick(View view){
        switch(view.getId()){
        case R.id.profile_photo:
        case R.id.profile_edit_btn:
            // The options are listed as capture, album, delete. That order is what
            // ProfileDialogListener receives, and item 0 is pre-checked.
            String[] so = new String[] {getString(R.string.setting_myprofile_photo_capture), getString(R.string.setting_myprofile_photo_album), getString(R.string.setting_myprofile_photo_delete)};
            
            try{
                // The dialog is shown only while the activity is not finishing, because showing a
                // dialog on a finishing activity can throw. Any exception from building or showing
                // it is only logged.
                if (context != null && !((Activity)context).isFinishing()) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setTitle(R.string.setting_myprofile_photo_change);
                    ad.setSingleChoiceItems(so, 0, new ProfileDialogListener(this));
                    ad.show();
                }
            }catch(Exception e){
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logErrorMessage("AlertDialog..." + e.getMessage());
                }
            }
            
            break;
        case R.id.setting_myprofile_name:
            Intent profileEditIntent = new Intent(this, MyProfileEdit.class);
            startActivityForResult(profileEditIntent, REQUEST_EDIT_NAME);
            break;
        case R.id.profile_member_register:
            // Registration opens only for auto-login users who are not global users. Any other
            // user's click does nothing.
            if (SettingHelper.isAutoLogin(this)) {
                if (!SettingHelper.isGlobalUser(this)) {
                    Intent intent = new Intent(this, MemberRegActivity.class);
                    startActivity(intent);
                }
            }
            break;
        case R.id.profile_default_home_open:
            // Types 0, 1 and 2 stand for home, birthday and use phone. This is the same numbering
            // requestOpenChange uses for postType.
            onShowOpenSetting(0);
            break;
        case R.id.profile_default_home_icon:
            if (hasHomePage()) {
                // Opens the home using the ticket and cyworldCmn from a freshly read user record,
                // but only when hasHomePage is true.
                NateOnUser user = SettingHelper.getUserInfo(context);
                TalkShortcutUtils.openUrl(this, user.ticket, user.cyworldCmn);
            }
            break;
        case R.id.profile_birth_open:
            onShowOpenSetting(1);
            break;
        case R.id.profile_use_phone_open:
            onShowOpenSetting(2);
            break;
        }
    }
    
    /**
     * 자기소개 편집 화면을 실행한다.
     */
    private void openProfileEdit() {
        
        Intent profileEditIntent = new Intent(this, MyProfileEdit.class);
        startActivityForResult(profileEditIntent, REQUEST_EDIT_NAME);
    }

    private void onShowOpenSetting(int type) {
        
        // Items are listed as all, buddy, hidden, so a chosen index of 0, 1 or 2 matches
        // toOpenMode's O, B or C.
        String[] itemArray = new String[] {
                getString(R.string.profile_open_all),
                getString(R.string.profile_open_buddy),
                getString(R.string.profile_hidden)
        };
        
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.comm_dialog_listitem, itemArray);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.profile_open_setting);
        builder.setAdapter(adapter, new ProfileOptionListener(this, type));
        
        // The dialog is built either way but shown only while the activity is not finishing.
        if (!isFinishing()) {
            builder.show();
        }
    }
    
    /**
     * 공개설정 값을 문자열로 변환.
     * @param openSetting 공개 설정 값
     * @return 공개 설정 문자열
     */
    private static String toOpenMode(int openSetting) {
        
        // Maps 0 to O, 1 to B and 2 to C, so item 1 becomes B. An input of -1, or any value
        // outside 0 to 2, returns an empty string.
        if (openSetting == -1) {
            return "";
        }
        if (openSetting == 0) {
            return "O";
        }
        if (openSetting == 1) {
            return "B";
        }
        if (openSetting == 2) {
            return "C";
        }
        return "";
    }
    
    /**
     * 공개설정 값을 문자열로 변환.
     * @param openSetting 공개 설정 값
     * @return 공개 설정 문자열
     */
    private String toOpenLabel(String openSetting) {
        
        // Inverse of toOpenMode but returns display text. Null or an unknown mode gives an empty
        // label, so the row shows blank.
        if (openSetting == null) {
            return "";
        }
        if (openSetting.equals("O")) {
            return getString(R.string.profile_open_all);
        }
        if (openSetting.equals("B")) {
            return getString(R.string.profile_open_buddy);
        }
        if (openSetting.equals("C")) {
            return getString(R.string.profile_hidden);
        }
        return "";
    }
    
    /**
     * item is the chosen list index, converted by toOpenMode. postType 0, 1 and 2 send the
     * minihompy, birthday and user-phone change actions. Any other postType sends nothing.
     */
    void requestOpenChange(int item, int postType) {
        
        String open = null;
        switch (postType) {
        case 0:
            open = toOpenMode(item);
            // The network is checked only after the mode is converted, so a blocked request simply
            // drops the conversion.
            if (isNetworkReady()) {
                showProgress(getString(R.string.waiting));
                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY");
                intent.putExtra("OpenMode", open);
                sendBroadcast(intent);
            }
            break;
        case 1:
            open = toOpenMode(item);
            if (isNetworkReady()) {
                showProgress(getString(R.string.waiting));
                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY");
                intent.putExtra("OpenMode", open);
                sendBroadcast(intent);
            }
            break;
        case 2:
            open = toOpenMode(item);
            if (isNetworkReady()) {
                showProgress(getString(R.string.waiting));
                Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE");
                intent.putExtra("OpenMode", open);
                sendBroadcast(intent);
            }
            break;
        }
    }
    
    /**
     * 프로필 관련 브로드캐스트를 처리한다.
     * @param intent 수신한 인텐트
     */
    void handleProfileIntent(Intent intent) {
        
        // A null action is ignored. compareTo returning 0 means the strings are equal, so each
        // branch matches one registered action exactly.
        String action = intent.getAction();
        if (action != null) {
            if (action.compareTo("com.drabenia.android.nateon.talk.action.ACTION_GET_PROFILE") == 0) {
                // Result defaults to 100 when the extra is missing, and 100 is the only value
                // treated as success, so a reply without Result counts as success.
                int result = intent.getIntExtra("Result", 100);
                if (result != 100) {
                    dismissProgress();
                    showRequestFail();
                } else {
                    // On success the dialog is dismissed and every field and view is reloaded from
                    // stored user data.
                    reloadProfile();
                }
            } else if (action.compareTo("com.drabenia.android.nateon.talk.action.CHANGED_MINIHOMPY_OPEN") == 0) {
                onMinihompyResult(intent.getIntExtra("Result", 100));
            } else if (action.compareTo("com.drabenia.android.nateon.talk.action.CHANGED_BIRTHDAY_OPEN") == 0) {
                onBirthResult(intent.getIntExtra("Result", 100));
            } else if (action.compareTo("com.drabenia.android.nateon.talk.action.CHANGED_USERPHONE_OPEN") == 0) {
                onUsePhoneResult(intent.getIntExtra("Result", 100));
            } else if (action.compareTo("com.drabenia.android.nateon.talk.action.CHANGED_INTRODUCE") == 0) {
                onIntroduceResult(intent.getIntExtra("Result", 100));
            }
        }
    }
    
    /**
     * 미니홈피 공개설정 통신 종료 후 호출
     * @param result 통신 결과값
     */
    private void onMinihompyResult(int result) {
        // The row is redrawn even after a failure, from stored login info, so it shows whatever
        // mode is stored rather than the one the user picked.
        dismissProgress();
        
        if (result != 100) {
            showRequestFail();
        }
        
        updateDefaultHome();
    }
    
    /**
     * 생년월일 공개설정 통신 종료 후 호출
     * @param result 통신 결과값
     */
    private void onBirthResult(int result) {
        // Like onMinihompyResult: dismiss, toast on any result other than 100, then redraw the
        // birthday row from stored data.
        dismissProgress();
        
        if (result != 100) {
            showRequestFail();
        }
        
        updateBirth();
    }
    
    /**
     * 사용전화번호 공개설정 통신 종료 후 호출
     * @param result 통신 결과값
     */
    private void onUsePhoneResult(int result) {
        // Same pattern for the use-phone row. The dismiss comes first so isLoading is cleared even
        // when the request failed.
        dismissProgress();
        
        if (result != 100) {
            showRequestFail();
        }
        
        updateUsePhone();
    }
    
    /**
     * 자개소개 변경수행 통신 후 호출
     * @param result 통신 결과값
     */
    private void onIntroduceResult(int result) {
        // Same pattern for the introduction. updateIntroduce reads the stored introduce, so on
        // failure the text typed in the editor is replaced by the stored one.
        dismissProgress();
        
        if (result != 100) {
            showRequestFail();
        }
        
        updateIntroduce();
    }
    
    private void requestUserPhoneOpen(String wOpenMobilePhone) {
        
        // Takes a mode string that is already converted, unlike requestOpenChange, which takes a
        // list index.
        if (isNetworkReady()) {
            showProgress(getString(R.string.waiting));
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_USER_PHONE");
            intent.putExtra("OpenMode", wOpenMobilePhone);
            sendBroadcast(intent);
        }
    }
    
    /**
     * 미니홈피 공개설정 변경
     * @param wOpenMobilePhone 공개 설정 값
     */
    private void requestMinihompyOpen(String wOpenMobilePhone) {
        
        // Sends the minihompy visibility change by broadcast, with the same gate and progress
        // dialog as requestOpenChange case 0.
        if (isNetworkReady()) {
            showProgress(getString(R.string.waiting));
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_MINIHOMPY");
            intent.putExtra("OpenMode", wOpenMobilePhone);
            sendBroadcast(intent);
        }
    }
    
    /**
     * 생년월일 공개설정 변경
     * @param wOpenBirthdayMode 공개설정 값
     */
    private void requestBirthdayOpen(String wOpenBirthdayMode) {
        
        // Sends the birthday visibility change by broadcast, with the same gate and progress
        // dialog as requestOpenChange case 1.
        if (isNetworkReady()) {
            showProgress(getString(R.string.waiting));
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_OPEN_BIRTHDAY");
            intent.putExtra("OpenMode", wOpenBirthdayMode);
            sendBroadcast(intent);
        }
    }
    
    /**
     * @return 통신중일때 true 리턴
     */
    private boolean isProgressShowing() {
        // True only while a dialog exists and is on screen.
        return null != progressDialog && progressDialog.isShowing();
    }
    
    /**
     * 로딩 화면을 출력한다.
     * @param msg 로딩 중 메시지
     */
    final void showProgress(String msg) {
        
        // Acts only when no dialog exists and the activity is not finishing. Otherwise isLoading
        // and the timer stay as they were.
        if (null == progressDialog && !isFinishing()) {
            isLoading=true;
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(msg);
            progressDialog.show();
            
            //타임아웃 설정
            cancelTimeout();
            // Any earlier timer is cancelled first so only one timeout task is pending. A fresh
            // Timer is needed because a cancelled java.util.Timer cannot schedule again, and
            // ProfileUpdateTask runs after TIMEOUT_MS (30000 ms) unless dismissProgress cancels it
            // first.
            timer = new Timer();
            timeoutTask = new ProfileUpdateTask(MyProfile.this);
            timer.schedule(timeoutTask, TIMEOUT_MS);
        }
    }
    
    /**
     * 로딩 화면을 없앤다.
     */
    final void dismissProgress() {
        
        // isLoading is cleared unconditionally, so isNetworkReady allows new requests even when no
        // dialog was showing. On a finishing activity the dismiss call is skipped, but the
        // reference is still dropped.
        isLoading = false;
        if(!isFinishing() && isProgressShowing()){
            progressDialog.dismiss();
        }
        progressDialog = null;
        
        cancelTimeout();
    }
    
    /** 타임아웃을 새로 설정한다. */
    private void startTimeout() {
        // Same timer steps as showProgress, without touching the dialog or isLoading.
        cancelTimeout();
        timer = new Timer();
        timeoutTask = new ProfileUpdateTask(MyProfile.this);
        timer.schedule(timeoutTask, TIMEOUT_MS);
    }
    
    /** 타임아웃 설정을 취소한다. */
    private void cancelTimeout(){
        // Both objects are cancelled and nulled, so a second call finds both null and does
        // nothing.
        if(null!=timer) {
            timer.cancel();
            timer = null;
        }
        if( null!=timeoutTask){
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }
    
    /**
     * 임시 경로에 파일 생성
     * @param imageData 이미지 전달 데이터
     * @return 저장된 파일
     */
    private File saveTempImage(byte[] imageData) {
        
        String tempPath = imageFiles.getProfilePath(this);
        // Writes the cropped bytes into the profile directory as profile_temp.jpg. The returned
        // File is what uploadProfilePhoto sends.
        return ImageFileHelper.saveBytes(imageData, tempPath, TEMP_PROFILE_FILE_NAME);
    }
    
    /**
     * 비회원일 경우 회원가입 화면을 실행한다.
     */
    private void openMemberRegisterIfNeeded() {
        
        // Same rule as the register-button click: only auto-login users who are not global users
        // get the registration screen.
        if (SettingHelper.isAutoLogin(this)) {
            if (!SettingHelper.isGlobalUser(this)) {
                Intent intent = new Intent(this, MemberRegActivity.class);
                startActivity(intent);
            }
        }
    }
    
    /**
     * 프로필 화면을 기본홈으로 화면 이동한다.
     */
    private void openHomePage() {
        
        // Same action as the home-icon click, guarded by hasHomePage.
        if (hasHomePage()) {
            NateOnUser user = SettingHelper.getUserInfo(context);
            TalkShortcutUtils.openUrl(this, user.ticket, user.cyworldCmn);
        }
    }
    
    /**
     * 기본홈 존재 여부를 반환한다.
     * @return 기본홈 유무
     */
    private boolean hasHomePage() {
        
        // Auto-login users never have a home. Others have one only when their user record exists
        // and cyworldCmn is non-null and non-empty.
        if (!SettingHelper.isAutoLogin(this)) {
            NateOnUser user = SettingHelper.getUserInfo(context);
            if (user != null && user.cyworldCmn != null) {
                if (!"".equals(user.cyworldCmn)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * 사진 변경 선택 옵션 표시
     */
    private void showPhotoChangeDialog() {
        
        // Same three-option dialog as the photo click in onClick, with the same finishing check
        // and exception logging.
        String[] so = new String[] {getString(R.string.setting_myprofile_photo_capture), getString(R.string.setting_myprofile_photo_album), getString(R.string.setting_myprofile_photo_delete)};
        
        try{
            if (context != null && !((Activity)context).isFinishing()) {
                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setTitle(R.string.setting_myprofile_photo_change);
                ad.setSingleChoiceItems(so, 0, new ProfileDialogListener(this));
                ad.show();
            }
        }catch(Exception e){
            
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorMessage("AlertDialog..." + e.getMessage());
            }
        }
    }
    
    /**
     * 프로필 사진 파일 삭제
     */
    private void deleteProfileFile() {
        
        String profilePath = imageFiles.getProfilePath(this);
        // Removes only the local profile.jpg. The server copy is handled separately by
        // deleteProfileImage.
        String deletePath = profilePath + File.separator + PROFILE_FILE_NAME;
        File file = new File(deletePath);
        
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 프로필 사진이 있는지 체크
     * @return 파일이 있을 경우 true 반환
     */
    boolean hasProfileFile() {
        
        String profilePath = imageFiles.getProfilePath(this);
        String filePath = profilePath + File.separator + PROFILE_FILE_NAME;
        File file = new File(filePath);
        // True when profile.jpg exists in the profile directory, whether or not it decodes.
        return file.exists();
    }
    
    /**
     * 프로필 사진 파일 저장
     * @param bitmap 저장할 비트맵
     * @return 저장된 파일 반환
     */
    private File saveProfileBitmap(Bitmap bitmap) {
        
        String profilePath = imageFiles.getProfilePath(this);
        // Writes the bitmap as profile.jpg in the profile directory and returns the saved file.
        return ImageFileHelper.saveBitmap(bitmap, profilePath, PROFILE_FILE_NAME);
    }
    
    /**
     * 프로필 사진을 저장하고 화면에 다시 표시한다.
     * @param bitmap 저장할 비트맵
     */
    private void saveAndShowProfileBitmap(Bitmap bitmap) {
        
        // The view is reloaded from disk, so it shows exactly what was saved.
        saveProfileBitmap(bitmap);
        loadProfileImage();
    }
    
    /**
     * 촬영한 사진을 크롭한다.
     */
    private void cropCapturedImage() {
        
        // captureFilePath was set by captureFromCamera. If the camera wrote no file there,
        // cropImage starts nothing.
        cropImage(captureFilePath);
    }
    
    /**
     * 사진을 업로드한다.
     */
    private void uploadProfilePhoto(File tempFile) {
        
        // With no usable network, or while a request is pending, the error path runs at once with
        // an empty response. That removes the temp file and restores the stored photo over the
        // preview.
        if (!isNetworkReady()) {
            imageUploadError("");
        }else{
            // A null tempFile sends nothing and leaves the preview on screen.
            if(tempFile != null){
                
                String my_email = SettingHelper.getLastLoginId(context);
                Hashtable params = new Hashtable();
                
                // Sends the last login ID as t, the fixed value pc as from, and the temp file as
                // image. HttpTask reports the outcome to uploadHandler.
                params.put("t", my_email);
                params.put("from", "pc");
                params.put("image", tempFile);
                
                HttpTask task = new HttpTask(this, uploadHandler, getString(R.string.uploading));
                String url = AppConfig.serverUrl("http://img.profile-service.example/action/UploadProfileImage.do");
                task.requestUpload(url, params);
            }
        }
    }
    
    void imageUploadSuccess(String resultData) {
        
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("-------------file Upload DID_SUCCEED response :: " + resultData);
        }
        
        DebugLog.logDebugMessage("사진 업로드 완료 후 temp 파일을 profile 에 copy 한 후 이미지 리프레쉬~");
        
        // Only here is profile.jpg replaced, by copying profile_temp.jpg over it, so the stored
        // photo changes only on this success path.
        String profilePath = imageFiles.getProfilePath(this);
        String tempFile = profilePath + File.separator + TEMP_PROFILE_FILE_NAME;
        String originalFile = profilePath + File.separator + PROFILE_FILE_NAME;
        
        // The copy must finish before loadProfileImage, which decodes profile.jpg.
        ImageFileHelper.copyFile(tempFile, originalFile);
        //profile 이미지 변경됐으면 변경된 이미지 교체해주기.
        loadProfileImage();
    }
    
    void imageUploadError(String resultData) {
        
        if (DebugLog.isLoggingEnabled()) {
            DebugLog.logDebugInfo("-------------file Upload DID_ERROR response :: " + resultData);
        }
        
        DebugLog.logDebugMessage("사진 업로드 실패하면 temp 파일을 지우고 원래 프로필 이미지를 다시 보여줌");
        // A long toast reports the failure. Removing the temp file and redrawing from profile.jpg
        // undoes the preview shown by loadTempProfileImage.
        Toast.makeText(context, R.string.error_upload_profile_photo_fail, Toast.LENGTH_LONG).show();
        
        // temp파일 지우고 이미지 새로고침만 해주면 초기화 ok
        String tempFilePath = imageFiles.getProfilePath(this);
        ImageFileHelper.removeFileIn(tempFilePath, TEMP_PROFILE_FILE_NAME);
        loadProfileImage();
    }
    
    /**
     * 앨범에서 선택한 사진을 크롭한다.
     * @param data 선택 결과 인텐트
     */
    private void onGalleryResult(Intent data) {
        
        Uri uri = data.getData();
        
        String[] proj = {MediaStore.Images.Media.DATA};
        // Looks up the file path in the MediaStore DATA column. managedQuery ties the cursor's
        // lifetime to this activity.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        
        String path = null;
        if (cursor != null && cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Prefers the DATA column path. If no row is found, the uri's own path is used, and an
            // empty string is used only when the uri is null.
            path = cursor.getString(column_index);
        } else {
            if (uri != null) {
                path = uri.getPath();
            } else {
                path = "";
            }
        }
        
        if (path != null) {
            // cropImage launches only when the resolved path names an existing file.
            cropImage(path);
        } else {
            Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 크롭한 사진을 임시 파일로 저장하고 업로드한다.
     * @param data 크롭 결과 인텐트
     */
    private void onCropResult(Intent data) {
        
        Bundle extra = data.getExtras();
        if (extra != null) {
            
            // Reads the cropped image bytes. Missing bytes give the upload-failure toast, and
            // nothing is saved or sent.
            byte[] imageData = extra.getByteArray("data");
            if(imageData == null){
                Toast.makeText(context, R.string.error_upload_profile_photo_fail, Toast.LENGTH_LONG).show();
            }else{
                // The steps must run in this order: save the temp file, preview it, then upload,
                // because the upload sends the saved file and its outcome decides whether the file
                // is copied or removed.
                File tempFile = saveTempImage(imageData);
                loadTempProfileImage();
                uploadProfilePhoto(tempFile);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        DebugLog.logDebugTagged("MyProfile", "requestCode :: " + requestCode + ", resultCode :: " + resultCode + ", data ::" + data);
        
        // Only RESULT_OK results are acted on. A cancelled capture, pick, crop or edit only
        // reaches the temp-file cleanup below.
        if (resultCode == RESULT_OK) {
            
            if (requestCode == REQUEST_PHOTO_CAPTURE) {
                // A successful capture goes straight to the crop screen with the file the camera
                // wrote.
                cropCapturedImage();
            } else if (requestCode == REQUEST_PHOTO_ALBUM) {
                Uri uri = data.getData();
                
                String[] proj = {MediaStore.Images.Media.DATA};
                // Same path lookup as onGalleryResult: the MediaStore DATA column first, then the
                // uri path.
                Cursor cursor = managedQuery(uri, proj, null, null, null);
                
                String path = null;
                if (cursor != null && cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(column_index);
                } else {
                    if (uri != null) {
                        path = uri.getPath();
                    } else {
                        path = "";
                    }
                }
                
                if (path != null) {
                    cropImage(path);
                } else {
                    Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == REQUEST_PHOTO_CROP) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    
                    byte[] imageData = extra.getByteArray("data");
                    if(imageData == null){
                        Toast.makeText(context, R.string.error_upload_profile_photo_fail, Toast.LENGTH_LONG).show();
                    }else{
                        // Same save, preview and upload order as onCropResult.
                        File tempFile = saveTempImage(imageData);
                        loadTempProfileImage();
                        uploadProfilePhoto(tempFile);
                    }
                }
            } else if (requestCode == REQUEST_EDIT_NAME) {
                
                // The NickName text from MyProfileEdit is shown at once. changeIntroduce then
                // sends it, or reverts it when the request cannot be made.
                String result = data.getStringExtra("NickName");
                if (nickNameView != null) {
                    nickNameView.setText(result);
                }
                
                changeIntroduce(result);
            }
        }

        // The camera file is kept only after a successful capture, because cropCapturedImage has
        // just handed it to the crop screen. Any other result, including the crop's own, deletes
        // the file at captureFilePath.
        if (captureFilePath != null) {
            if (resultCode != RESULT_OK || requestCode != REQUEST_PHOTO_CAPTURE) {
                new File(captureFilePath).delete();
            }
        }
        // Calls the base class after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 자기소개 등록/수정
     * @param newIntro 새로 세팅할 자기소개 문구
     */
    private void changeIntroduce(String newIntro) {
        
        String introduce = newIntro;
        // When the request cannot be made, the text just shown is replaced by the stored
        // introduce. Otherwise the dialog stays up until CHANGED_INTRODUCE arrives and
        // onIntroduceResult redraws from stored data.
        if (!isNetworkReady()) {
            updateIntroduce();
        } else {
            showProgress(getString(R.string.waiting));
            Intent intent = new Intent("com.drabenia.android.nateon.talk.action.REQUEST_CHANGE_INTRODUCE");
            intent.putExtra("Introduce", introduce);
            sendBroadcast(intent);
        }
    }
}
