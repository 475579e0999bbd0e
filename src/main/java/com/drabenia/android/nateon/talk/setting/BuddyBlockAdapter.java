/*
 * Backs a list of buddies shown with a block button. setBuddies replaces the list and redraws.
 * getView recycles row views through a BuddyBlockViewHolder kept in the view's tag, then binds the
 * resolved display name, a profile thumbnail and a fresh BlockClickListener that replaces the one
 * from the row's previous bind. A tap travels from that click listener to notifyListener and on to
 * the BuddyBlockListener given to setListener, if there is one.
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
import com.drabenia.android.nateon.talklib.buddy.BuddyManager;
import com.drabenia.android.nateon.talklib.image.cache.CacheType;
import com.drabenia.android.nateon.talklib.image.cache.ImageCache;
import com.drabenia.android.nateon.talklib.image.cache.ImageLoader;

import java.util.ArrayList;

public final class BuddyBlockAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private Context context = null;
    
    /**
     * Created with the default profile drawable; it fetches thumbnails that are not in the profile
     * image cache.
     */
    private ImageLoader imageLoader = null;
	
	// Attributes
    private ArrayList buddies = new ArrayList();
	
	// Listener
	BuddyBlockListener listener = null;
	
	// constructor
	public BuddyBlockAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
        this.imageLoader = new ImageLoader(context, R.drawable.nateonuc_list_profile);
	}

    /**
     * Finds the item views and stores them in the holder.
     */
    private static BuddyBlockViewHolder initHolder(View view, BuddyBlockViewHolder holder) {
        holder.photo = (ImageView) view.findViewById(R.id.buddy_photo);
        holder.name = (TextView) view.findViewById(R.id.buddy_name);
        holder.blockButton = (Button) view.findViewById(R.id.block_btn);

        return holder;
    }
	
	/**
	 * Notifies listener
	 */
	void notifyListener(Buddy buddy) {
		// With no listener set, block taps are silently dropped.
		if (listener != null) { listener.onBlock(buddy); }
	}

    /**
     * bind name
     */
    private void bindName(BuddyBlockViewHolder holder, Buddy buddy) {
        holder.name.setText(BuddyManager.getInstance(context).resolveDisplayName(buddy));
    }

    /**
     * bind photo: cached thumbnail if present, otherwise loaded by the image loader.
     */
    private void bindPhoto(BuddyBlockViewHolder holder, Buddy buddy) {
        // A null buddy leaves the photo view unchanged, so a recycled view keeps whatever image it
        // already showed.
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
     * bind block button state.
     */
    private void bindBlockButton(BuddyBlockViewHolder holder, Buddy buddy) {
        holder.blockButton.setOnClickListener(new BlockClickListener(this, buddy));
    }
	
	/**
    * Listener setter of this adapter
    */
	public final void setListener(BuddyBlockListener listener) { this.listener = listener; }
	
	/**
	 * A null argument is accepted: getCount then reports 0, so the list asks for no items.
	 */
	public final void setBuddies(ArrayList buddies) {
		this.buddies = null;
		this.buddies = buddies;
		this.notifyDataSetChanged();
	}
	
	//inherited methods
	@Override public final int getCount() { return this.buddies == null ? 0 : this.buddies.size(); }
	/**
	 * Expects position < getCount(); the list is read directly with no null check.
	 */
	@Override public final Object getItem(int position) { return this.buddies.get(position);	}
	/**
	 * Positions double as IDs, so an ID can name a different buddy after setBuddies.
	 */
	@Override public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BuddyBlockViewHolder holder;
        // A recycled row already carries its holder in the tag, so the findViewById lookups run
        // only when a row is first inflated.
        if(convertView == null) {
            // inflate new view
            convertView = this.inflater.inflate(R.layout.setting_buddy_block_listitem, null);

            holder = new BuddyBlockViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.buddy_photo);
            holder.name = (TextView) convertView.findViewById(R.id.buddy_name);
            holder.blockButton = (Button) convertView.findViewById(R.id.block_btn);

            convertView.setTag(holder);
        } else {
            holder = (BuddyBlockViewHolder) convertView.getTag();
        }
        
        // A null entry still gets a name and a click listener; its photo is set to the default
        // profile image.
        Buddy buddy = (Buddy) this.buddies.get(position);

        // bind name
        holder.name.setText(BuddyManager.getInstance(this.context).resolveDisplayName(buddy));
        
        // bind photo
        if(buddy != null) {
            String cmn = buddy.getBuddyCMN();

            // Cached thumbnail first; only on a cache miss is the loader asked to fetch the
            // address built by formatting thumbnail_img_90 with the CMN.
            Bitmap cachedImage = ImageCache.getInstance(context, CacheType.PROFILE).getThumbnail(context, cmn);
            if (cachedImage != null) holder.photo.setImageBitmap(cachedImage);
            else {
                imageLoader.loadInto(CacheType.PROFILE, String.format(this.context.getString(R.string.thumbnail_img_90), cmn), holder.photo);
            }
        } else {
            // Resetting to the default image matters for recycled rows, which would otherwise keep
            // the previous buddy's photo.
            holder.photo.setImageResource(R.drawable.nateonuc_list_profile);
        }
        // bind blockButton
        holder.blockButton.setOnClickListener(new BlockClickListener(this, buddy));

        return convertView;
    }
}
