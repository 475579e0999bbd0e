/*
 * Runs a finger-painting screen: it builds one shared Paint plus emboss and blur mask filters,
 * puts a drawing canvas and a small brush preview into the layout, and hands each group of buttons
 * to its own listener class, which reaches back into the package-private fields here. setMode
 * rewrites the paint's mask filter, transfer mode and alpha for each tool, and the erase tool
 * remembers the tool it replaced so a later MODE_RESTORE can return to it. Pictures picked through
 * onActivityResult are loaded onto the canvas by LoadImageTask, and the send and edit buttons hand
 * the canvas to save tasks. onCreate must run initPaint before initViews, and setMode, setPenWidth
 * and redraw all rely on drawView existing.
 */
package com.drabenia.android.nateon.talk.note;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.dialog.ConfirmDialog;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.talklib.settings.SettingPreference;

/**
 * Acts as the click listener only for the send, edit, cancel and close buttons; the menu, color,
 * effect and seek bar controls get separate listener objects built in initViews.
 */
public class NoteFingerPaintActivity extends BaseNateOnActivity implements View.OnClickListener {
    /**
     * Zero is never used as a mode value because savedMode uses 0 to mean that nothing is stashed.
     * MODE_RESTORE doubles as the starting mode and as the request to leave erase mode.
     */
    static final int MODE_RESTORE = 1;
    static final int MODE_DRAW = 2;
    static final int MODE_BLUR = 4;
    static final int MODE_EMBOSS = 3;
    static final int MODE_TRANSLUCENT = 5;
    static final int MODE_ERASE = 6;

    /**
     * Static, so it is shared by every instance. It sets the starting stroke width and also the
     * blur radius, which is fixed when the filter is built.
     */
    private static int penWidth = 8;

    private RelativeLayout canvasContainer = null;
    PaintCanvasView canvasView = null;

    private Button sendButton = null;
    private Button editButton = null;
    private Button cancelButton = null;

    private ImageButton eraseAllButton = null;
    ImageButton drawButton = null;

    LinearLayout colorBar = null;
    ImageButton colorButton1 = null;
    ImageButton colorButton2 = null;
    ImageButton colorButton3 = null;
    ImageButton colorButton4 = null;
    ImageButton colorButton5 = null;
    ImageButton colorButton6 = null;
    ImageButton colorButton7 = null;
    ImageButton colorButton8 = null;
    ImageButton colorButton9 = null;
    ImageButton colorButton10 = null;

    ImageButton effectMenuButton = null;
    LinearLayout effectLayout = null;
    Button effectButton1 = null;
    Button effectButton2 = null;
    Button effectButton3 = null;
    Button effectButton4 = null;

    ImageButton eraseMenuButton = null;

    private ImageButton photoMenuButton = null;

    ImageButton closeButton = null;

    ImageView dividerLine1 = null;
    ImageView dividerLine2 = null;
    ImageView dividerLine3 = null;

    ImageView menuShadow = null;

    private ImageView previewImage = null;

    Paint paint = null;
    private MaskFilter embossFilter = null;
    private MaskFilter blurFilter = null;
    ProgressDialog progressDialog = null;

    private RelativeLayout menuLayout = null;
    RelativeLayout menuBody = null;

    SeekBar penWidthSeekBar = null;

    BrushPreviewView drawView = null;

    /**
     * Starts as MODE_RESTORE rather than MODE_DRAW, although the fresh paint from initPaint
     * already draws like MODE_DRAW. setMode maps a stashed MODE_RESTORE to MODE_DRAW.
     */
    int mode = MODE_RESTORE;
    /**
     * Holds the tool that was active before erasing began, or 0 when nothing is stashed.
     */
    private int savedMode = 0;
    LoadImageTask loadTask = null;

    @Override
    protected void setOrientation() {
        // Nothing to do...
    }

