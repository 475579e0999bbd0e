/*
 * Layout with one button that shows a buddy's display name and hands that buddy to a
 * FriendAddListener when tapped. The constructor keeps the buddy and its id, inflates
 * comm_friend_add_button into this view, and labels the button through BuddyManager. A click
 * forwards the buddy and the stored id only when both a listener and a buddy are set.
 */
package com.drabenia.android.nateon.talk.common.friendadd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;

public final class FriendAddButton extends LinearLayout implements View.OnClickListener {

	private Buddy buddy = null;
	private String buddyName = null;
	private FriendAddListener listener = null;

	public FriendAddButton(final Context context, Buddy buddy) {
		super(context);
		this.buddy = buddy;
		this.buddyName = buddy.getBuddyID();
		LayoutInflater.from(context).inflate(R.layout.comm_friend_add_button, this, true);
			
		Button addButton = (Button)findViewById(R.id.button_friend_add);
		addButton.setOnClickListener(this);

		// The result is discarded; the name lookup below is a static call.
		BuddyManager.getInstance(context);
		addButton.setText(BuddyManager.resolveDisplayName(this.buddy));
	}

	private Buddy getBuddy() {
		return this.buddy;
	}

	public final void setListener(FriendAddListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_friend_add:
			// 친구 추가 버튼 클릭 시 리스너에 해당 멤버를 전달
			if (this.listener != null) {
				if (this.buddy != null) {
					this.listener.onFriendAdd(this.buddy, this.buddyName);
				}
			}
			break;
		}
	}

}
