/*
 * A dialog button listener that, when clicked, opens the stored app item through
 * PortalHelper.openAppOrMarket, using the context and item given at construction.
 */
package com.drabenia.android.nateon.trend.portalmini.util;

import android.content.Context;
import android.content.DialogInterface;

import com.drabenia.android.nateon.trend.portalmini.NateBaseActivity;
import com.drabenia.android.nateon.trend.portalmini.model.AppItem;

final class InstallDialogListener implements android.content.DialogInterface.OnClickListener {
    
	/**
	 * 컨텍스트
	 */
	private final Context context;
	
	/**
	 * 앱정보 아이템
	 */
	private final AppItem appInfo;

	
	InstallDialogListener(Context context, AppItem appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }
    
    /**
	 * 다이얼로그 클릭 리스너
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The context is cast here, so it must be a NateBaseActivity. Its isConnected result
		// becomes the third argument of openAppOrMarket.
		PortalHelper.openAppOrMarket(context, appInfo, ((NateBaseActivity) context).isConnected());
	}

}
