/*
 * Backs the hidden-buddy list. The list comes from BuddyDatabase's getContactBuddies with the
 * argument "D", both in the constructor and on every notifyDataSetChanged, so a refresh re-queries
 * the database. getView recycles rows through a BuddyHiddenViewHolder kept in the view tag, wraps
 * each ContactBuddy in a new Buddy, and binds its display name and thumbnail. It also attaches a
 * fresh HiddenClickListener, whose tap reaches the BuddyHiddenListener through notifyListener.
 */
package com.drabenia.android.nateon.talk.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.data.user.Buddy;
import com.drabenia.android.nateon.lib.data.user.ContactBuddy;
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.cache.BuddyDatabase;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;

import java.util.ArrayList;

public final class BuddyHiddenAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private Context context = null;
    
    /**
     * Falls back to the default profile drawable; it fetches thumbnails that are missing from the
     * profile image cache.
     */
    private ImageLoader imageLoader = null;
	
	// Attributes
    private ArrayList buddies = new ArrayList();
	
	// Listener
	BuddyHiddenListener listener = null;
	
	// constructor
	public BuddyHiddenAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		
		// Loaded here so the list has content before any refresh; getView casts every entry to
		// ContactBuddy.
		this.buddies = BuddyDatabase.getInstance(context).getContactBuddies(String.valueOf('D'));
        this.imageLoader = new ImageLoader(context, R.drawable.nateonuc_list_profile);
	}

    /**
     * Finds the item views and stores them in the holder.
     */
    private static BuddyHiddenViewHolder initHolder(View view, BuddyHiddenViewHolder holder) {
        holder.photo = (ImageView) view.findViewById(R.id.buddy_photo);
        holder.name = (TextView) view.findViewById(R.id.buddy_name);
        // The unhide button is looked up under the block_btn id.
        holder.unhideButton = (Button) view.findViewById(R.id.block_btn);

        return holder;
    }
	
	/**
	 * Notifies listener
	 */
	void notifyListener(Buddy buddy) {
		// With no listener set, unhide taps are dropped.
		if(listener != null) { listener.onUnhide(buddy); }
	}

    /**
     * bind name
     */
    private void bindName(BuddyHiddenViewHolder holder, Buddy buddy) {
        holder.name.setText(BuddyManager.getInstance(context).resolveDisplayName(buddy));
    }

    /**
     * bind photo: cached thumbnail if present, otherwise loaded by the image loader.
     */
    private void bindPhoto(BuddyHiddenViewHolder holder, Buddy buddy) {
        if(buddy != null) {
            String cmn = buddy.getBuddyCMN();
            Bitmap cachedImage = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(context, cmn);
            if (cachedImage != null)
                holder.photo.setImageBitmap(cachedImage);
            else
                imageLoader.loadInto(CacheType.PROFILE, String.format(context.getString(R.string.thumbnail_img_90), cmn), holder.photo);
        }
    }
    
    /**
     * bind unhide button state.
     */
    private void bindUnhideButton(BuddyHiddenViewHolder holder, Buddy buddy) {
        holder.unhideButton.setOnClickListener(new HiddenClickListener(this, buddy));
    }
	
	/**
    * Listener setter of this adapter
    */
	public final void setListener(BuddyHiddenListener listener) { this.listener = listener; }
	
	//inherited methods
	@Override public final int getCount() { return this.buddies == null ? 0 : this.buddies.size(); }
	/**
	 * Expects position < getCount(); the list is read directly.
	 */
	@Override public final Object getItem(int position) { return this.buddies.get(position);	}
	/**
	 * Positions serve as IDs, so after a reload an ID may point to a different buddy.
	 */
	@Override public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BuddyHiddenViewHolder holder;
        // A recycled row already carries its holder in the tag, so the view lookups run only when
        // a row is first inflated.
        if(convertView == null) {
            // inflate new view
            convertView = this.inflater.inflate(R.layout.setting_buddy_hidden_listitem, null);

            holder = new BuddyHiddenViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.buddy_photo);
            holder.name = (TextView) convertView.findViewById(R.id.buddy_name);
            holder.unhideButton = (Button) convertView.findViewById(R.id.block_btn);

            convertView.setTag(holder);
        } else {
            holder = (BuddyHiddenViewHolder) convertView.getTag();
        }
        
        // Each entry is wrapped in a new Buddy, so buddy is never null below and the photo binding
        // needs no null check; an entry that is not a ContactBuddy throws ClassCastException here.
        Buddy buddy = new Buddy((ContactBuddy) buddies.get(position));

        // bind name
        holder.name.setText(BuddyManager.getInstance(this.context).resolveDisplayName(buddy));

        // bind photo
        String cmn = buddy.getBuddyCMN();
        // On a cache hit the bitmap is set at once; otherwise the loader fetches the address made
        // by formatting thumbnail_img_90 with the CMN.
        Bitmap cachedImage = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(context, cmn);
        if (cachedImage != null) holder.photo.setImageBitmap(cachedImage);
        else {
            imageLoader.loadInto(CacheType.PROFILE, String.format(this.context.getString(R.string.thumbnail_img_90), cmn), holder.photo);
        }

        // bind unhide button
        holder.unhideButton.setOnClickListener(new HiddenClickListener(this, buddy));

        return convertView;
    }
    
    @Override
	public final void notifyDataSetChanged() {
    	// Re-querying before super.notifyDataSetChanged makes the list redraw from fresh database
    	// rows; the reverse order would redraw the stale list.
    	this.buddies = BuddyDatabase.getInstance(context).getContactBuddies(String.valueOf('D'));
        super.notifyDataSetChanged();
    }
}
