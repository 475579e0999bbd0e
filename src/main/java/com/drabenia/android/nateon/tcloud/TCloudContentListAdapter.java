package com.drabenia.android.nateon.tcloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.lib.log.DebugLog;
import com.drabenia.android.nateon.talklib.image.ImageUtils;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;
import com.drabenia.android.nateon.tcloud.data.TCloudHelper;
import com.drabenia.util.ByteUtils;
import com.drabenia.util.TimeFormatter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 콘텐츠 목록 화면 어댑터
 * 
 */
public final class TCloudContentListAdapter extends ArrayAdapter {
	
	Context context = null;
	TCloudContentListActivity activity = null;
	private ArrayList items = null;
	ThumbnailLoadTask thumbnailTask = null; 
	
	private LayoutInflater inflater = null;
	private int itemLayoutId = -1;
	private int selectedCount = 0;
	private LoadCallback selectionListener;
	
	/**
	 * Selected items keyed by contentId, updated alongside selectedCount in toggleSelection.
	 */
	public HashMap selectedItemMap = new HashMap();
	
	public TCloudContentListAdapter(Context context, ArrayList items) {
		super(context, R.layout.tcloud_list_dataitem);
		
		this.context = context;
		// The context must be a TCloudContentListActivity, or this cast throws ClassCastException.
		this.activity = (TCloudContentListActivity) context;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		
		itemLayoutId = R.layout.tcloud_list_dataitem;
	}
	
	/**
	 * 썸네일 비트맵 설정.
	 * 
	 */
	final void setThumbnail(TCloudContentData data, Bitmap bitmap, String imageKey, ImageView imageView) {
		// A non-null thumbnail stops getView from replacing this thumbnail with the file-type icon.
		data.thumbnail = bitmap;
		imageView.setImageBitmap(bitmap);

		String imageDir = activity.getDownloadDirectory();
		// The bitmap is also cached as a JPEG under imageKey in the download directory.
		ImageUtils.saveCachedJpeg(bitmap, imageKey, imageDir);
	}
	
	/**
	 * 썸네일 URL로부터 이미지를 가져온다.
	 */
	static Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;

		try {
			URL imageUrl = new URL(url);
			// Any failure, such as a bad URL, a network error or undecodable data, is logged and
			// yields null.
			inputStream = (InputStream) imageUrl.getContent();
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			DebugLog.logException(e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					DebugLog.logException(e);
				}
			}
		}

		return bitmap;
	}
	
	/**
	 * 체크된 항목의 개수를 반환.
	 * 
	 * @return 체크된 항목의 개수.
	 */
	public final int getSelectedCount() {
		return selectedCount;
	}
	
	/**
	 * 목록의 항목에 대한 체크박스 상태를 전환한다.
	 * 
	 * @param view	체크박스를 포함한 항목 뷰.
	 * @param position	뷰의 대응 목록 항목의 위치.
	 */
	public final void toggleSelection(View view, int position) {
		TCloudContentData data = (TCloudContentData) items.get(position);
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		if (! data.selected) {
			selectionListener.onStart();
			// Five is the cap. A further pick leaves selected unchanged, and onStart has already shown
			// the warning.
			if (selectedCount < 5) {
				holder.checkBox.setChecked(true);
				data.selected = true;
				++selectedCount;
				// Duplicate keys are not added again, so the map can hold fewer entries than
				// selectedCount.
				if (selectedItemMap != null && !selectedItemMap.containsKey(data.contentId))
				{
					selectedItemMap.put(data.contentId, data);
				}
			}
		} else {
			holder.checkBox.setChecked(false);
			data.selected = false;
			--selectedCount;
			
			if (selectedItemMap != null && selectedItemMap.containsKey(data.contentId))
			{
				selectedItemMap.remove(data.contentId);
			}
		}

		// Runs on every path, including a rejected pick, so the send button follows the count.
		selectionListener.onFinish();
	}
	
	/**
	 * 선택 상태 변경 전후에 통지받을 리스너를 설정한다.
	 * 
	 * @param listener 선택 상태 변경 리스너
	 */
	public final void setSelectionListener(LoadCallback listener) {
		this.selectionListener = listener;
	}
	
	public final void setItems(ArrayList items) {
		// The list is held by reference, and the view is refreshed right away.
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public final int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}
	
	@Override
	public final Object getItem(int position) {
		Object item = null;
		
		if (items != null) {
			// Out-of-range positions return null instead of throwing.
			if (position >= 0 && position < items.size()) {
				item = items.get(position);
			}
		}
		
		return item;
	}
	
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, so ids shift when setItems replaces the list.
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TCloudContentData data = (TCloudContentData) items.get(position);
		View view = null;
		
		// Only new rows are inflated; recycled rows keep their holder in the tag.
		if (convertView == null) {
			view = inflater.inflate(itemLayoutId, parent, false);
			view.setTag(new ItemViewHolder(this, view));
		} else {
			view = convertView;
		}
		
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		holder.setContentData(data);
		holder.checkBox.setChecked(data.selected);
		holder.bindThumbnail();
		
		// Without a loaded thumbnail, the row shows the icon for the file type.
		if (data.thumbnail == null) {
			int iconId = TCloudHelper.getFileIconRes(data.mediaTypeCode);
			holder.thumbnailView.setImageResource(iconId);
		}
        holder.fileNameView.setText(data.fileName);
        // originalFileSize must be a decimal string, or parseLong throws NumberFormatException.
        holder.fileSizeView.setText(ByteUtils.formatSize(Long.parseLong(data.originalFileSize)));
        holder.fileDateView.setText(TimeFormatter.formatDate(context, data.regDate));
        
		return view;
	}
}