    /**
     * Makes the same choice as onCreate: the screen-mode preference forces portrait, and otherwise
     * the activity locks to whatever orientation the device is in now.
     */
    private void updateOrientation() {
        SettingPreference pref = SettingPreference.getInstance(NoteFingerPaintActivity.this);
        Configuration cfg = getResources().getConfiguration();

        if (pref.isScreenModeOn(NoteFingerPaintActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * Each drawing tool resets all three paint settings, so no filter, transfer mode or alpha
     * carries over from the previous tool.
     */
    void setMode(int newMode) {
        switch (newMode) {
            case MODE_DRAW:
                mode = MODE_DRAW;
                paint.setMaskFilter(null);
                paint.setXfermode(null);
                paint.setAlpha(0xFF);
                break;

            case MODE_EMBOSS:
                mode = MODE_EMBOSS;
                paint.setMaskFilter(embossFilter);
                paint.setXfermode(null);
                paint.setAlpha(0xFF);
                break;

            case MODE_BLUR:
                mode = MODE_BLUR;
                paint.setMaskFilter(blurFilter);
                paint.setXfermode(null);
                paint.setAlpha(0xFF);
                break;

            case MODE_TRANSLUCENT:
                mode = MODE_TRANSLUCENT;
                paint.setMaskFilter(null);
                paint.setXfermode(null);
                paint.setAlpha(0x80);
                break;

            // Alpha is left as it was. The CLEAR transfer mode wipes pixels under the stroke no
            // matter what color the stroke has.
            case MODE_ERASE:
                paint.setMaskFilter(null);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // Only the first erase request stashes the old tool, and MODE_ERASE is never
                // stashed. For example, going from TRANSLUCENT to ERASE sets savedMode to 5.
                // Pressing ERASE again leaves it at 5, and RESTORE then calls setMode(5), which
                // brings back alpha 0x80.
                if (savedMode == 0 && mode != MODE_ERASE) {
                    savedMode = mode;
                }
                mode = MODE_ERASE;
                break;

            // Does nothing unless erase is active and a tool is stashed, so a stray restore
            // request only invalidates the preview.
            case MODE_RESTORE:
                if (mode == MODE_ERASE && savedMode != 0) {
                    // Mapping the stashed starting mode to MODE_DRAW is required. Calling
                    // setMode(MODE_RESTORE) here would find mode still equal to MODE_ERASE and
                    // savedMode still set, and it would recurse without end.
                    if (savedMode == MODE_RESTORE) {
                        setMode(MODE_DRAW);
                    } else {
                        setMode(savedMode);
                    }
                    // Cleared after the restore, so the next erase stashes the tool in use at that
                    // moment.
                    savedMode = 0;
                }
                break;
        }

        // Every mode change, including a restore that does nothing, repaints the brush preview so
        // it shows the new paint state.
        drawView.invalidate();
    }

    /**
     * Returns without creating a dialog once the activity is finishing. Each call replaces the
     * stored dialog reference, and any earlier dialog is not dismissed here.
     */
    void showProgress(String message) {
        if (isFinishing()) {
            return;
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        // The back key while the dialog is up is handled by BackKeyListener.
        progressDialog.setOnKeyListener(new BackKeyListener(this));
        progressDialog.show();
    }

    /**
     * Returns early when the menu is already in the requested state. isShown is also false when an
     * ancestor is hidden, so in that case a request to show runs again.
     */
    private void setMenuVisible(boolean visible) {
        if (menuLayout.isShown() == visible) {
            return;
        }

        // The close button and shadow are hidden before either slide starts, and this method does
        // not show them again. MenuAnimationListener is attached to the animation below.
        closeButton.setVisibility(View.INVISIBLE);
        menuShadow.setVisibility(View.INVISIBLE);

        Animation anim = null;

        if (visible) {
            closeButton.setBackgroundResource(R.drawable.selector_fingerpaint_close_btn_up);
            anim = AnimationUtils.loadAnimation(this, R.anim.fingerpaint_slide_down);
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            closeButton.setBackgroundResource(R.drawable.selector_fingerpaint_close_btn_down);
            anim = AnimationUtils.loadAnimation(this, R.anim.fingerpaint_slide_up);
            menuLayout.setVisibility(View.GONE);
        }

        anim.setAnimationListener(new MenuAnimationListener(this));
        menuLayout.startAnimation(anim);
    }

    /**
     * STROKE style makes paths draw as lines rather than filled shapes. The round join and cap
     * give smooth corners and stroke ends.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(penWidth);
    }

    /**
     * Changes only the paint. The static penWidth and the blur filter's radius, fixed at creation,
     * stay as they were.
     */
    void setPenWidth(int width) {
        paint.setStrokeWidth(width);

        drawView.invalidate();
    }

    private void initViews() {
        final RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        final RelativeLayout.LayoutParams pw = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // create filter object
        // create filter for emboss
        embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6,
                3.5f);
        // create filter for blur
        blurFilter = new BlurMaskFilter(penWidth, BlurMaskFilter.Blur.NORMAL);

        // create canvas
        canvasContainer = (RelativeLayout) findViewById(R.id.layout_fingerpaint);
        // The canvas is given layout params that fill the container and receives its touches
        // through PaintTouchListener.
        canvasView = new PaintCanvasView(this, this);

        canvasView.setLayoutParams(pm);
        canvasView.setOnTouchListener(new PaintTouchListener(this));
        canvasContainer.addView(canvasView);

        // Added to the container after the canvas, so the RelativeLayout draws it on top of the
        // canvas. updatePreviewPosition moves it by changing its margins.
        previewImage = new ImageView(this);
        previewImage.setLayoutParams(pw);
        canvasContainer.addView(previewImage);

        // set bottom buttons
        sendButton = (Button) findViewById(R.id.button_send);
        sendButton.setOnClickListener(this);

        editButton = (Button) findViewById(R.id.button_edit);
        editButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);

        // set paint menu button
        drawButton = (ImageButton) findViewById(R.id.menu_draw);
        effectMenuButton = (ImageButton) findViewById(R.id.menu_effect);
        eraseMenuButton = (ImageButton) findViewById(R.id.menu_erase);
        eraseAllButton = (ImageButton) findViewById(R.id.menu_erase_all);
        photoMenuButton = (ImageButton) findViewById(R.id.menu_photo);

        drawButton.setEnabled(false);

        MenuClickListener menuClickListener = new MenuClickListener(this);
        drawButton.setOnClickListener(menuClickListener);
        effectMenuButton.setOnClickListener(menuClickListener);
        eraseMenuButton.setOnClickListener(menuClickListener);
        eraseAllButton.setOnClickListener(menuClickListener);
        photoMenuButton.setOnClickListener(menuClickListener);

        // set color button
        colorButton1 = (ImageButton) findViewById(R.id.color_01);
        colorButton2 = (ImageButton) findViewById(R.id.color_02);
        colorButton3 = (ImageButton) findViewById(R.id.color_03);
        colorButton4 = (ImageButton) findViewById(R.id.color_04);
        colorButton5 = (ImageButton) findViewById(R.id.color_05);
        colorButton6 = (ImageButton) findViewById(R.id.color_06);
        colorButton7 = (ImageButton) findViewById(R.id.color_07);
        colorButton8 = (ImageButton) findViewById(R.id.color_08);
        colorButton9 = (ImageButton) findViewById(R.id.color_09);
        colorButton10 = (ImageButton) findViewById(R.id.color_10);

        // A single listener instance serves all ten color buttons, so it must tell them apart by
        // the view it receives.
        ColorButtonListener colorClickListener = new ColorButtonListener(this);
        colorButton1.setOnClickListener(colorClickListener);
        colorButton2.setOnClickListener(colorClickListener);
        colorButton3.setOnClickListener(colorClickListener);
        colorButton4.setOnClickListener(colorClickListener);
        colorButton5.setOnClickListener(colorClickListener);
        colorButton6.setOnClickListener(colorClickListener);
        colorButton7.setOnClickListener(colorClickListener);
        colorButton8.setOnClickListener(colorClickListener);
        colorButton9.setOnClickListener(colorClickListener);
        colorButton10.setOnClickListener(colorClickListener);

        colorBar = (LinearLayout) findViewById(R.id.layout_color_bar);

        // set effect menu button
        effectButton1 = (Button) findViewById(R.id.effect_01);
        effectButton2 = (Button) findViewById(R.id.effect_02);
        effectButton3 = (Button) findViewById(R.id.effect_03);
        effectButton4 = (Button) findViewById(R.id.effect_04);

        // The four effect buttons share one BrushSizeClickListener, not a mode listener.
        BrushSizeClickListener brushSizeClickListener = new BrushSizeClickListener(this);
        effectButton1.setOnClickListener(brushSizeClickListener);
        effectButton2.setOnClickListener(brushSizeClickListener);
        effectButton3.setOnClickListener(brushSizeClickListener);
        effectButton4.setOnClickListener(brushSizeClickListener);

        effectLayout = (LinearLayout) findViewById(R.id.layout_effect);

        // set menu layout
        menuLayout = (RelativeLayout) findViewById(R.id.layout_menu);
        menuBody = (RelativeLayout) findViewById(R.id.layout_menu_body);

        // set pen width seek bar
        penWidthSeekBar = (SeekBar) findViewById(R.id.seekbar_pen_width);
        penWidthSeekBar.setOnSeekBarChangeListener(new BrushSeekBarListener(this));

        // set brush preview view
        drawView = new BrushPreviewView(this, this);
        // The preview box is 30 by 30 in the units that ImageUtils.toPx converts. It sits below
        // the menu button row inside menuBody, with a left margin of 10 and a top margin of 5.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ImageUtils.toPx(this, 0x1E), ImageUtils.toPx(this, 0x1E));
        params.addRule(RelativeLayout.BELOW, R.id.layout_menu_buttons);
        params.leftMargin = ImageUtils.toPx(this, 10);
        params.topMargin = ImageUtils.toPx(this, 5);
        drawView.setLayoutParams(params);
        menuBody.addView(drawView);

        // set close button
        closeButton = (ImageButton) findViewById(R.id.menu_close);
        closeButton.setOnClickListener(this);

        menuShadow = (ImageView) findViewById(R.id.menu_shadow);

        // set divider line
        dividerLine1 = (ImageView) findViewById(R.id.menu_line_01);
        dividerLine2 = (ImageView) findViewById(R.id.menu_line_02);
        dividerLine3 = (ImageView) findViewById(R.id.menu_line_03);
    }

    /**
     * Only the brush preview is invalidated here; the canvas view is left alone.
     */
    private void redraw() {
        drawView.invalidate();
    }

    /**
     * The reference is cleared only when a showing dialog is dismissed. A dialog that exists but
     * is not showing stays referenced.
     */
    void dismissProgress() {
        if (isFinishing()) {
            return;
        }

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * What happens after the user answers the erase-all prompt is left to
     * FullScreenConfirmListener.
     */
    void showEraseAllConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this, R.string.fingerpaint_draw_mode_erase_all, R.string.fingerpaint_erase_all_confirm_desc);
        dialog.setListener(new FullScreenConfirmListener(this));
        dialog.show();
    }

    /**
     * An unmodified canvas closes at once with RESULT_CANCELED. A modified one asks first and
     * leaves the answer to ExitConfirmListener.
     */
    private void confirmExit() {
        if (canvasView.isModified()) {
            ConfirmDialog dialog = new ConfirmDialog(NoteFingerPaintActivity.this, R.string.fingerpaint_finish_confirm_title, R.string.fingerpaint_finish_confirm_desc);
            dialog.setListener(new ExitConfirmListener(this));
            dialog.show();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Takes ratios from 0 to 1 and flips y so that a yRatio of 1 is the top edge. Example: on a
     * 400 by 600 canvas at left 0 and top 0, with no padding and a 40 by 40 preview, ratios 0.5
     * and 0.25 give x 200 and y 450. The margins become 180 and 430, which centres the preview on
     * that point.
     */
    protected final void updatePreviewPosition(float xRatio, float yRatio) {
        float x = xRatio * canvasView.getMeasuredWidth();
        float y = (1 - yRatio) * canvasView.getMeasuredHeight();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        // The integer division happens before Math.floor, so floor changes nothing. Container
        // padding is subtracted because RelativeLayout margins start inside the padding, while
        // getLeft counts from the container's outer edge.
        lp.leftMargin = (int) (x + canvasView.getLeft() - Math.floor(previewImage.getMeasuredWidth()/2) - canvasContainer.getPaddingLeft());
        lp.topMargin = (int) (y + canvasView.getTop() - Math.floor(previewImage.getMeasuredHeight()/2) - canvasContainer.getPaddingTop());
        previewImage.setLayoutParams(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // Request 0 returns a file path in the "picture_path" extra. An empty or missing path
        // shows a failure toast instead of loading.
        case 0: {
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("picture_path");

                if (path != null && path.length() > 0) {
                    loadTask = new LoadImageTask(this, true);
                    loadTask.execute(path);
                } else {
                    Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }

        // Request 2 returns a content URI. The code resolves it to a file path through the
        // MediaStore DATA column and falls back to the URI's own path when the query yields no
        // row.
        case 2: {
            if (resultCode == RESULT_OK) {
                if (DebugLog.isLoggingEnabled()) {
                    DebugLog.logDebugTagged("file", "select photo");
                }

                if (data != null) {
                    Uri uri = data.getData();
                    String path = null;

                    // managedQuery ties the cursor's lifecycle to this activity, so the cursor is
                    // not closed here.
                    Cursor cursor = managedQuery(uri, new String[] {
                        MediaStore.Images.Media.DATA
                    }, null, null, null);

                    if (cursor != null && cursor.moveToFirst()) {
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    } else {
                        path = uri.getPath();
                    }

                    // A path that is still null after both lookups shows the failure toast.
                    if (path != null) {
                        loadTask = new LoadImageTask(this, false);
                        loadTask.execute(path);
                    } else {
                        Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
        }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.button_cancel: {
            confirmExit();
            break;
        }

        // Toggles the menu according to whether it is currently shown.
        case R.id.menu_close: {
            if (menuLayout.isShown()) {
                setMenuVisible(false);
            } else {
                setMenuVisible(true);
            }
            break;
        }

        // Sending runs only when the canvas has been changed; otherwise a toast explains that
        // there is no image.
        case R.id.button_send: {
            if (canvasView.isModified()) {
                SavePaintResultTask task = new SavePaintResultTask(this);
                task.execute();
            } else {
                Toast.makeText(this, R.string.fingerpaint_no_image, Toast.LENGTH_SHORT).show();
            }
            break;
        }

        // Unlike send, editing starts SaveShareBitmapTask without checking whether the canvas was
        // modified.
        case R.id.button_edit: {
            SaveShareBitmapTask task = new SaveShareBitmapTask(this);
            task.execute();
            break;
        }
        }
    }

    /**
     * The orientation is locked once, at creation, because setOrientation is overridden to do
     * nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_fingerpaint);

        // set orientation
        SettingPreference pref = SettingPreference.getInstance(NoteFingerPaintActivity.this);
        Configuration cfg = getResources().getConfiguration();
        boolean isScreenModeOn = pref.isScreenModeOn(this);

        // Portrait is used when the screen-mode preference is on or the device is not currently
        // landscape. Landscape is used only when neither is true.
        if (isScreenModeOn || cfg.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // The paint must exist before initViews builds the views and listeners that use it.
        initPaint();
        initViews();

        Toast.makeText(this, R.string.note_finger_paint, Toast.LENGTH_SHORT).show();
    }

    /**
     * Repaints the brush preview each time the activity comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        redraw();
    }
}
