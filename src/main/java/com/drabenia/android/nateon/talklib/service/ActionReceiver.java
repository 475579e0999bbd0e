/*
 * Receives broadcasts for the service and passes each intent first to NateOnService.handleAction.
 * Only when that returns false does it look up the action string in the service's cache. If a
 * method name is found there, it calls that public NateOnService method by reflection with the
 * intent.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabenia.android.nateon.lib.log.DebugLog;

import java.lang.reflect.Method;

final class ActionReceiver extends BroadcastReceiver {
	final NateOnService service;
	
	private ActionReceiver(NateOnService service) {
		this.service = service;
	}

	ActionReceiver(NateOnService service, byte unused) {
		this(service);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean resultBool = NateOnService.handleAction(this.service, intent, action);
		if (DebugLog.isLoggingEnabled()) {
			DebugLog.logErrorMessage("==============> requestMethos 결과값은????" + resultBool);
		}
		// A true result from handleAction means the intent was already handled, and a null action
		// skips the cache lookup.
		if (!resultBool && action != null) {
			String methodName = (String) this.service.cache.get(action);
			if (methodName != null) {
				DebugLog.logErrorMessage("==============> method invoke..." + methodName);
				try {
					Class[] parameters = new Class[1];
					parameters[0] = Intent.class;
					// getMethod finds only public methods that take exactly one Intent; a name
					// with no such method throws, and the exception is handled in the catch below.
					Method method = NateOnService.class.getMethod(methodName, parameters);
					if (method != null) {		
						Object[] objs = new Object[1];
						objs[0] = intent;
						method.invoke(this.service, objs);
					}
				} catch (Exception e) {
					if (DebugLog.isLoggingEnabled()) {
						DebugLog.logExceptionWithTag(
								"[SERVICE] METHOD INVOKE ERROR", e);
					}
				}
			}
		}		
	}
}
