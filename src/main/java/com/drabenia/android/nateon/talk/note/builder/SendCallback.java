package com.drabenia.android.nateon.talk.note.builder;

public interface SendCallback {
    void onStart();
    void onResult(int arg1);
}
