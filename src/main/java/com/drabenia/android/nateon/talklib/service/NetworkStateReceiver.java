/*
 * Follows connectivity changes for NateOnService, which attaches and detaches this receiver
 * through register and unregister. Each CONNECTIVITY_CHANGE reads the network type from
 * DeviceInfo. Losing a valid type calls disconnectNetwork; regaining one after a loss, or
 * switching between two different non-negative types, calls reconnectForced. connected,
 * preConnectionType and connectionType carry the previous state from one broadcast to the next.
 */
package com.drabenia.android.nateon.talklib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.lib.log.DebugLog;

public class NetworkStateReceiver extends BroadcastReceiver {

    private NateOnService service = null;
    private boolean connected = false;

    private int preConnectionType = -1;
    private int connectionType = -1;

    /**
     * connected is seeded from the active network, so a first broadcast that finds a network
     * already present does not force a reconnect on that basis alone.
     */
    public NetworkStateReceiver(NateOnService service) {
	this.service = service;

	ConnectivityManager mConnMgr = (ConnectivityManager) this.service
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo info = mConnMgr.getActiveNetworkInfo();

	if (info != null) {
	    connected = info.isConnected();
	}
    }

    /**
     * Shifts the current type into preConnectionType before reading the new one; validity is
     * decided by DeviceInfo.isValidNetworkType, not by the sign of the type.
     */
    private boolean updateConnectionType(Context context) {
	boolean connected = false;

	preConnectionType = connectionType;
	connectionType = DeviceInfo.getNetworkType(context);
	connected = DeviceInfo
		.isValidNetworkType(connectionType);

	return connected;
    }

    public final void register() {
	if (this.service != null) {
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	    this.service.registerReceiver(this, filter);
	}
    }

    /**
     * Errors from unregisterReceiver, for example when register was never called, are logged
     * instead of thrown.
     */
    public final void unregister() {
	try {
	    if (this.service != null) {
		this.service.unregisterReceiver(this);
	    }
	} catch (Exception e) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logException(e);
	    }
	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {

	try {
	    String action = intent.getAction();
	    if (action != null
		    && action.compareTo(ConnectivityManager.CONNECTIVITY_ACTION) == 0) {

		boolean hasConnectivity = updateConnectionType(context);
		if (!hasConnectivity) {
		    if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugWithTag("NetworkStateReceiver",
				"Network is disconnected. Ready to reconnect the server.");
		    }
		    if (service != null) {
			service.disconnectNetwork();
		    }
		    connected = false;
		} else {
		    if (DebugLog.isLoggingEnabled()) {
			DebugLog.logDebugWithTag("NetworkStateReceiver",
				"Network is connected. Ready to reconnect the server.");
			DebugLog.logDebugWithTag("NetworkStateReceiver",
				"Network Info(service:"
					+ (this.service == null ? "null"
					: "notNull" + ", preConnected:"
						+ connected
						+ ", preConnectiontType:"
						+ preConnectionType
						+ ", connectionType:"
						+ connectionType));
		    }

		    // Both types start at -1, so the first broadcast never counts as a type change. Later,
		    // a change from type 1 to type 0 while connected is already true still forces a
		    // reconnect.
		    if ((!connected && service != null)
			    || (service != null
				    && connectionType >= 0
				    && preConnectionType >= 0 && !(preConnectionType == connectionType))) {
			service.reconnectForced();
		    }
		    connected = true;
		}
	    }
	} catch (Exception e) {
	    if (DebugLog.isLoggingEnabled()) {
		DebugLog.logException(e);
	    }
	}
    }
}
