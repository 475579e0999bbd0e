/*
 * Shows one toast with the given string resource when run. The duration is always
 * Toast.LENGTH_SHORT, because the constructor sets it and nothing else in the class changes it.
 */
package com.drabenia.android.nateon.trend.imageloader;

import android.content.Context;
import android.widget.Toast;

public final class ToastThread extends Thread {
    
    Context context;
    int messageId;
    int duration;
    
    public ToastThread(final Context context, final int messageId) {
        
        this.context = context;
        
        this.messageId = messageId;
        
        this.duration = Toast.LENGTH_SHORT;
    }

    @Override
    public final void run() {
        
        Toast.makeText(this.context, this.messageId, this.duration).show();
    }
}
