/*
 * Draws one buddy group header row and reports taps on it. The constructor inflates the layout
 * once. Setters only store values, and refresh redraws everything from them, so callers set the
 * group and the other state, then call refresh. onClick routes by view id to three handlers. Each
 * handler reports to a BuddyGroupListener only when the row is enabled and has a group and a
 * listener; the expand and cell handlers also need the expand icon to be visible.
 */
package com.drabenia.android.nateon.talk.buddy.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.BuddyGroup;
import com.drabenia.android.nateon.lib.network.DeviceInfo;
import com.drabenia.android.nateon.talklib.image.ImageUtils;

final public class BuddyGroupView extends LinearLayout implements View.OnClickListener {
	
	private LinearLayout cellLayout = null;
	private RelativeLayout infoLayout = null;
	private LinearLayout dimLayout = null;
	
	private ImageView groupIcon = null;
	private ImageView expandIcon = null;
	private ImageButton checkButton = null;
	
	private TextView nameText = null;
	private TextView countText = null;
	
	private Context context = null;
	/**
	 * -1 means no override, so refresh shows the group's own buddy count; any other value is shown
	 * instead. For key RC only values above zero show anything.
	 */
	private int count = -1;
	
	/**
	 * Only 2 and 3 are tested. Mode 2 blanks the count and allows the check button. Mode 3 lets
	 * the expand icon appear even when selectionMode is 0.
	 */
	private int mode = 0;
	/**
	 * The check button shows only when this is 1 and mode is 2. setExpanded takes effect only when
	 * this is 1. Any nonzero value allows the expand icon.
	 */
	private int selectionMode = 0;
	
	private BuddyGroupListener listener = null;
	private BuddyGroup group = null;
	
	/**
	 * Passed back unchanged in the expand and cell callbacks so the listener knows which row was
	 * tapped.
	 */
	private int position = 0;
	/**
	 * Starts true. It picks the close or open icon and is reported as is in the callbacks; nothing
	 * in this view flips it.
	 */
	private boolean expanded = true;
	private boolean selected = false;
	/**
	 * When true, refresh disables every group except the one keyed CurrentRoomGroup.
	 */
	private boolean showCurrentRoom = false;
	
	/**
	 * Written only by refresh. When true, the dim overlay shows, the check button keeps its
	 * previous selection and all three click handlers ignore taps.
	 */
	private boolean disabled = false;
	
	/**
	 * cellClickable decides whether a tap on the whole cell reaches onCellClick; the expand icon
	 * and check button are wired either way.
	 */
	public BuddyGroupView(Context context, boolean cellClickable) {
		super(context);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.buddy_listitem_group, this, true);
		
		this.context = context;
		
		this.cellLayout = (LinearLayout) this.findViewById(R.id.layout_buddy_group_cell);
		
		if ( cellClickable ) {
			this.cellLayout.setOnClickListener(this);
		}
		
		this.infoLayout = (RelativeLayout) this.findViewById(R.id.layout_buddy_group_info);
		this.dimLayout = (LinearLayout) this.findViewById(R.id.layout_buddy_group_cell_dim);
		
		this.groupIcon = (ImageView) this.findViewById(R.id.group_icon);
		// The group icon and check button start hidden until refresh decides from the key and
		// mode.
		this.groupIcon.setVisibility(View.GONE);
		
		this.expandIcon = (ImageView) this.findViewById(R.id.icon_group_expand);
		this.expandIcon.setOnClickListener(this);
		
		this.checkButton = (ImageButton) this.findViewById(R.id.check);
		this.checkButton.setVisibility(View.GONE);
		this.checkButton.setOnClickListener(this);
		
