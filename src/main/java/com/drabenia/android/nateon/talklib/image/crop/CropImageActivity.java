/*
 * Activity for cropping an image and handing the result on. onCreate takes the bitmap from the
 * intent's "data" extra, or decodes the intent URI at reduced size with EXIF rotation. It then
 * gives the bitmap to cropView and runs a FileSaveTask on a background thread behind a progress
 * dialog. getCroppedBitmap turns the crop window's rectangle into the output under the busy flag.
 * saveProfileImage passes a saved copy to TalkIntentLauncher, and onActivityResult reloads the
 * edited file and starts over; returnInlineData returns the crop as JPEG bytes instead.
 */
package com.drabenia.android.nateon.talklib.image.crop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.talklib.TalkIntentLauncher;
import com.drabenia.android.nateon.talklib.image.ImageFileHelper;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.util.CodecUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends MonitoredActivity{
	
	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comm_img_crop);
        
        cropView = (CropImageView) findViewById(R.id.image);
        cropView.activity = this;
        
        // processIntent returns 0 when a bitmap was obtained and 1 when none was, so any non-zero
        // value closes the activity before the buttons are wired.
        byte success = processIntent();
        if (success != 0) {
        	finish();
            return;
        }
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        
        findViewById(R.id.discard).setOnClickListener(new DiscardClickListener(this));
        findViewById(R.id.edit).setOnClickListener(new EditClickListener(this));
        findViewById(R.id.save).setOnClickListener(new SaveClickListener(this));
        startSave();
    }
	

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// cropView is released before the bitmap it was given in startSave is recycled.
		cropView.release();
		if(bitmap != null)
			bitmap.recycle();
		super.onDestroy();
	}
	
	private void startSave(){
		if(isFinishing()) {
			return;
		}
		cropView.setBitmap(bitmap);
	
		final String message = getString(R.string.waiting);
		final Runnable task = new FileSaveTask(this);
		final Handler handler = this.handler;
		showProgressAndRun(this, message, task, handler);	
	}
	
	
	
	/**
	 * Decodes uri into bitmap in two passes. A bounds-only decode measures the image; the stream
	 * is then reopened, because the first pass consumed it, and decoded with a power-of-two
	 * inSampleSize before being rotated by its EXIF orientation. A null decode leaves bitmap null,
	 * and I/O failures surface as RuntimeException, which onActivityResult catches.
	 */
	private void loadBitmap(Uri uri) {
		InputStream is = null;
		try {
			final ContentResolver resolver = getContentResolver();			
			is = resolver.openInputStream(uri);
			final BitmapFactory.Options options = new BitmapFactory.Options();		
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			// Only images of at least 1024×1024 pixels are subsampled, with exponent
			// round(log2(max side / 1024)). For example, 4000×3000 gives log2(3.91) ≈ 1.97, which
			// rounds to 2, so inSampleSize is 4 and the result is about 1000×750.
			if (options.outWidth * options.outHeight >= 1024 * 1024) {			
				double ratio = (double) MAX_DIMENSION / Math.max(options.outWidth, options.outHeight);
				options.inSampleSize = (int)Math.pow(2, Math.round(Math.log(ratio) / Math.log(0.5)));			
			}
			options.inJustDecodeBounds = false;
			is.close();
			is = resolver.openInputStream(uri);			
			bitmap = BitmapFactory.decodeStream(is, null, options);
			if (bitmap == null) return;
			// EXIF is read from uri.getPath() as a file path, which fits file URIs such as the one
			// onActivityResult builds. Orientation values other than the three rotations leave
			// degree at 0.
			String path = uri.getPath();	      
			int degree = 0;
			try {
				ExifInterface exif = new ExifInterface(path);		    
				String exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
				if(exifOrientation != null) {
					int orientation = Integer.parseInt(exifOrientation);				
					switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						degree=90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						degree=180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						degree=270;
						break;
					}
				}
			} catch (IOException e) {
				// No readable EXIF at that path; the bitmap is kept at 0 degrees.
			}
			bitmap = ImageUtils.rotate(bitmap, degree);
			
		}catch(IOException e) {
			throw new RuntimeException(e);
		}finally {
			if(is != null) {
				try {
					is.close();
				} catch (IOException e) {
					
				}
			}
		}
	}

	final Handler handler = new Handler();
	
	/**
	 * Intent extras take priority: a Parcelable bitmap under "data" is used as is, and the
	 * intent's data URI is decoded only when that extra is absent. Missing aspect and output
	 * extras read as 0, scale defaults to DEFAULT_SCALE and scaleUpIfNeeded to true.
	 */
	private byte processIntent() {
		Intent intent = getIntent();
	
		Bundle extras = intent.getExtras();
		if (extras != null) {
			bitmap = (Bitmap) extras.getParcelable("data");
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			outputX = extras.getInt("outputX");
			outputY = extras.getInt("outputY");
			scale = extras.getBoolean("scale", DEFAULT_SCALE);
			scaleUpIfNeeded = extras.getBoolean("scaleUpIfNeeded", true);
		}
		
		if (bitmap == null) {
			Uri uri = intent.getData();
			loadBitmap(uri);
		}

		return bitmap == null ? (byte)1 : 0;
	}
	
	CropWindow cropWindow;	
	private boolean scale;
	boolean busy;	
	
	Bitmap bitmap;
	private int outputX;
	private int outputY;	
	private static final boolean DEFAULT_SCALE  = true;
	private static final int MAX_DIMENSION = 1024;
	int aspectX;
	int aspectY;
	
	private boolean scaleUpIfNeeded = true;
	CropImageView cropView;
	
	/**
	 * Shows an indeterminate, non-cancelable ProgressDialog and starts a new thread running
	 * ProgressTask with the task, dialog and handler, then returns at once.
	 */
	private static void showProgressAndRun(final MonitoredActivity activity, final String message, final Runnable task, final Handler handler) {
		final ProgressDialog dialog = ProgressDialog.show(activity, null, message, true, false);
        new Thread(new ProgressTask(activity, task, dialog, handler)).start();
    }	
	
	
	/**
	 * Returns null when there is no crop window or a crop is already under way. busy stays set
	 * afterwards; only saveProfileImage clears it.
	 */
	final Bitmap getCroppedBitmap() {
		if (cropWindow == null) return null;
        if (busy) return null;
        busy = true;
        
        Bitmap croppedImage;
        
        // With no output size, or with scale set, the crop window is first copied one-to-one into
        // an RGB_565 bitmap of the crop's own size. It is centre-cropped to outputX × outputY only
        // when both an output size and scale are present.
        if(outputX == 0 || outputY == 0 || scale) {
        	Rect cropRect = cropWindow.getCropRect();
            int width = cropRect.width();
            int height = cropRect.height();
	        croppedImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

	    	Canvas canvas = new Canvas(croppedImage);
	    	Rect dstRect = new Rect(0, 0, width, height);
			canvas.drawBitmap(bitmap, cropRect, dstRect, null);			
        	if(outputX != 0 && outputY != 0 && scale) {
        		Matrix matrix = new Matrix();
        		croppedImage = cropCenter(matrix, croppedImage, outputX, outputY, scaleUpIfNeeded);
        	}
        }else {
        	// With an output size and scale off, the crop is drawn unscaled into a fixed outputX ×
        	// outputY canvas.
        	croppedImage = Bitmap.createBitmap(outputX, outputY, Bitmap.Config.RGB_565);

	    	int gap_x = 0;
	    	int gap_y = 0;
	    	
	    	Rect cropRect = cropWindow.getCropRect();
	    	int cropWidth = cropRect.width();
	    	int cropHeight = cropRect.height();
	    	
	    	
	    	// Half the size difference centres the crop. Cropping 300×200 into 200×200 gives gap_x
	    	// 50 and gap_y 0, so cropRect loses 50 on each side and a 200×200 block is copied. A
	    	// 100×100 crop gives -50, so dstRect shrinks by 50 instead and the crop lands centred
	    	// with an unpainted border.
	    	gap_x = (cropWidth - outputX) / 2;
	    	gap_y = (cropHeight - outputY) / 2;
	    	
	    	int gap_cx = Math.max(0, gap_x);
	    	int gap_cy = Math.max(0, gap_y);
	    	int gap_sx = Math.max(0, -gap_x);
	    	int gap_sy = Math.max(0, -gap_y);
	    	
	    	cropRect.inset(gap_cx, gap_cy);
	    	Rect dstRect = new Rect(0, 0, outputX, outputY);
	    	dstRect.inset(gap_sx, gap_sy);
	    	
			Canvas canvas = new Canvas(croppedImage);
			
			canvas.drawBitmap(bitmap, cropRect, dstRect, null);	
        }
        
        // Either way the result is capped at 480 pixels wide with its aspect ratio kept: 960×720
        // becomes 480×360.
        int TEMP_MAX_DIMENSION = 480;
        int width = croppedImage.getWidth();
        if(width > TEMP_MAX_DIMENSION) {
        	float ratio = TEMP_MAX_DIMENSION / (float)width;
        	int dst_width = TEMP_MAX_DIMENSION;
        	int dst_height = (int)(croppedImage.getHeight() * ratio);
        	croppedImage = Bitmap.createScaledBitmap(croppedImage, dst_width, dst_height, true);
        }        
        
        return croppedImage;
    }		
	
	private final static int MAX_WIDTH = 480;
	   	

	
	/**
	 * Applies the same 480-wide proportional cap as the end of getCroppedBitmap; narrower bitmaps
	 * come back unchanged.
	 */
	private static Bitmap scaleToMaxWidth(Bitmap croppedImage) {
		int width = croppedImage.getWidth();
		int height = croppedImage.getHeight();
		
		if(width > MAX_WIDTH) {
			float ratio = MAX_WIDTH / (float)width;
			return Bitmap.createScaledBitmap(croppedImage, MAX_WIDTH, (int)(ratio * height), true);
		}
		return croppedImage;
	}
	
	/**
	 * Fits croppedImage to exactly width × height. When scale-up is allowed, or the image already
	 * covers the target on both axes, it is scaled to cover the target and its centre is cut out.
	 * Otherwise it is pasted centred onto a new ARGB_8888 target. In both cases the input is
	 * recycled whenever a new bitmap replaces it.
	 */
	private static Bitmap cropCenter(Matrix m, Bitmap croppedImage, int width, int height, boolean mScaleUpIfNeeded) {
		Bitmap cropped;
		// centerCrop
        if (mScaleUpIfNeeded || (croppedImage.getWidth() - width >= 0 && croppedImage.getHeight() - height >= 0)) {
            float mScale;
            
            float scaleX = (float) croppedImage.getWidth();
            float scaleY = (float) croppedImage.getHeight();

            Matrix mImageMatrix;

            // A source wider than the target's aspect is scaled to the target height, otherwise to
            // its width, so that it covers the target. For example, 600×400 into 200×200 scales by
            // 0.5 to 300×200, and the centre cut starts at x 50.
            if ((scaleX / scaleY) > ((float) width / height)) {
                mScale = (float) height / scaleY;
            } else {
                mScale = (float) width / scaleX;
            }

			// scales within [0.9, 1.0] are left unscaled
			if (0.9F > mScale || mScale > 1.0F) {
				m.setScale(mScale, mScale);
				mImageMatrix = m;
			} else {
				mImageMatrix = null;
			}

            if (mImageMatrix != null) {
                cropped = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), mImageMatrix, true);
            } else {
                cropped = croppedImage;
            }
                        
            // createBitmap may return its own source, so the old bitmap is recycled only when a
            // different one came back.
            if (cropped != croppedImage) {
                croppedImage.recycle();
            }

            int dx = Math.max(0, cropped.getWidth() - width);
            int dy = Math.max(0, cropped.getHeight() - height);

            Bitmap centered = Bitmap.createBitmap(cropped, dx / 2, dy / 2, width, height);
            if (centered != cropped) {
                cropped.recycle();
            }
            cropped = centered;
        } else {
        	Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(b);

			// Only an axis larger than the target is trimmed. For example, 100×300 into 200×200
			// gives srcRect (0,50,100,250) and dstRect (50,0,150,200), which leaves side bands
			// unpainted.
			int dx = Math.max(0, croppedImage.getWidth() - width);
			int dy = Math.max(0, croppedImage.getHeight() - height);

			// 소스 영상에서 잘라낼 영상 영역
			Rect srcRect = new Rect(dx / 2, dy / 2, Math.min(width, croppedImage.getWidth()) + dx / 2, Math.min(height, croppedImage.getHeight()) + dy / 2);
			int gap_x = (width - srcRect.width()) / 2;
			int gap_y = (height - srcRect.height()) / 2;
			// 잘라낸 영상을 붙일(drawing) 신장 영역
			Rect dstRect = new Rect(gap_x, gap_y, width - gap_x, height - gap_y);

			canvas.drawBitmap(croppedImage, srcRect, dstRect, null);
			croppedImage.recycle();

			return b;
        }

        return cropped;
	}

	boolean pending = false;
	Runnable task = new CropTask(this);
	
	void saveProfileImage(){
		final Bitmap croppedImage = getCroppedBitmap();
		if(croppedImage == null) return;
		
		
		// The crop is written to a fixed temp file and its path is handed on through
		// TalkIntentLauncher. busy is cleared whether or not the file was saved. The edited picture
		// comes back as "picture_path" under request code 0.
		final String temp_dir = NateOnTalkPaths.FINGERPAINT_TEMP_DIR;
		final String temp_profile = "temp_profile.jpg";
		final ImageFileHelper helper = new ImageFileHelper();
		File imgFile02 = helper.saveBitmap(croppedImage, temp_dir, temp_profile);
		if (imgFile02 != null){
			TalkIntentLauncher.openCymeraEditor(
					CropImageActivity.this, 
					imgFile02.getAbsolutePath());
		}
		busy = false;
	}
	
	/**
	 * Returns the crop to the caller as JPEG bytes under "data", with action "inline-data" and
	 * RESULT_OK, then finishes. When getCroppedBitmap yields null, nothing is returned and the
	 * activity stays open.
	 */
	void returnInlineData(){
		final Bitmap bitmap = getCroppedBitmap();
		if(bitmap == null)
			return;		
		Bundle extras = new Bundle();
		byte[] data = CodecUtils.compressToJpeg(bitmap);
		extras.putByteArray("data", data);
		Intent intent = new Intent();
		intent.setAction("inline-data");
		intent.putExtras(extras);
		setResult(RESULT_OK, intent);

		finish();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode){
			case 0:
				if(resultCode != RESULT_OK || data == null){
					break;
				}else{
					String path = data.getStringExtra("picture_path");
					if(path != null && path.length() > 0) {
						Uri uri = Uri.parse("file://"+path);
						
						// The current bitmap is kept until the edited file decodes. On a null
						// result or a RuntimeException from loadBitmap, it is restored and a toast
						// is shown.
						final Bitmap oldBitmap = bitmap;
						try {
							loadBitmap(uri);
						} catch (RuntimeException e) {
							bitmap = null;
						}
						if (bitmap == null) {
							bitmap = oldBitmap;
							Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();
							break;
						}
						// cropView lets go of the old bitmap before that bitmap is recycled, then
						// is reset with its overlays cleared. The temp file is deleted, and
						// startSave shows the edited bitmap and runs the save task again.
						cropView.release();
						oldBitmap.recycle();
				         
						cropView.reset();
				        cropView.overlays.clear();
				        
				        final ImageFileHelper helper = new ImageFileHelper();
						ImageFileHelper.removeFileIn(NateOnTalkPaths.FINGERPAINT_TEMP_DIR, "temp_profile.jpg");
				        startSave();				        
					}
					else 
						Toast.makeText(this, R.string.gallery_load_fail, Toast.LENGTH_SHORT).show();					
				}				
				break;
			default:
				break;
	    }
	}
}
