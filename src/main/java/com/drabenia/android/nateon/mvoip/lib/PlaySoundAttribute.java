/*
 * Per-status sound settings that AI_AddSoundData stores and that playback start and stop read.
 */
package com.drabenia.android.nateon.mvoip.lib;

class PlaySoundAttribute {

        int nPlayFuncType;
        int nResourceID;
        private String szFilePath;
        boolean bWithVibrator;
        boolean bLoop;
        boolean bUsedStrongAudio;

        PlaySoundAttribute () {}
    }