		this.nameText = (TextView) this.findViewById(R.id.text_group_name);
		DeviceInfo.setStrikeThrough(nameText);
		this.countText = (TextView) this.findViewById(R.id.text_buddy_count);
		
	}
	
	private void setCheckListener() {
		this.checkButton.setOnClickListener(this);
	}
	
	private void updateView() {
		if ( this.disabled ) {
			this.dimLayout.setVisibility(VISIBLE);
		} else {
			this.dimLayout.setVisibility(INVISIBLE);
		}
		
		// 배경색 설정
		if ( this.group.getGroupKey().equals("CurrentRoomGroup") ) {	// DUMMY KEY 현재대화상대그룹
			this.groupIcon.setBackgroundResource(R.drawable.nateonuc_icon_balloon);	// 아이콘을 변경해줘요~
			this.groupIcon.setVisibility(View.VISIBLE);
			
			this.cellLayout.setBackgroundColor(Color.parseColor("#96c3e2"));
			this.nameText.setTextColor(Color.parseColor("#FFFFFF"));
			this.nameText.setShadowLayer(1,1,1, Color.parseColor("#1e3b57"));
		} else {
			if ( this.group.getGroupKey().equals("G") || this.group.getGroupKey().equals("I") ) {
				this.cellLayout.setBackgroundResource(R.drawable.selector_list_titlebar_03);
			} else if ( this.group.getGroupKey().equals("R") ) {									// 새로운 친구 요청 그룹
				this.cellLayout.setBackgroundResource(R.drawable.selector_list_titlebar_yellow);
			} else {
				this.cellLayout.setBackgroundResource(R.drawable.selector_list_titlebar_02);
			}
			
			// 여백 조정
			if ( this.group.getGroupKey().equals("G") ) {
				infoLayout.setPadding(ImageUtils.toPx(context, 19), 0, 0, 0);
			} else {
				infoLayout.setPadding(0, 0, 0, 0);
			}
			
			// 이름 색 설정
			if ( this.group.getGroupKey().equals("R") ) {
				this.nameText.setTextColor(Color.parseColor("#4C3600"));
			} else {
				this.nameText.setTextColor(Color.parseColor("#819199"));
			}
			this.nameText.setShadowLayer(1,1,1, Color.parseColor("#FFFFFF"));
			
			// 이름 부분 아이콘 보이게 설정
			if ( this.group.getGroupKey().equals("N") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_01);
				groupIcon.setVisibility(View.VISIBLE);
			} else if ( this.group.getGroupKey().equals("F") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_02);
				groupIcon.setVisibility(View.VISIBLE);
			} else if ( this.group.getGroupKey().equals("C") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_03);
				groupIcon.setVisibility(View.VISIBLE);
			} else if ( this.group.getGroupKey().equals("O") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_04);
				groupIcon.setVisibility(View.VISIBLE);
			} else if ( this.group.getGroupKey().equals("R") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_05);
				groupIcon.setVisibility(View.VISIBLE);
			} else if ( this.group.getGroupKey().equals("RC") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_06);
				groupIcon.setVisibility(View.VISIBLE);
			} else if ( this.group.getGroupKey().equals("IV") ) {
				groupIcon.setBackgroundResource(R.drawable.list_title_ic_07);
				groupIcon.setVisibility(View.VISIBLE);
			} else {
				groupIcon.setVisibility(View.GONE);
			}
		}
		
		// 이름설정
		if ( this.group.getGroupId().equals("0") ) {
			this.nameText.setText(context.getString(R.string.group_name_etc));
		} else if ( this.group.getGroupKey().equals("R") ) { // BUDDY_REQUEST
			this.nameText.setText(context.getString(R.string.group_name_buddy_req));
		} else if ( this.group.getGroupKey().equals("B") ) { // BLOCKED
			this.nameText.setText(context.getString(R.string.group_name_blocked));
		} else if ( this.group.getGroupKey().equals("C") ) { // CONTACT
			this.nameText.setText(context.getString(R.string.group_name_contact));
		} else if ( this.group.getGroupKey().equals("O") ) { // NATEON
			this.nameText.setText(context.getString(R.string.group_name_nateon));
		} else if ( this.group.getGroupKey().equals("F") ) { // FAV
			this.nameText.setText(context.getString(R.string.group_name_favorite));
		} else if ( this.group.getGroupKey().equals("N") ) { // NEW
			this.nameText.setText(context.getString(R.string.group_name_new_buddy));
		} else if ( this.group.getGroupKey().equals("RC") ) { // RECOMME
			this.nameText.setText(context.getString(R.string.group_name_recommend));
		} else if ( this.group.getGroupKey().equals("U") ) { // UNKNOWN
			this.nameText.setText(context.getString(R.string.group_name_unknown));
		} else {
			this.nameText.setText(this.group.getGroupName());
		}
		
		// 카운트 설정
		if ( ( mode != 2 ) &&
			 ( ! this.group.getGroupKey().equals("O") ) &&
			 ( ! this.group.getGroupKey().equals("IV") ) &&
			 ( !this.group.getGroupKey().equals("RC") || this.count > 0 ) ){	// 추천에 버디가 없는경우 안보임처리
			if ( this.count == -1 ) {
				this.countText.setText(String.valueOf(this.group.getBuddyCount()));
			} else {
				this.countText.setText(String.valueOf(this.count));
			}
		} else { 
			this.countText.setText("");
		}
	}

	
	private void updateCheckBox() {
		if ( this.mode == 2 ) {
			if ( this.selectionMode == 1 ) {
				this.checkButton.setVisibility(View.VISIBLE);
			} else {
				this.checkButton.setVisibility(View.GONE);
			}
		} else {
			this.checkButton.setVisibility(View.GONE);
		}
	}
	
	private void updateExpandIcon() {
		// 접기/펴기 아이콘 변경(expanded 변수로 변경)
		if ( this.expanded ) {
			this.expandIcon.setImageResource(R.drawable.nateonuc_list_icon_close);
		} else {
			this.expandIcon.setImageResource(R.drawable.nateonuc_list_icon_open);
		}
		
		// 접기/펴기 버튼 노출 설정
		if ( ( this.selectionMode != 0 ) ||
			 this.mode == 3 ) {
			if ( this.countText.getText().length() != 0 || this.group.getBuddyCount() != 0 ) {	// 숫자가 표시되거나 버디수가 1명이상 있는경우에만 표시
				this.expandIcon.setVisibility(View.VISIBLE);
			} else {
				this.expandIcon.setVisibility(View.GONE);
			}
		} else {
			this.expandIcon.setVisibility(View.GONE);
		}
	}
	
	private void updateCheckState() {
		if ( ( this.checkButton != null ) && ( this.checkButton.getVisibility() == View.VISIBLE ) ) {
			if ( this.disabled == false ) {
				this.checkButton.setSelected(this.selected);
			}
		}
	}
	
	/**
	 * Toggles the button's own selected state first and reports the new value, so a tap that
	 * selects sends true. The selected field is not changed here, so the next refresh reapplies
	 * whatever setGroupSelected last stored.
	 */
	private void onCheckClick() {
		if ( ( this.disabled == false ) && ( this.group != null ) && ( this.listener != null ) ) {
			this.checkButton.setSelected(!this.checkButton.isSelected());
			this.listener.onCheckClick(this.checkButton.isSelected(), this.group);
		}
	}
	
	/**
	 * Reports the current expanded value without toggling it. The icon changes only after the
	 * listener calls setExpanded and refresh. No report is sent while the icon is hidden.
	 */
	private void onExpandClick() {
		if ( ( this.disabled == false ) && ( this.group != null ) && ( this.listener != null ) && ( this.expandIcon.getVisibility() == View.VISIBLE ) ) {
			this.listener.onExpandClick(this.position, this.expanded);
		}
	}
	
	/**
	 * Uses the same gates as onExpandClick, including a visible expand icon, so a clickable cell
	 * is inert when that icon is hidden.
	 */
	private void onCellClick() {
		if ( ( this.disabled == false ) && ( this.group != null ) && ( this.listener != null ) && ( this.expandIcon.getVisibility() == View.VISIBLE ) ) {
			this.listener.onCellClick(this.position, this.expanded);
		}
	}
	
	
	
	/**
	 * Does nothing until a group is set. The steps run in order because later ones read earlier
	 * results: the expand icon checks the count text written just before it, and the final
	 * selection step checks the check button visibility set earlier.
	 */
	public final void refresh() {
		if ( this.group != null ) {
			// disable 설정
			if ( this.showCurrentRoom == true ) {
				// Example: with showCurrentRoom true, a group keyed F becomes disabled and dimmed
				// while CurrentRoomGroup stays enabled; with it false, every group is enabled.
				if ( "CurrentRoomGroup".equals(this.group.getGroupKey()) == true ) {
					this.disabled = false;
				} else {
					this.disabled = true;
				}
			} else {
				this.disabled = false;
			}
			
			// 체크박스 온클릭 재설정
			this.checkButton.setOnClickListener(this);
			
			// 배경 layout disable 설정
			if ( this.disabled == true ) {
				this.dimLayout.setVisibility(View.VISIBLE);
			} else {
				this.dimLayout.setVisibility(View.INVISIBLE);
			}
			
			// 배경색 설정
			if ( this.group.getGroupKey().equals("CurrentRoomGroup") ) {	// DUMMY KEY 현재대화상대그룹
				// This key gets a fixed blue cell, white name with a dark shadow and the balloon
				// icon, and skips all the per-key styling in the else branch.
				this.groupIcon.setBackgroundResource(R.drawable.nateonuc_icon_balloon);	// 아이콘을 변경해줘요~
				this.groupIcon.setVisibility(View.VISIBLE);
				
				this.cellLayout.setBackgroundColor(Color.parseColor("#96c3e2"));
				this.nameText.setTextColor(Color.parseColor("#FFFFFF"));
				this.nameText.setShadowLayer(1,1,1, Color.parseColor("#1e3b57"));
			} else {
				if ( this.group.getGroupKey().equals("G") || this.group.getGroupKey().equals("I") ) {
					this.cellLayout.setBackgroundResource(R.drawable.selector_list_titlebar_03);
				} else if ( this.group.getGroupKey().equals("R") ) {									// 새로운 친구 요청 그룹
					this.cellLayout.setBackgroundResource(R.drawable.selector_list_titlebar_yellow);
				} else {
					this.cellLayout.setBackgroundResource(R.drawable.selector_list_titlebar_02);
				}
				
				// 여백 조정
				if ( this.group.getGroupKey().equals("G") ) {
					// Only key G is indented, by 19 converted to pixels through ImageUtils.toPx.
					// Other keys reset the padding to zero, so a view later given another group
					// drops the indent.
					infoLayout.setPadding(ImageUtils.toPx(context, 19), 0, 0, 0);
				} else {
					infoLayout.setPadding(0, 0, 0, 0);
				}
				
				// 이름 색 설정
				if ( this.group.getGroupKey().equals("R") ) {
					this.nameText.setTextColor(Color.parseColor("#4C3600"));
				} else {
					this.nameText.setTextColor(Color.parseColor("#819199"));
				}
				this.nameText.setShadowLayer(1,1,1, Color.parseColor("#FFFFFF"));
				
				// 이름 부분 아이콘 보이게 설정
				if ( this.group.getGroupKey().equals("N") ) {
					// Keys N, F, C, O, R, RC and IV each get their own icon. Any other key hides
					// it, which also clears an icon left from an earlier group.
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_01);
					groupIcon.setVisibility(View.VISIBLE);
				} else if ( this.group.getGroupKey().equals("F") ) {
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_02);
					groupIcon.setVisibility(View.VISIBLE);
				} else if ( this.group.getGroupKey().equals("C") ) {
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_03);
					groupIcon.setVisibility(View.VISIBLE);
				} else if ( this.group.getGroupKey().equals("O") ) {
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_04);
					groupIcon.setVisibility(View.VISIBLE);
				} else if ( this.group.getGroupKey().equals("R") ) {
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_05);
					groupIcon.setVisibility(View.VISIBLE);
				} else if ( this.group.getGroupKey().equals("RC") ) {
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_06);
					groupIcon.setVisibility(View.VISIBLE);
				} else if ( this.group.getGroupKey().equals("IV") ) {
					groupIcon.setBackgroundResource(R.drawable.list_title_ic_07);
					groupIcon.setVisibility(View.VISIBLE);
				} else {
					groupIcon.setVisibility(View.GONE);
				}
			}
			
			// 이름설정
			if ( this.group.getGroupId().equals("0") ) {
				this.nameText.setText(context.getString(R.string.group_name_etc));
			} else if ( this.group.getGroupKey().equals("R") ) { // BUDDY_REQUEST
				this.nameText.setText(context.getString(R.string.group_name_buddy_req));
			} else if ( this.group.getGroupKey().equals("B") ) { // BLOCKED
				this.nameText.setText(context.getString(R.string.group_name_blocked));
			} else if ( this.group.getGroupKey().equals("C") ) { // CONTACT
				this.nameText.setText(context.getString(R.string.group_name_contact));
			} else if ( this.group.getGroupKey().equals("O") ) { // NATEON
				this.nameText.setText(context.getString(R.string.group_name_nateon));
			} else if ( this.group.getGroupKey().equals("F") ) { // FAV
				this.nameText.setText(context.getString(R.string.group_name_favorite));
			} else if ( this.group.getGroupKey().equals("N") ) { // NEW
				this.nameText.setText(context.getString(R.string.group_name_new_buddy));
			} else if ( this.group.getGroupKey().equals("RC") ) { // RECOMME
				this.nameText.setText(context.getString(R.string.group_name_recommend));
			} else if ( this.group.getGroupKey().equals("U") ) { // UNKNOWN
				this.nameText.setText(context.getString(R.string.group_name_unknown));
			} else {
				this.nameText.setText(this.group.getGroupName());
			}
			
			// 카운트 설정
			if ( ( mode != 2 ) &&
				 ( ! this.group.getGroupKey().equals("O") ) &&
				 ( ! this.group.getGroupKey().equals("IV") ) &&
				 (!this.group.getGroupKey().equals("RC") || this.count > 0) ){
				// Reached only when mode is not 2, the key is neither O nor IV, and for RC only
				// when count is above zero. Example: key F with count -1 and 7 buddies shows "7";
				// after setCount(3) it shows "3". Key RC with count -1 stays blank even when the
				// group has buddies.
				if ( this.count == -1 ) {
					this.countText.setText(String.valueOf(this.group.getBuddyCount()));
				} else {
					this.countText.setText(String.valueOf(this.count));
				}
			} else { 
				this.countText.setText("");
			}
			
			// 체크박스 설정
			if ( this.mode == 2 ) {
				// The check button needs both mode 2 and selectionMode 1; any other combination
				// hides it, even when the button was visible before.
				if ( this.selectionMode == 1 ) {
					this.checkButton.setVisibility(View.VISIBLE);
				} else {
					this.checkButton.setVisibility(View.GONE);
				}
			} else {
				this.checkButton.setVisibility(View.GONE);
			}
			
			// 접기/펴기 아이콘 변경(expanded 변수로 변경)
			if ( this.expanded ) {
				// Only the image follows expanded; whether the icon is visible at all is decided
				// just below.
				this.expandIcon.setImageResource(R.drawable.nateonuc_list_icon_close);
			} else {
				this.expandIcon.setImageResource(R.drawable.nateonuc_list_icon_open);
			}
			
			// 접기/펴기 버튼 노출 설정
			if ( ( this.selectionMode != 0 ) ||
				 this.mode == 3 ) {
				// Needs selectionMode nonzero or mode 3, and then either non-empty count text or a
				// nonzero buddy count. Example: key O in mode 3 with 0 buddies has a blank count,
				// so the icon hides and expand and cell taps do nothing.
				if ( this.countText.getText().length() != 0 || this.group.getBuddyCount() != 0 ) {	// 숫자가 표시되거나 버디수가 1명이상 있는경우에만 표시
					this.expandIcon.setVisibility(View.VISIBLE);
				} else {
					this.expandIcon.setVisibility(View.GONE);
				}
			} else {
				this.expandIcon.setVisibility(View.GONE);
			}
			
			// 체크박스 선택여부 변경
			if ( ( this.checkButton != null ) && ( this.checkButton.getVisibility() == View.VISIBLE ) ) {
				if ( this.disabled == false ) {
					this.checkButton.setSelected(this.selected);
				}
			}
		}
	}
	
	
	
	
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Nothing is redrawn until refresh. With null, refresh does nothing and all three click
	 * handlers stay silent.
	 */
	public final void setBuddyGroup(BuddyGroup buddyGroup) {
		this.group = buddyGroup;
	}
	
	public final void setListener(BuddyGroupListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Ignored unless selectionMode is already 1, so call setSelectionMode first; otherwise
	 * expanded keeps its previous value, initially true.
	 */
	public final void setExpanded(boolean expanded) {
		if ( this.selectionMode == 1 ) {
			this.expanded = expanded;
		}
	}
	
	public final void setSelectionMode(int selectionMode) {
		this.selectionMode = selectionMode;
	}
	
	public final void setGroupSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final void setPosition(int position) {
		this.position = position;
	}
	
	public final void setShowCurrentRoom(boolean showCurrentRoom) {
		this.showCurrentRoom = showCurrentRoom;
	}
	
	/**
	 * Pass -1 to show the group's own buddy count again.
	 */
	public final void setCount(int count) {
		this.count = count;
	}
	
	
	
	
	@Override
	public final void onClick(View v) {
		// The cell case occurs only if the constructor received cellClickable true; other view ids
		// fall through and are ignored.
		switch ( v.getId() ) {
		case R.id.check:
			this.onCheckClick();
			break;
			
		case R.id.layout_buddy_group_cell:
			this.onCellClick();
			break;
			
		case R.id.icon_group_expand:
			this.onExpandClick();
			break;
		}
	}
	
}
