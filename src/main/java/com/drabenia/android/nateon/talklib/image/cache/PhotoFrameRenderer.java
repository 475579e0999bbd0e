/*
 * Masks a photo into a frame shape. getInstance lazily builds one instance whose constructor fills
 * static fields, and applyMask reuses them on every call: one Canvas, one Paint and a pair of
 * Rects. Until that instance exists, applyMask returns its input unchanged.
 */
package com.drabenia.android.nateon.talklib.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.drabenia.android.nateon.R;

public class PhotoFrameRenderer {
	
	private PhotoFrameRenderer(Context context){
		Drawable mask = context.getResources().getDrawable(R.drawable.photo_alpha_mask);	
		
		// The local Drawable named mask only supplies the target size. this.mask is the static
		// Bitmap, decoded from the same resource and scaled to the drawable's minimum width and
		// height.
		if(this.mask == null)
			this.mask = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(context.getResources(), R.drawable.photo_alpha_mask), 
					mask.getMinimumWidth(), 
					mask.getMinimumHeight(), 
					true);

		
		if(this.shadow == null)
			this.shadow = context.getResources().getDrawable(R.drawable.photoframe_shadow);
		if(this.canvas == null)	
			this.canvas = new Canvas();
	
		if(this.paint == null) {
			paint = new Paint();
			// DST_ATOP, used while the mask is drawn over the photo, keeps the photo's colour but
			// takes the mask's alpha, so the photo shows only where the mask does.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
			paint.setFilterBitmap(true); 
			paint.setDither(true);
		}
		
		if(this.srcRect == null)
			this.srcRect = new Rect();
		if(this.destRect == null)
			this.destRect = new Rect(0,0, mask.getMinimumWidth(), mask.getMinimumHeight());
	}
	private static Bitmap mask;
	private static Drawable shadow;
	private static Canvas canvas;
	private static Paint paint;
	private static Rect srcRect;
	private static Rect destRect;
	
	private static Bitmap applyMask(Bitmap bitmap) {
		if(PhotoFrameRenderer.instance == null)
			return bitmap;		
		Bitmap output = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
		if(output != null) {
			canvas.setBitmap(output);	
			// The whole photo is stretched into destRect, which has the mask's size, whatever the
			// photo's aspect ratio.
			srcRect.set(0,0,bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, srcRect, destRect, null);
			canvas.drawBitmap(mask,0,0,paint);
		}
		return output;
	}
	private static PhotoFrameRenderer instance = null;
	private static PhotoFrameRenderer getInstance(Context context){
		if(PhotoFrameRenderer.instance == null){
			synchronized(PhotoFrameRenderer.class) {
				if(PhotoFrameRenderer.instance == null){
					PhotoFrameRenderer.instance = new PhotoFrameRenderer(context);
				}
			}
		}
		return PhotoFrameRenderer.instance;
	}
}
