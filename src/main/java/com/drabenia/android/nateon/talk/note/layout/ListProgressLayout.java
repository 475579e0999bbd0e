/*
 * Wraps the list_progress layout so a list can show or hide its progress indicator. The
 * constructor inflates it and starts with the inner layout_progress view gone; show and hide only
 * toggle that view's visibility.
 */
package com.drabenia.android.nateon.talk.note.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;

/**
 * <pre>
 * ## 개요
 * - 리스트 프로그래스
 * </pre>
 */
public final class ListProgressLayout extends LinearLayout {
    /**
     * Looked up once in the constructor, so show and hide need no further lookups.
     */
    private LinearLayout progressLayout = null;

    public ListProgressLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.list_progress, this, true);

        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        progressLayout.setVisibility(View.GONE);
    }


    private void refreshView() {
        progressLayout = (LinearLayout) findViewById(R.id.layout_progress);
        progressLayout.setVisibility(View.GONE);
    }


    public final void show() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        progressLayout.setVisibility(View.GONE);
    }
}
