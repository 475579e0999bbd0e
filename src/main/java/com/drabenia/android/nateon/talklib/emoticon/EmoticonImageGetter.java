/*
 * Turns emoticon text into a sized Drawable by asking the owning EmoticonManager for the resource
 * id mapped to that text and loading it from the context's resources. getDrawable, the
 * Html.ImageGetter entry point, applies the mode field, which stays MODE_PLAIN in this class,
 * while loadDrawable lets the manager choose the mode per call; both return null on any lookup or
 * loading failure.
 */
package com.drabenia.android.nateon.talklib.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.drabenia.android.nateon.lib.log.DebugLog;

public final class EmoticonImageGetter implements Html.ImageGetter  {	

	
	final EmoticonManager owner;
	
	private Context context = null;
	private int mode = EmoticonManager.MODE_PLAIN;
	
	public EmoticonImageGetter(EmoticonManager owner, Context context){
		this.owner = owner;		
		this.context = context;
		this.mode = EmoticonManager.MODE_PLAIN;
	}
	
	
	public final Drawable loadDrawable(String source, int mode){
		return getDrawableSilently(source, mode);
	}
	
	@Override
	public final Drawable getDrawable(String source) {
		return getDrawableSilently(source, this.mode);
	}
	private Drawable getDrawableSilently(String source, int mode){
		
		Drawable drawable = null;
		try{
			// getResourceId lower-cases the text and returns -1 when it is not a key of the
			// manager's map, in which case nothing is loaded and null is returned.
			int resourceId = owner.getResourceId(source);
			if (resourceId != -1){
				drawable = context.getResources().getDrawable( resourceId );
				if (drawable != null){
					// Example for a 20x20 drawable: plain and scaled both give bounds 0,0,20,20,
					// while baseline gives 0,-2,18,16.
					if (mode == EmoticonManager.MODE_SCALED){
						drawable.setBounds( 0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					} else if (mode == EmoticonManager.MODE_PLAIN){
						drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
					} else if (mode == EmoticonManager.MODE_BASELINE){
						// top을 -2로 두어 이모티콘을 약간 위로 올린다.
						drawable.setBounds(0,-2,drawable.getIntrinsicWidth()- 2,drawable.getIntrinsicHeight() - 4);
					}
				}
				
			}
		}catch(Exception e){
			DebugLog.logException(e);
			drawable = null;
		}
		return drawable;
	}
	
	
}
