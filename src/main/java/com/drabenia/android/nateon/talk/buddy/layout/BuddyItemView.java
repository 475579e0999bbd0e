/*
 * One buddy row in a list whose look and clicks depend on a mode number: 2 shows a check button, 1
 * shows hidden and block buttons, 3 shows an invite or add button, and any other value shows no
 * buttons. The caller sets the buddy, group, mode, listeners, dimmable flag and checked flag, then
 * calls bind, which applies them all in a fixed order. Check taps go to a SelectionListener; the
 * button taps and mode-3 cell taps go to a BuddyActionListener. Profile images come from
 * ImageCache, and a late load arrives through onBitmapLoaded, which posts a BuddyImageUpdater.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.calendar.TalkShortcutUtils;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;
import com.drabenia.android.nateon.talklib.image.cache.BitmapListener;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;

public class BuddyItemView extends LinearLayout implements View.OnClickListener,
		BitmapListener {

		private Context context = null;
		private LinearLayout layoutCell = null; 
		private LinearLayout layoutCellDim = null;
		private ImageButton checkButton = null;
		private ImageView noteIcon = null;
		private ImageView birthdayIcon = null;
		private ImageView photoIcon = null;
		private TextView nameText = null;
		private TextView nickNameText = null;
		private Button inviteButton = null;
		private Button hiddenButton = null;
		private Button blockButton = null;

		/**
		 * Read only by bind and the helpers it calls, so changing it has no effect until the next
		 * bind.
		 */
		private int mode = 0;
		private SelectionListener selectionListener = null;
		private BuddyActionListener actionListener = null;
		private BuddyGroup group = null;
		private Buddy buddy = null;
		/**
		 * Stored state applied by updateCheck; a tap on the check does not change it.
		 */
		private boolean checked = false;
		/**
		 * Set by the caller; only in mode 2 does it make rows outside the current-room and "S"
		 * groups dimmed.
		 */
		private boolean dimmable = false;
		private boolean dimmed = false;

		public BuddyItemView(Context context) {
			super(context);
			this.context = context;
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(R.layout.buddy_listitem_buddy, BuddyItemView.this,
					true);

			layoutCell = (LinearLayout) findViewById(R.id.layout_buddy_cell);
			layoutCellDim = (LinearLayout) findViewById(R.id.layout_buddy_cell_dim);			
			
			checkButton = (ImageButton) findViewById(R.id.check);
			// The check starts hidden; updateButtons shows it again only in mode 2.
			checkButton.setVisibility(View.GONE);
			photoIcon = (ImageView) findViewById(R.id.icon_photo);
			photoIcon.setImageResource(R.drawable.nateonuc_list_profile_presence_01);
			noteIcon = (ImageView) findViewById(R.id.icon_note_only);
			birthdayIcon = (ImageView) findViewById(R.id.icon_birthday);
			nameText = (TextView) findViewById(R.id.text_name);
			DeviceInfo.setStrikeThrough(nameText);
			nickNameText = (TextView) findViewById(R.id.text_nick_name);
			inviteButton = (Button) findViewById(R.id.btn_invite);
			hiddenButton = (Button) findViewById(R.id.btn_hidden);
			blockButton = (Button) findViewById(R.id.btn_block);
		}	
	
		/**
		 * In mode 2 both the check and the whole cell respond, and onClick routes a cell tap to
		 * the check toggle.
		 */
		private void updateClickListeners() {
			if (mode == 2) {
				checkButton.setOnClickListener(this);
				layoutCell.setOnClickListener(this);
			} else if (mode == 1) {
				hiddenButton.setOnClickListener(this);
				blockButton.setOnClickListener(this);
				layoutCell.setOnClickListener(null);
				layoutCell.setClickable(false);
			} else if (mode == 3) {
				inviteButton.setOnClickListener(this);
				// In mode 3 only buddy type 4 makes the cell clickable, sending it to onCellClick.
				if (buddy.getBuddyType() == 4) {
					layoutCell.setOnClickListener(this);
				} else {
					layoutCell.setOnClickListener(null);
					layoutCell.setClickable(false);
				}
			} else {
				layoutCell.setOnClickListener(null);
				layoutCell.setClickable(false);
			}
		}
		
		/**
		 * The background depends on the group key, so setGroup must be called before bind.
		 */
		private void bindNames() {
			if (group.getGroupKey().equals("CurrentRoomGroup")) {
				layoutCell.setBackgroundResource(R.drawable.nateonuc_list_bg_06);
			} else if (group.getGroupKey().equals("R")) {
				layoutCell.setBackgroundResource(R.drawable.selector_list_bg_02_default);
			} else {
				layoutCell.setBackgroundResource(R.drawable.selector_list_bg_02);
			}
			
			BuddyManager.getInstance(context);
			nameText.setText(BuddyManager.resolveDisplayName(buddy));
			
			// A missing nickname clears the text so a reused row does not keep the previous
			// buddy's nickname.
			String buddyNickName = buddy.getBuddyNickName();
			if (buddyNickName != null) {
				nickNameText.setText(EmoticonManager.getInstance(context).createEmoticonText(buddyNickName));
			} else {
				nickNameText.setText("");
			}			
		}
		
		private void loadProfile() {
			if (buddy != null) {
				// Load the profile image
				String cmn = buddy.getBuddyCMN();
				String url = String.format(context.getString(R.string.thumbnail_img_90), cmn);
				// The cache returns a bitmap at once if it has one, or null, and gets this view as
				// its BitmapListener for a later onBitmapLoaded call.
				Bitmap bm = ImageCache.getInstance(context, CacheType.PROFILE).loadIntoView(context, photoIcon, 
						cmn, this);	
				if (bm != null) {
					photoIcon.setImageBitmap(bm);
				} else {
					photoIcon.setImageResource(R.drawable.nateonuc_list_profile);
				}
			}

			// Contact type 1 shows the note icon; any other type hides it.
			if (buddy.getContactType() == 1) {
				noteIcon.setImageResource(R.drawable.list_title_ic_talk);
				noteIcon.setVisibility(View.VISIBLE);
			} else {
				noteIcon.setVisibility(View.GONE);
			}
			
			if (TalkShortcutUtils.isBirthdayToday(buddy)) {
				birthdayIcon.setVisibility(View.VISIBLE);
			} else {
				birthdayIcon.setVisibility(View.GONE);
			}
		}
		
		private void updateButtons() {
			// Every button is hidden first, so a row reused in another mode shows only the buttons
			// for its current mode.
			checkButton.setVisibility(View.GONE);
			inviteButton.setVisibility(View.GONE);
			hiddenButton.setVisibility(View.GONE);
			blockButton.setVisibility(View.GONE);

			if (mode == 2) {
				checkButton.setVisibility(View.VISIBLE);
			} else if (mode == 1) {
				// Mode 1 buttons appear only for listed (logged-in flag) buddies, and the hidden
				// button also needs buddy type 1.
				if (buddy.isLoggedInFlag()) {
					if (buddy.getBuddyType() == 1) {
						hiddenButton.setVisibility(View.VISIBLE);
					}
					blockButton.setVisibility(View.VISIBLE);
				}
			} else if (mode == 3) {
				// Buddy type 4 gets the add label and yellow style; any other type gets the invite
				// label and style.
				if (buddy.getBuddyType() == 4) {
					inviteButton.setText(R.string.add2);
					inviteButton.setBackgroundResource(R.drawable.selector_list_btn_yellow);
					inviteButton.setTextColor(Color.parseColor("#5C3C05"));
				} else {
					inviteButton.setText(R.string.invite);
					inviteButton.setBackgroundResource(R.drawable.selector_setting_btn_01);
					inviteButton.setTextColor(Color.parseColor("#2E5673"));
				}
				inviteButton.setVisibility(View.VISIBLE);
			}
		}
		
		/**
		 * Applies the stored checked flag only when the check is visible and the row is not
		 * dimmed; a visible check on a dimmed row is shown unchecked.
		 */
		private void updateCheck() {
			if (checkButton != null && checkButton.getVisibility() == View.VISIBLE) {
				if (dimmed == false) {
					checkButton.setSelected(checked);
				} else {
					checkButton.setSelected(false);
				}
			}
		}
		
		/**
		 * Dimmed rows, a missing buddy or a missing listener make the tap do nothing.
		 */
		private void onCheckToggled() {
			if (dimmed || buddy == null || selectionListener == null) {
				return;
			}

			// Only the button's selection is flipped; the checked field stays the same, so the
			// listener's owner must pass the new state back through setChecked, or the next bind
			// restores the old one.
			boolean willCheck = !checkButton.isSelected();

			checkButton.setSelected(willCheck);
			selectionListener.onCheckChanged(willCheck, buddy);
		}
		
		public final Buddy getBuddy() {
			return buddy;
		}

		public final void setMode(int mode) {
			this.mode = mode;
		}

		@Override
		public final void onBitmapLoaded(Bitmap bitmap, String cmn) {
			// The cmn check drops a bitmap that finishes loading after this row has been given
			// another buddy.
			if (cmn.compareTo(buddy.getBuddyCMN()) == 0) {
				// View.post runs the update on the UI thread, since the cache callback may come
				// from another thread.
				photoIcon.post(new BuddyImageUpdater(this, photoIcon, bitmap));
			}
		}

		public final void setBuddy(Buddy buddy) {
			this.buddy = buddy;
		}

		public final void setGroup(BuddyGroup group) {
			this.group = group;
		}

		public final void setSelectionListener(SelectionListener listener) {
			this.selectionListener = listener;
		}

		public final void setActionListener(BuddyActionListener actionListener) {
			this.actionListener = actionListener;
		}

		public final void setChecked(boolean checked) {
			this.checked = checked;
		}

		/**
		 * Without a buddy the row is left as it was; a group must also be set, since bindNames and
		 * mode 2 read it.
		 */
		public final void bind() {
			if (buddy == null) {
				return;
			}

			// Enable / Disable check button
			if (mode == 2) {
				if (dimmable) {
					if ("CurrentRoomGroup".equals(group.getGroupKey()) || "S".equals(group.getGroupKey())) {
						dimmed = false;
					} else {
						dimmed = true;
					}
				} else {
					dimmed = false;
				}
				
			} else {
				dimmed = false;
			}
			
			if (dimmed) {
				layoutCellDim.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE instead of GONE keeps the overlay's space in the layout.
				layoutCellDim.setVisibility(View.INVISIBLE);
			}
			
			// updateButtons must come before updateCheck, because updateCheck acts only when the
			// check is already visible.
			updateClickListeners();
			bindNames();	
			loadProfile();
			updateButtons();
			updateCheck();
		}

		public final void setDimmable(boolean dimmable) {
			this.dimmable = dimmable;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// With no break outside mode 3, a cell tap falls through to the check toggle, which
			// mode 2 relies on.
			case R.id.layout_buddy_cell:
				if (mode == 3 && actionListener != null) {
					actionListener.onCellClick(buddy);
					break;
				}	
			case R.id.check:
				onCheckToggled();
				break;
			case R.id.btn_invite:
				if (actionListener != null) {
					actionListener.onInvite(buddy);
				}
				break;
			case R.id.btn_hidden:
				if (actionListener != null) {
					actionListener.onHidden(buddy);
				}
				break;
			case R.id.btn_block:
				if (actionListener != null) {
					actionListener.onBlock(buddy);
				}
				break;
			}
		}
}
