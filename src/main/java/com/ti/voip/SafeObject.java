package com.ti.voip;

/**
 * Handle for a native lock object; it is locked and unlocked through tiVoIPJNI.
 */
public class SafeObject {
}
