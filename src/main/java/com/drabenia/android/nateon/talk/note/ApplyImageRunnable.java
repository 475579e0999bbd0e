package com.drabenia.android.nateon.talk.note;

import android.widget.RelativeLayout;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.io.File;

final class ApplyImageRunnable   implements Runnable
{
  ApplyImageRunnable(LoadImageTask task, String[] paths)
  {
    this.task = task;
    this.params = paths;
  }
  
  /**
   * Sizes the canvas view to the bitmap and centers it. It then installs the bitmap as
   * the background, which owns it from then on.
   */
  public final void run()
  {
    
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(task.bitmap.getWidth(),task.bitmap.getHeight());
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    task.activity.canvasView.setLayoutParams(layoutParams);
    task.activity.canvasView.setBackground(task.bitmap.getWidth(),task.bitmap.getHeight(),task.bitmap);
    // Sources loaded with skipProcessing are treated as temporary and deleted once applied.
    if(task.skipProcessing) {
    	 try{
    	       new File(params[0]).delete();
    	   }catch(Exception e){
    	 if (DebugLog.isLoggingEnabled())
             DebugLog.logException(e);
    	 }
      }
  }
  
 
  private final String[] params;
final LoadImageTask task;
}
