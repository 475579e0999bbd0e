package com.ti.voip.media;

/**
 * Kinds of media a call can carry.
 *<ul><li><code>Audio: Audio</code> is used if a voice call need started.
 * </li><li><code>Video: Video</code> is used if a video call need started.
 * </li><li><code>AudioVideo: AudioVideo</code> is used if a audio call and then a video call need started.
 * </li><li><code>SMS: SMS</code> is used if a short message call need started.
 * </li><li><code>Chat: Chat</code> is used if a instant message call need started.
 * </li><li><code>FileTransfer: FileTransfer</code> is used if a file transfer call need started.
 *</li></ul>
 */
public enum MediaType {
    /**
     * Declaration order sets ordinal(), so inserting or reordering constants changes every ordinal
     * after that point.
     */
    Audio,
    Video,
    AudioVideo,
    SMS,
    Chat,
    FileTransfer,
}
