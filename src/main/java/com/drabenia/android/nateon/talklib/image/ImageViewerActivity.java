/*
 * Full-screen zoomable image viewer that loads either a local file path or a remote URL, both
 * passed as intent extras. A path is shown in the file view through LoadImageTask, and upload mode
 * adds send, resize-send, edit and cancel buttons. A URL is fetched through ImageLoader with the
 * configured cache type when the network is usable. Both routes end in onImageLoaded, which resets
 * the zoom state and attaches the bitmap. A bitmap kept in originalBitmap is owned by this
 * activity and recycled in finish or onDestroy. Unless free_pass is set, onPause and onResume hand
 * the activity to AppLock.
 */
package com.drabenia.android.nateon.talklib.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseFreePassActivity;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCallback;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;
import com.drabenia.android.nateon.talklib.image.zoom.ImageZoomView;
import com.drabenia.android.nateon.talklib.image.zoom.ZoomState;
import com.drabenia.android.nateon.talklib.image.zoom.ZoomTouchListener;
import com.drabenia.android.nateon.talklib.settings.AppLock;

import java.io.Serializable;

public class ImageViewerActivity extends BaseFreePassActivity implements View.OnClickListener, ImageCallback {

    public static String ACTION_RESIZE_IMAGE = "ACTION_SEND_RESIZE_IMAGE";

    ImageZoomView  zoomView;
    private ImageLoader  imageLoader;
    String imageUrl = null;
    String imagePath = null;

    private ProgressBar progressBar;
    private ZoomState zoomState;
    private ZoomTouchListener zoomTouchListener;

    private boolean upload = false;
    private boolean freePass = false;

    /**
     * Defaults to NO_CACHE; the "image_category" extra may override it. It decides both the
     * loader's cache and whether this activity takes ownership of the loaded bitmap.
     */
    private CacheType imageCategory = CacheType.NO_CACHE;

    private final int count = 0;

    Bitmap  bitmap = null;

    /**
     * Bitmap this activity must recycle; finish nulls it after recycling so that later finish and
     * onDestroy calls skip it.
     */
    private Bitmap originalBitmap;
    
    Handler handler = new ImageHandler( this );

    private Toast toast = null;

    private void hideLoading( ) {
        progressBar.clearAnimation( );
        progressBar.setVisibility( View.GONE );
       }

    /**
     * Creates a new ImageLoader with this activity as its callback, so the result arrives in
     * onImageLoaded. With no usable network it shows a toast and closes instead.
     */
    void loadImage(String imageUrl) {
        int currentNetworkType = DeviceInfo.getNetworkType(this);

        if(DeviceInfo.isValidNetworkType(currentNetworkType)) {
            imageLoader = new ImageLoader(this);
            imageLoader.setCallback(this);

            imageLoader.loadInto(imageCategory, imageUrl, null);
        } else {
            showNetworkErrorMessage();
            finish();
        }
   }

    /**
     * Centers the pan at 0.5/0.5 with zoom 1.0; notifyObservers is what makes observing views
     * redraw with the new values.
     */
    private void resetZoom( ) {
        zoomState.getState().setPanX( 0.5f );
        zoomState.getState().setPanY( 0.5f );
        zoomState.getState().setZoom( 1.0f );
        zoomState.getState().notifyObservers();
    }

