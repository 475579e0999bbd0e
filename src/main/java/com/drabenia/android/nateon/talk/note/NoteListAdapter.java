/*
 * Feeds a ListView of note messages for one conversation. getView binds each NoteMessage into a
 * NoteListItemLayout, choosing the send or receive binding from the request type and the file,
 * text or plain binding from the note type. Each new layout gets this adapter as its selection,
 * text and refresh callback, so deletes, name taps, item taps and reload requests all come back
 * here. A delete removes the note through NoteDataManager and drops it from the shared list. It
 * then updates the room summary from the new last item, or removes the room info when the list is
 * empty.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talk.note.layout.ItemActionCallback;
import com.drabenia.android.nateon.talk.note.layout.ItemNameCallback;
import com.drabenia.android.nateon.talk.note.layout.ItemSelectCallback;
import com.drabenia.android.nateon.talk.note.layout.LayoutCallback;
import com.drabenia.android.nateon.talk.note.layout.NoteListItemLayout;
import com.drabenia.android.nateon.talklib.note.NoteMessage;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteFileData;

import java.util.ArrayList;

/**
 * 쪽지 목록 Adapter
 */
public final class NoteListAdapter extends BaseAdapter implements LayoutCallback, ItemNameCallback, ItemSelectCallback, ItemActionCallback {

	/**
	 * Used for NoteDataManager calls and for creating new row layouts.
	 */
	private Context context = null;
	private String ownerName = null;
	/**
	 * Written into any row whose nickname is null or empty, which changes the message object
	 * itself.
	 */
	private String defaultName = null;
	/**
	 * Elements are read back as NoteMessage. The caller's list is stored, not copied, so removals
	 * below change the caller's list too.
	 */
	private ArrayList items = null;
	
	/**
	 * When null, bindItemLayout skips setHighlightText entirely.
	 */
	private String searchKeyword = null;
	
	private NoteTextListener textListener = null;
	private NoteItemListener itemListener = null;
	
	/**
	 * 생성자
	 * @param context Context
	 */
	public NoteListAdapter(Context context, String ownerName, ArrayList items, String defaultName) {
		this.context = context;
		if(ownerName != null) this.ownerName = ownerName;
		this.defaultName = defaultName;
		this.items = items;
	}
	
	/** 
	 * 메시지 바인딩
	 * @param item item
	 */
	private NoteListItemLayout bindItemLayout(boolean showDate, NoteMessage item, NoteListItemLayout layout) {
		if(searchKeyword != null) {
			layout.setHighlightText(searchKeyword);
		}
		
		layout.setNoteSource(ownerName, item);
		
		switch(item.getRequestType()) {
			case 1:
			{
				if(item.getNoteType() == 18) {
					layout.setStatusListener(this);
					layout.bindSendFileItem(item, showDate);
				}
				else if(item.getNoteType() == 19) {
					layout.hideSendStatus();
					layout.bindSendTextItem(item, showDate);
				}
				else {
					layout.setStatusListener(this);
					layout.bindSendItem(item, showDate);
					
					// State 5 starts the send timeout once. Switching to 4 right after means a later rebind
					// of the same row only shows progress and does not start it again.
					if(item.getNoteData().getNoteDataType() == 5) {
						layout.showSendProgress();
						
						item.startTimer();
						
						item.getNoteData().setNoteDataType(4);
					}
					else if(item.getNoteData().getNoteDataType() == 4) {
						layout.showSendProgress();
					}
					else if(item.getNoteData().getNoteDataType() == 3) {
						layout.hideSendProgress();
					}
					else if(item.getNoteData().getNoteDataType() == 2) {
						layout.hideSendStatus();
					}
				}
			}
			break;
			
			case 2:
			{
				if(item.getNoteType() == 18) {
					// A received row whose payload for its type is null is left unbound, so a
					// recycled layout keeps its earlier content apart from the note source.
					if(item.getFileData() != null) layout.bindReceiveFileItem(item, showDate);
				}
				else if(item.getNoteType() == 19) {
					if(item.getVoipData() != null) layout.bindReceiveTextItem(item, showDate);
				}
				else {
					if(item.getNoteData() != null) {
						item.getNoteData().setNoteDataType(1);
						layout.bindReceiveItem(item, showDate);
					}
				}
			}
			break;
		}
		return layout;
	}
	
	/** 
	 * 무조건 리스트를 reload 한다. 
	 */
	@Override
	public final void onComplete() {
		// Layouts reach this through setRefreshListener. Invalidating makes the ListView rebuild
		// every row instead of rebinding.
		notifyDataSetInvalidated();
	}
	
	/**
	 * 텍스트 리스너 셋팅
	 */
	public final void setTextListener(NoteTextListener listener) {
		this.textListener = listener;
	}
	
	public final void setItemListener(NoteItemListener listener) {
		this.itemListener = listener;
	}
	
	/** 
	 * 리스트 아이템 클릭 리스너
	 * @param item item
	 */
	@Override
	public final void onItemAction(NoteMessage item) {
		if(itemListener != null) {
			itemListener.onNoteSelected(item);
		}
	}
	
	/**
	 * 검색어 셋팅
	 * @param searchKeyword 키워드
	 */
	public final void setSearchKeyword(String searchKeyword) {
		this.searchKeyword = searchKeyword;
	}
	


