/*
 * Decodes, resizes, crops, rotates, rounds and saves Android bitmaps, plus dp/pixel conversion
 * from display density. decodeSafe is the main entry for files: it samples large images down
 * before decoding, and createThumbnail builds on it to cut a square, EXIF-rotated 100x100
 * thumbnail. roundCorners masks a bitmap with a rounded rectangle and is shared by the decode and
 * thumbnail paths. Files are written as JPEG either into a cache directory keyed by an MD5 hex of
 * a sender string, or to a fixed path. All methods are static and share only the two constants
 * below.
 */
package com.drabenia.android.nateon.talklib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ExifInterface;
import android.util.Log;

import com.drabenia.android.nateon.lib.http.NateOnTalkPaths;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.util.CodecUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ImageUtils {
    
	/**
	 * JPEG quality used only by resizeAndSave; saveCachedJpeg and mergeBitmaps pass their own
	 * values (85 and 100).
	 */
	private static int JPEG_QUALITY = 50;
	/**
	 * Side bound of 1280; decodeSafe starts subsampling once width times height reaches 1280*1280
	 * = 1,638,400 pixels.
	 */
	private static final int MAX_DIMENSION = 320 * 4;

	static final int NONE = -1;

	/**
	 * pixel을 density 기반 dp로 변환한다.
	 * 
	 * @param context
	 * @param pixel
	 */
	public static int toDp(Context context, final int pixel) {
	    final float scale = context.getResources().getDisplayMetrics().density;

	    // Adding 0.5 before the int cast rounds to nearest, e.g. 30 px at density 2.0 gives 15.5,
	    // which becomes 15 dp.
	    return (int) (pixel / scale + 0.5f);
	}

	/**
	 * 인자로 들어온 bitmap의 높이가 주어진 높이보다 크면 그 높이로 resize 한다.
	 * 그 이하면 scale 하지 않는다.
	 * 
	 * @param bitmap
	 * @param myHeight
	 */
	public static Bitmap scaleToHeight(final Bitmap bitmap, final int myHeight) {
		Bitmap result = bitmap;

		final int resizeHeight = bitmap.getHeight();
		if (resizeHeight > myHeight) {
			// Ratio of target to current height, applied to the width so the aspect ratio is kept,
			// e.g. 1000x2000 with myHeight 800 gives 0.4 and a 400x800 result.
			final float height = (float)myHeight / (float)resizeHeight;
			final int width = (int)((float)bitmap.getWidth() * height);
			result = Bitmap.createScaledBitmap(bitmap, width, myHeight, true);   
		}

		return result;
	}

	/**
	 * Returns a new ARGB_8888 copy whose top corners are always rounded by 5, with bottom-right
	 * rounded by radius1 and bottom-left by radius2. Any failure, including a null source, is
	 * caught and yields null.
	 */
	public static Bitmap roundCorners(final Bitmap source, final int radius1, final int radius2) {
		Bitmap output = null;
		
		try {
			final Rect r = new Rect(0, 0, source.getWidth(), source.getHeight());
	
			output = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(output);
	
			// Clears the canvas to fully transparent so the pixels outside the rounded shape stay
			// see-through.
			canvas.drawARGB(0, 255, 255, 255);
	
			final Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xFFFFFFFF);
			// SRC_IN keeps source pixels only where the destination already holds the opaque
			// shape, so the later drawBitmap is clipped to the rounded rectangle.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	
			// RoundRectShape reads x/y radius pairs clockwise from the top-left corner: top-left
			// and top-right are 5, bottom-right is radius1 and bottom-left is radius2.
			final float [ ] roundsize = {5, 5, 5, 5, radius1, radius1, radius2, radius2};
			final ShapeDrawable draw = new ShapeDrawable(new RoundRectShape(roundsize, null, null));
			draw.setBounds(0, 0, source.getWidth(), source.getHeight());
			draw.draw(canvas);
	
			// Must run after the shape is drawn, because the SRC_IN paint needs that shape already
			// on the canvas to act as the mask.
			canvas.drawBitmap(source, r, r, paint);
		} catch (final Exception e) {
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logErrorMessage("Fail bitmapRegion\n");
			}
			
			output = null;
		}
		
		return output;
	}

	public static Bitmap decodeProfileImage(final String imagePath) {
		Bitmap result = null;

		try {
			DebugLog.logTraceMessage("getConvertedProfileImage 내 프로필 파일 캐시 파일 절대 경로 = " + imagePath);
			final Bitmap bm = BitmapFactory.decodeFile(imagePath);

			if (bm != null) {
				// Radii 0,0 leave the bottom corners square, but the top corners are still rounded
				// by 5.
				result = roundCorners(bm, 0, 0);
			}
		} catch(final Exception e) {
			Log.e("exception", "Profile photo is not exist.");
		}

		return result;
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded; with isRadius a null decode also
	 * comes back as null, because roundCorners catches the failure.
	 */
	public static Bitmap decodeSafe(final String filePath, final boolean isRadius) {
		Bitmap result = null;
		
		
		final File file = new File(filePath);
		if(!file.exists()) {
			return result;
		}
 	
		if(DebugLog.isLoggingEnabled()) {
			DebugLog.logTraceMessage("decodeBitmapImageSafe : " + filePath);
		}

		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth/outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeFile( filePath, opts );

		final long imageSize = opts.outHeight * opts.outWidth;
		if ((imageSize ) >= (MAX_DIMENSION * MAX_DIMENSION)) {

			// Picks a power-of-two sample size. Example: a 4000x3000 photo has 12,000,000 pixels,
			// so wr = 1280/4000 = 0.32, log(0.32)/log(0.5) is about 1.64, which rounds to 2, and
			// 2^2 gives inSampleSize 4, decoding about 1000x750.
			final double wr = (double)MAX_DIMENSION / Math.max(opts.outHeight, opts.outWidth);
			final double sizeReduce = 0.5;
			final double newScale = (int)Math.round(Math.log(wr) / Math.log(sizeReduce));
			final double sampleScale =Math.pow(2.0, newScale);

			opts.inSampleSize = (int)sampleScale;
		}
		opts.inPurgeable = true;
		opts.inDither = true;
		// Must be reset before the second decode, or no bitmap would be returned.
		opts.inJustDecodeBounds = false;
 		
		result = BitmapFactory.decodeFile(filePath, opts);
		
		if(isRadius) {
			result = roundCorners(result, 5, 5);	
		}

		return result;
	}

    /**
     * Writes the bitmap once per sender as a hidden JPEG (quality 85) named "." plus the MD5 hex
     * of msgSender. An existing file is left untouched, so a newer image for the same sender does
     * not replace it. Errors are only printed.
     */
    public static void saveCachedJpeg(final Bitmap bitmap, final String msgSender, final String dirPath) {
		if (msgSender == null) {
			return;
		}

		if (dirPath == null) {
			return;
		}
		String sender = CodecUtils.md5Hex(msgSender);
		
		final Date date = new Date();
		
		final SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss" );
		final String uniqueName = formatter.format(date);
		
		try {
			final File dir = new File(dirPath);
			if (!dir.isDirectory()) {
				// Missing parent directories are created first so the FileOutputStream below can
				// open the file.
				dir.mkdirs();
			}
			
			final File requestedFile = new File(dirPath, "." + sender);
			if (!requestedFile.exists()) {
				final OutputStream outputStream = new FileOutputStream(requestedFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
				outputStream.flush();
				outputStream.close();
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws bitmap2 below bitmap (swipe 1), to the right of it (swipe 2) or over it (any other
	 * value), then writes the result as a quality-100 JPEG to dstFile. Returns false on any
	 * exception.
	 */
	private static boolean mergeBitmaps(final int swipe, Bitmap bitmap,
			Bitmap bitmap2, String dstFile)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inDither = true;
	    options.inPurgeable = true;

	    boolean result = true;
		try
		{
			Bitmap retImg = null;
			
			if (swipe == 1)
			{
				// Stretching the first bitmap only yields a canvas of the combined size; its
				// stretched pixels are then covered by the unscaled draw of bitmap at 0,0.
				retImg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight() + bitmap2.getHeight(), true);
			} 
			else if (swipe == 2)
			{
				retImg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + bitmap2.getWidth(), bitmap.getHeight(), true);
			} 
			else
			{
				retImg = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
			}
			
			Paint paint = new Paint();
			paint.setDither(true);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			Canvas cavas = new Canvas(retImg);
			cavas.drawBitmap(bitmap, 0, 0, paint);

			if (swipe == 1)
			{
				cavas.drawBitmap(bitmap2, 0, bitmap.getHeight(), paint);
			} 
			else if (swipe == 2)
			{
				cavas.drawBitmap(bitmap2, bitmap.getWidth(), 0, paint);
			} 
			else
			{
				cavas.drawBitmap(bitmap2, 0, 0, paint);
			}
			
			// Both inputs are recycled here, before the file is written, so callers must not use
			// them afterwards even when false is returned.
			bitmap.recycle();
			bitmap2.recycle();
			
			FileOutputStream fos = new FileOutputStream(dstFile);
			retImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			fos = null;

			retImg.recycle();			
	    }
		catch(Exception e)
		{
			if(DebugLog.isLoggingEnabled()) {
				DebugLog.logException(e);
			}

			result = false;
		}
		return result;
	}
	/**
	 * dp를 density 기반 pixel로 변환한다.
	 * 
	 * @param context
	 * @param dp
	 */
	public static int toPx(Context context, final int dp) {
	    // Inverse of toDp, e.g. 10 dp at density 1.5 gives 15.5, which the cast truncates to 15
	    // px.
	    final float scale = context.getResources().getDisplayMetrics().density;

	    // 0.5는 round off를 위해서
	    return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * 인자로 들어온 bitmap의 넓이가 주어진 넓이보다 크면 그 넓이로 resize 한다.
	 * 그 이하면 scale 하지 않는다.
	 * 
	 * @param src
	 * @param myWidth
	 */
	public static Bitmap scaleToWidth(final Bitmap src , final int myWidth) {
	    Bitmap result = src;

		final int resizeWidth = src.getWidth();
	    if (resizeWidth > myWidth) {        	
			final float width = (float)myWidth / (float)resizeWidth;
			// Height follows the same ratio as the width, e.g. 1000x600 scaled to 480 gives 0.48
			// and a height of 288.
			final int height = (int)((float)src.getHeight() * width);
			result = Bitmap.createScaledBitmap( src , myWidth , height, true );   
	    }

	    return result;
	}
	/**
	 * Decodes via decodeSafe without rounding, then center-crops to a square of the shorter side,
	 * applies the EXIF rotation, scales to 100x100 and optionally rounds the corners. Returns null
	 * if the decode fails; if a later step throws, it returns whatever thumbnail was last
	 * assigned.
	 */
	public static Bitmap createThumbnail(String path, boolean isRadius) {
		Bitmap to = decodeSafe(path, false);
		Bitmap thumbnail = null;
		if (to != null) {
			try {
				int swidth = to.getWidth();
				int sheight = to.getHeight();
				int width = Math.min(swidth, sheight);
				// Centers the crop on the longer axis, e.g. 800x600 gives side 600, x = 100 and y
				// = 0.
				int x = (swidth == width ? 0 : (swidth - width)/2);
				int y = (sheight == width ? 0 : (sheight - width)/2);

				// Only the 90, 180 and 270 orientations are mapped; flips and other values leave
				// the matrix at identity.
				int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				int rotateDegree = 0;
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					rotateDegree = 90;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					rotateDegree = 180;
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					rotateDegree = 270;
				}
				Matrix matrix = new Matrix();
				if (rotateDegree > 0) {
					matrix.postRotate(rotateDegree);
				}
				//center cropping code
				thumbnail = Bitmap.createBitmap(to, x, y, width, width, matrix, true);

				// Scales to exactly 100x100, which keeps the aspect because the crop above is
				// already square.
				thumbnail = Bitmap.createScaledBitmap(thumbnail, 100, 100, true);
				if(isRadius) {
					thumbnail = roundCorners(thumbnail, 5, 5);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return thumbnail;
	}


	/**
	 * Decodes the full file, scales it down, applies the EXIF rotation and always writes the
	 * result to ROOT_DIR + "test.jpg" with JPEG_QUALITY.
	 */
	private static void resizeAndSave(String path) {
		try {
			Bitmap to;
			to = BitmapFactory.decodeFile(path);
			File destinationFile = null;
			if(path != null) {
				destinationFile = new File(NateOnTalkPaths.ROOT_DIR + "test.jpg");
			}
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotateDegree = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				rotateDegree = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				rotateDegree = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				rotateDegree = 270;
			}
			
			int width = to.getWidth(), height = to.getHeight();
			// 회전 각도에 따라 가로 또는 세로 기준으로 축소한다.
			if (rotateDegree == 0 || rotateDegree == 180) {
				if (width > 480) {
					to = ImageUtils.scaleToWidth(to, 480);
				}
			} else {
				if (height > 800) {
					to = ImageUtils.scaleToHeight(to, 800);
				}
			}
			
			if (rotateDegree > 0) {
				to = rotate(to, rotateDegree);
			}
			if (!destinationFile.exists()) {
				destinationFile.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(destinationFile);
			to.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rotates the whole bitmap into a new one; for 90 or 270 degrees the width and height are
	 * swapped in the result.
	 */
	public static Bitmap rotate(Bitmap source, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
}