    private void showNetworkError( ) {

        // Reuses one Toast so repeated errors replace the text instead of queueing new toasts.
        if(toast == null) {
            toast = Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT);
        } else {
            toast.setText(R.string.error_network);
        }
        toast.show();
    }

    @Override
    public final void onImageLoaded(Bitmap bitmap) {
        // The view must observe the zoom state and receive touches before the state is reset
        // below, or the reset would not reach it.
        zoomView.setZoomState( zoomState.getState() );
        zoomView.setOnTouchListener( zoomTouchListener );

        // update the zoom
        zoomState.setAspect( zoomView.getAspect() );

        zoomState.getState().setPanX( 0.5f );
        zoomState.getState().setPanY( 0.5f );
        zoomState.getState().setZoom( 1.0f );
        zoomState.getState().notifyObservers();

        progressBar.clearAnimation( );
        progressBar.setVisibility( View.GONE );
        // A null bitmap means the load failed, so a toast is shown and the viewer closes.
        if (bitmap != null) {
            // Only a bitmap no cache and no LoadImageTask holds is kept, because finish recycles it.
            if (bitmap != this.bitmap && !imageCategory.isCacheable())
                originalBitmap = bitmap;
            zoomView.setImage(bitmap);
        } else {
            Toast.makeText(this, R.string.note_file_not_valid, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public final void onImageLoadedAt(int position, Bitmap bitmap) {
    }

    @Override
    public void finish( ) {
        // The view is cleared along with the recycle so it never draws the recycled bitmap.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;   
            zoomView.setImage(null);
        }

        super.finish();

        // Called after super.finish so the hold/zoom_exit animation applies to this closing
        // activity.
        overridePendingTransition(R.anim.hold, R.anim.zoom_exit);
    }

    private void showNetworkErrorMessage( ) {
        if(toast == null) {
            toast = Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT);
        } else {
            toast.setText(R.string.error_network);
        }
        toast.show();
    }
   
    @Override
    protected void onActivityResult(final int requestcode, final int resultcode, final Intent intent) {
        super.onActivityResult(requestcode, resultcode, intent);

        switch (requestcode) {
            case 0 :
                // For request code 0, a non-empty "picture_path" replaces imagePath and the image
                // is reloaded, so a later send uses the new file.
                if( resultcode == RESULT_OK && intent != null ) {
                    String path = intent.getStringExtra("picture_path");
                    if (path != null && path.length() > 0) {
                        // update를 위해서 imagePath 설정
                        imagePath = path;
                        new LoadImageTask( this ).execute( );
                    } else {
                        Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed( ) {
        // The default back handling already finishes; the repeated finish only skips the recycle
        // because originalBitmap was nulled on the first call.
        super.onBackPressed( );
        finish();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId( )) {
            case R.id.send_resize_image_btn :
                // The progress bar stays visible while SaveImageTask runs.
                progressBar.setVisibility(View.VISIBLE);
                new SaveImageTask(this).execute();
                break;
            case R.id.send_image_btn :
                // 원본 사진 그대로 보내기
                Intent data = new Intent(  );
                // Returns the untouched local path as the result data; the case has no break, so
                // it falls through to finish().
                data.setData(Uri.parse(imagePath));
                setResult(RESULT_OK, data);
            case R.id.cancel_image_btn :
                finish();
                break;
            case R.id.cymera_edit_btn :
                TalkIntentLauncher.openCymeraEditor(this, imagePath);
                break;
            default :
                break;
        }

    }


    /**
     * Reads the extras, builds the zoom state and touch listener, then chooses the file view for a
     * path (which takes precedence) or the URL view. Calling finish() here does not stop the setup
     * below from running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comm_image_view_main);

        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                imageUrl = extras.getString("ina_url");
                imagePath = extras.getString("ina_path");
                upload = extras.getBoolean("upload", false);
                freePass = extras.getBoolean("free_pass", false);

                Serializable serializable = extras.getSerializable("image_category");
                if (serializable != null) {
                    imageCategory = (CacheType) serializable;
                }
            }
        } catch(final Exception e) {
            finish();
        }

        // With neither source given, the activity closes; the else branch at the end then only
        // logs.
        if (imageUrl == null && imagePath == null) {
            finish();
        }

        zoomState = new ZoomState();
        zoomTouchListener = new ZoomTouchListener(getApplicationContext());
        zoomTouchListener.setZoomState( zoomState );

        progressBar = (ProgressBar) findViewById(R.id.progress_loading);

        if(imagePath != null) {
            zoomView = (ImageZoomView) findViewById(R.id.file_image_zoomView);
            ((FrameLayout)this.findViewById(R.id.image_view_layout)).setVisibility(View.VISIBLE);
            // The action buttons appear only when the "upload" extra is true.
            if (upload) {
                LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.image_button_layout);
                buttonLayout.setVisibility(View.VISIBLE);
                buttonLayout.setBackgroundColor(0xC8000000);

                ((Button)findViewById(R.id.send_image_btn)).setOnClickListener(this);
                ((Button)findViewById(R.id.send_resize_image_btn)).setOnClickListener( this );
                ((Button)findViewById(R.id.cymera_edit_btn)).setOnClickListener(this);
                ((Button)findViewById(R.id.cancel_image_btn)).setOnClickListener(this);
            }
            new LoadImageTask(this).execute();
        } else if(imageUrl != null) {
            zoomView = (ImageZoomView) findViewById(R.id.zoomview);
            zoomView.setVisibility(View.VISIBLE);
            loadImage(imageUrl);
        } else {
            if(DebugLog.isLoggingEnabled()) {
                DebugLog.logErrorMessage("ImageViewActivity 에서 else 인 경우 처리할 것!!!");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only if finish did not already do so, and detaches the touch listener and zoom
        // observers in the same case.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            zoomView.setOnTouchListener(null);
            zoomState.getState().deleteObservers();
        }   
    }

    @Override
    protected void onPause() {
        super.onPause();

        // With free_pass set, the viewer is exempt from the AppLock check.
        if(!freePass) {
            AppLock.getInstance().lockIfNotAllowed(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-attaches the owned bitmap to the view each time the activity returns to the
        // foreground.
        if (originalBitmap != null) {
            zoomView.setImage(originalBitmap);
        }

        if(!freePass) {
            AppLock.getInstance().showPasswordIfLocked(this);
        }
    }

    /**
     * Nothing is added to the saved state, so a recreated activity rebuilds everything from its
     * intent extras in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