    /**
     * Only swaps references; nothing is redrawn until the caller calls notifyDataSetChanged.
     */
    public final void updateItems(ArrayList items, String name, String userName) {
        this.items = items;
        this.ownerName = name;
        this.defaultName = userName;
    }
    
    /**
     * Position 0 is always first. Otherwise the result is true when the previous item's date
     * string and this one differ in their first ten characters. Any failure while comparing is
     * rethrown as a bare Exception, which getView treats as show date. Examples are a null date, a
     * date shorter than ten characters or a non-NoteMessage element.
     */
    private static boolean isFirstOfDay(int startPos, ArrayList items, NoteMessage item) throws Exception {
        boolean first = true;

        if (startPos > 0) {
            boolean sameDay;
            try {
                final int previousItem = startPos - 1;
                final NoteMessage data = ((NoteMessage) items.get(previousItem));
                sameDay = data.getDate().substring(0, 10).equals(item.getDate().substring(0, 10));
            } catch (Exception e) {
                throw new Exception();
            }

            first = !sameDay;
        }

        return first;
    }
	

	/** 
	 * id가 같은 메시지를 리스트에서 삭제하는 메소드 
	 * @param target target
	 */
	private void removeItemById(NoteMessage target) {
		
		if(target == null) return;
		if(items == null) return;
		
		long recordId = target.getMessageId();
		
		final int size = items.size();
		// Scans from the end and stops at the first hit, so with duplicate ids only the
		// highest-index entry is removed.
		for(int i = size - 1; i >= 0; i--) {
			NoteMessage data = (NoteMessage) items.get(i);
			if(data != null) {
				long id = data.getMessageId();
				if(id == recordId) {
					items.remove(i);
					break;
				}
			}
		}
	}
	
	/**
	 * Matches by local file path instead of id and removes only the highest-index match. Items
	 * without file data or a path never match, and neither does a target without file data.
	 */
	private void removeItemByKey(NoteMessage target) {
		
		if(target == null) return;
		if(items == null) return;
		
		int size = items.size();
		
		for(int i = size - 1; i >= 0; i--) {
			
			NoteMessage data = (NoteMessage)items.get(i);
			
			if(data != null) {
				
				NoteFileData fileData = data.getFileData();
			
				if(fileData != null && fileData.getLocalFilePath() != null) {
					
					if(target.getFileData() != null && fileData.getLocalFilePath().equals(target.getFileData().getLocalFilePath())) {
						items.remove(i);
						break;
					}
				}
			}
		}
	}
	
	/** 메시지 삭제 처리 */
	@Override
	public final void onItemSelected(NoteMessage item) {
		
		// Only note types 17 and 18 remove anything. For other types the room summary below is
		// still rewritten.
		switch(item.getNoteType()) {
			case 17 : {
				
				NoteDataManager.getInstance(context).updateNote(context, item);
				
				removeItemById(item);
			}
			break;
			
			case 18 : {
				
				NoteDataManager.getInstance(context).deleteNoteData(context, item);
				
				removeItemByKey(item);
			}
			break;
		}
		
		// The room summary follows the last remaining item. An empty or null list removes the room
		// info instead.
		if(items != null && items.size() != 0) {
		    if (items.size() > 0) {
    			NoteMessage lastItem = (NoteMessage)items.get(items.size() - 1);
    			NoteDataManager.getInstance(context).updateNoteInRoom(
    					context, ownerName, lastItem);
		    }
		}
		else {
			NoteDataManager.getInstance(context).removeRoomInfo(context, ownerName);
		}
		
		super.notifyDataSetChanged();
	}
	
	/** 
	 * 이름 클릭 리스너 
	 * @param name name
	 */
	@Override
	public final void onNameChanged(final String name) {
		if(textListener != null) {
			textListener.onKeyword(name);
		}
	}
	
	/**
	 * 리스트 카운트
	 */
	public final int getCount() {
		return items != null ? items.size() : 0;
	}
	
	/** 
	 * 아이템 선택
	 * @param position 
	 */
	public final Object getItem(int position) {
		// Throws NullPointerException when items is null, unlike getCount.
		return (NoteMessage) items.get(position);
	}
	
	/** 
	 * item id
	 * @param position 
	 */
	public final long getItemId(int position) {
		// Ids are positions, so they shift when items are removed.
		return position;
	}
	
	/**
	 * listView view 
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		NoteListItemLayout itemLayout = null;
		NoteMessage data = (NoteMessage) items.get(position);
		
		// 데이터가 없는 경우
		if(data == null) return itemLayout;
		
		// 대화명 설정
		
		if(data.getNickname() == null || "".equals(data.getNickname())) {
			data.setNickname(defaultName);
		}
		
		// 날짜 표시 여부
		boolean showDate = false;
		try {
			showDate = isFirstOfDay(position, items, data);
		}
        catch (Exception e) {
            if (DebugLog.isLoggingEnabled()) {
                DebugLog.logException(e);
            }
            // A failed comparison falls back to showing the date.
            showDate = true;
        }
		
		// Listeners are wired only when a layout is created; a recycled layout keeps the ones it
		// got then.
		if(convertView == null) {
			itemLayout = new NoteListItemLayout(context);
			
			itemLayout.setSelectionListener(this);
			itemLayout.setTextActionListener(this);
			itemLayout.setRefreshListener(this);
		}
		else {
			itemLayout = (NoteListItemLayout) convertView;
		}
		
		itemLayout = bindItemLayout(showDate, data, itemLayout);
		
		return itemLayout;
	}
	
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
