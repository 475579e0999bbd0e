/*
 * Extends EditText so emoticon codes in typed, inserted or pasted text are turned into emoticon
 * spans. Each insertion path edits the current selection, then calls replaceEmoticons, which
 * rebuilds the whole text through EmoticonManager and puts the selection back.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;

public class EmoticonEditText extends EditText {
    private Context context = null;

    private EmoticonEditText(Context context) {
        super(context);
        this.context = context;
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Sends KEYCODE_DEL through the view's own onKeyDown handling, letting the editor remove text
     * as a key press would.
     */
    public final void deleteChar() {
        KeyEvent evt = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        onKeyDown(KeyEvent.KEYCODE_DEL, evt);
    }

    /**
     * Replaces the selected range, or inserts at the cursor when start equals end, then reconverts
     * the full text.
     */
    public final void insertText(String text) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        getText().replace(start, end, text);

        replaceEmoticons();
    }

    /**
     * The selection is read before setText because setText resets the cursor; the saved offsets
     * are restored afterwards.
     */
    public final void replaceEmoticons() {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        EmoticonManager manager = EmoticonManager.getInstance(context);
        Spannable spannable = manager.createEmoticonText(getText().toString());

        super.setText(spannable);

        setSelection(start, end);
    }

    public final void insertEmoticonText(String text) {
        int start = getSelectionStart();
        int end = getSelectionEnd();

        getText().replace(start, end, text);

        replaceEmoticons();
    }

    /**
     * Only a successful paste triggers reconversion so pasted emoticon codes render; otherwise
     * super's result is returned unchanged.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (super.onTextContextMenuItem(id)) {
            if (id == android.R.id.paste) {
                replaceEmoticons();
                return true;
            }
            return true;
        }
        return false;
    }
}
