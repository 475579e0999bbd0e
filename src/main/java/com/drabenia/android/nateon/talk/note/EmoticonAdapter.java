/*
 * Supplies one clickable emoticon image per EmoticonManager entry to an adapter view. Inflated
 * cells are reused through an ImageViewHolder stored in each view's tag. Each bound image gets a
 * NoteImageClickListener built with this adapter and the position. The NoteItemCallback set
 * through setEmoticonClickListener is held in a package field that such code can read.
 */
package com.drabenia.android.nateon.talk.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonEntry;
import com.drabenia.android.nateon.talklib.emoticon.EmoticonManager;

public final class EmoticonAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    EmoticonManager emoticonManager = null;
    /**
     * Null until setEmoticonClickListener is called.
     */
    NoteItemCallback listener = null;
    
    public EmoticonAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
        
        emoticonManager = EmoticonManager.getInstance(context);
    }
    
    private static ImageViewHolder initHolder(View v, ImageViewHolder holder)
    {
        holder.imageView = (ImageView) v.findViewById(R.id.view_imoticon);
        return holder;
    }
    
    private void bindEmoticon(int position, ImageView imageView)
    {

        // position indexes the manager's entry list, the same list whose size getCount returns.
        EmoticonEntry et = (EmoticonEntry)emoticonManager.getEntries().get(position);

        imageView.setImageResource(et.drawableId);
        // A new listener is attached on every bind, so a recycled view always carries the position
        // it was last bound to.
        imageView.setOnClickListener(new NoteImageClickListener(this, imageView, position));
    }
    
    public final void setEmoticonClickListener(NoteItemCallback listener)
    {
        this.listener = listener;
    }

    @Override
    public final int getCount()
    {
        return emoticonManager.getEntries().size();
    }

    @Override
    public final Object getItem(int position)
    {
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A cell is inflated and given a holder only when there is no view to reuse; recycled
        // views already carry their holder in the tag.
        if (convertView == null)
        {
            convertView = this.inflater.inflate(R.layout.comm_emoticon, null);

            convertView.setTag(initHolder(convertView, new ImageViewHolder()));
        }
        ImageViewHolder holder = (ImageViewHolder) convertView.getTag();
        bindEmoticon(position, holder.imageView);
        
        return convertView;
    }
}
