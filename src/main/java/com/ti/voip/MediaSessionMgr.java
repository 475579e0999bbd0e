package com.ti.voip;

/**
 * Handle for the native media session manager; its settings go through tiVoIPJNI.
 */
public class MediaSessionMgr {
}
