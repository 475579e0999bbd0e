/*
 * Builds its view in code: a vertical layout holds a VideoView that takes all height left over,
 * then, in upload mode, a row with cancel and send buttons of equal width. Playback starts at once
 * with a media controller attached. onClick serves both buttons; each one finishes the activity,
 * and only send sets a result first.
 */
package com.drabenia.android.nateon.talk.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.base.BaseFreePassActivity;

/**
 * Plays the video at the "path" extra. With "upload" set, send returns the path as the result's
 * data (as ImageViewerActivity does for images) and cancel closes without a result.
 */
public class VideoViewerActivity extends BaseFreePassActivity implements View.OnClickListener {

    private String videoPath = null;
    private Button sendButton = null;
    private Button cancelButton = null;

    @Override
    public void onClick(View view) {
        // Cancel skips setResult, so the caller receives the activity's default canceled result
        // with no data.
        if (view == sendButton) {
            Intent data = new Intent();
            data.setData(Uri.parse(videoPath));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        boolean upload = false;
        if (extras != null) {
            videoPath = extras.getString("path");
            upload = extras.getBoolean("upload", false);
        }
        // Both missing extras and a missing "path" end here, before any view exists, so the
        // buttons remain null.
        if (videoPath == null) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        VideoView videoView = new VideoView(this);
        // A height of 0 with weight 1 gives the video all the vertical space not taken by the
        // button row.
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        if (upload) {
            LinearLayout buttons = new LinearLayout(this);
            sendButton = new Button(this);
            sendButton.setText(R.string.send);
            sendButton.setOnClickListener(this);
            cancelButton = new Button(this);
            cancelButton.setText(R.string.cancel);
            cancelButton.setOnClickListener(this);
            // Equal weights with zero width split the row in half: cancel on the left, send on the
            // right.
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            buttons.addView(sendButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            root.addView(buttons);
        }
        setContentView(root);

        // The controller and the path are set before start, so playback begins on the given file
        // with its controls attached.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        videoView.start();
    }
}
