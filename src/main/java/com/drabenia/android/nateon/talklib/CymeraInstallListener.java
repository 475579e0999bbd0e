/*
 * Confirm-button handler for the install prompt shown when the external image-editing package is
 * missing. It first tries the explicit-component launch, then opens a market: URI for that
 * package, and ignores it if both fail.
 */
package com.drabenia.android.nateon.talklib;

import android.content.Context;

import com.drabenia.android.nateon.talk.common.dialog.ConfirmListener;

final class CymeraInstallListener implements ConfirmListener {

    private final Context context;

    CymeraInstallListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onCancelButtonClick() {
        return false;
    }

    @Override
    public boolean onConfirmButtonClick() {
        // A failed launch is rethrown as a plain Exception, which sends control to the market
        // fallback.
        try {
            TalkIntentLauncher.launchCollabProduct(context);
        } catch (Exception e) {
            try {
                TalkIntentLauncher.openUrl(context, "market://details?id=com.cyworld.camera");
            } catch (Exception e2) {
            }
        }
        return false;
    }

}
