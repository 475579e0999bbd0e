/*
 * Lists note rooms, either those matching a SearchWord from the intent extras or every stored
 * room. The rooms are sorted with NoteRoomListComparator and shown through a NoteRoomAdapter with
 * close buttons enabled. The activity registers itself as the adapter's refresh listener.
 * onRefresh and onResume both switch between the list and the empty view depending on whether the
 * adapter holds any rooms.
 */
package com.drabenia.android.nateon.talk.note;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talk.base.BaseNateOnActivity;
import com.drabenia.android.nateon.talk.common.TitleLayout;
import com.drabenia.android.nateon.talklib.note.NoteDataManager;
import com.drabenia.android.nateon.talklib.note.NoteRoomListComparator;

import java.util.ArrayList;
import java.util.Collections;

public class NoteRoomCloseListActivity extends BaseNateOnActivity implements NoteRoomRefreshListener
{
    private ListView noteListView = null;
    private NoteRoomAdapter adapter = null;
    private TextView emptyView = null;
    
    private ArrayList notes = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.noteroom_close_list);
        
        // 검색어가 전달된 경우 검색 결과를 가져온다
        Bundle arg  = getIntent().getExtras(); 
        String searchWord = null;
        if(arg != null)
        {
        	searchWord = arg.getString("SearchWord");
        }
        // A null or empty search word falls back to every room; for example, an intent without
        // extras shows all rooms.
        if(searchWord != null && !searchWord.equals(""))
        {
            notes = NoteDataManager.getInstance(this).getRoomNotes(this, searchWord);
        }else
        {
    		notes = NoteDataManager.getInstance(this).getAllRoomInfos();
        }
        
        ((TitleLayout)findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.title_txt_note_close);
        
        
        noteListView = (ListView) findViewById(R.id.message_close_list);
        
        // Sorts the list in place before the adapter receives it, so rooms appear in comparator
        // order.
        Collections.sort(notes, new NoteRoomListComparator());
        
        adapter = new NoteRoomAdapter(this, notes);
        adapter.enableCloseButton();
        adapter.setRefreshListener(this);
        
        noteListView.setAdapter(adapter);
        
        emptyView = (TextView) findViewById(R.id.empty);
        // Starts hidden; onResume, which runs after onCreate, sets the actual visibility.
        emptyView.setVisibility(View.GONE);
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	
    	// After this check exactly one of the empty view and the list is visible.
    	if (adapter.isEmpty() == true)
        {
            emptyView.setVisibility(View.VISIBLE);
            noteListView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            noteListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats the title, sort, adapter and empty-view setup from onCreate on the current notes
     * list; notes must already be loaded because it is sorted directly.
     */
    private void initViews()
    {
        ((TitleLayout)findViewById(R.id.layout_comm_title)).setTitleResource(this, R.string.title_txt_note_close);
        
        noteListView = (ListView) findViewById(R.id.message_close_list);
        
        Collections.sort(notes, new NoteRoomListComparator());
        
        adapter = new NoteRoomAdapter(this, notes);
        adapter.enableCloseButton();
        adapter.setRefreshListener(this);
        
        noteListView.setAdapter(adapter);
        
        emptyView = (TextView) findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public final void onRefresh()
    {
        // Called by the adapter through NoteRoomRefreshListener and applies the same rule as
        // onResume, so once the adapter becomes empty the empty view replaces the list.
        if (adapter.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
            noteListView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            noteListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


}
