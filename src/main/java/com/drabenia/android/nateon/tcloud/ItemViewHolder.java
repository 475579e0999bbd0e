/*
 * Holds the child views of one list row and fills its thumbnail from one of three places, tried in
 * order: the bitmap kept on the content item, a cached file in the adapter's download directory,
 * or a ThumbnailLoadTask that fetches it. setContentData must be called before bindThumbnail,
 * because binding reads contentData.
 */
package com.drabenia.android.nateon.tcloud;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenia.android.nateon.R;
import com.drabenia.android.nateon.tcloud.data.TCloudContentData;

import java.io.File;

/**
 * Item View Set과 데이터 관리를 위한 클래스
 */
final class ItemViewHolder {
	final TCloudContentListAdapter owner;
	
	CheckBox checkBox = null;
	ImageView thumbnailView = null;
	TextView fileNameView = null;
	TextView fileSizeView = null;
	TextView fileDateView = null;
	TCloudContentData contentData = null;
	
	public ItemViewHolder(TCloudContentListAdapter adapter, View view) {
		owner = adapter;
		
		// The check box is made neither focusable nor clickable, so touches and focus go to the
		// list row instead of being taken by the box.
		checkBox = (CheckBox) view.findViewById(R.id.check);
		checkBox.setFocusable(false);
		checkBox.setClickable(false);
		checkBox.setChecked(false);
		
		thumbnailView = (ImageView) view.findViewById(R.id.img_thumb);
		fileNameView = (TextView) view.findViewById(R.id.file_name);
		fileSizeView = (TextView) view.findViewById(R.id.file_size);
		fileDateView = (TextView) view.findViewById(R.id.file_date);
	}
	
	/**
	 * ImageView에 Thumbnail Bitamp 설정하기
	 */
	void bindThumbnail() {
		Bitmap bitmap = contentData.thumbnail;
		if (bitmap != null) {
			// 썸네일이 메모리에 존재할 경우
			thumbnailView.setImageBitmap(bitmap);
			
		} else {
			String bitmapPath = owner.activity.getDownloadDirectory();
			StringBuffer sb = new StringBuffer();
			// The cache path is the download directory string, a dot, then the content id: for a
			// directory D and id 42 it is D.42.
			sb.append(bitmapPath).append(".").append(contentData.contentId);
			
			File fileCache = new File(sb.toString());
			
			if (fileCache.exists()) {
				// 로컬에 이미지 캐쉬가 존재하는 경우
				TCloudImageCache imageCache = TCloudImageCache.getInstance();
	    		Bitmap imageBitmap = imageCache.getBitmap(sb.toString());
				if (imageBitmap != null) {
					
					// Keeping the bitmap on the item lets the next bind take the in-memory branch.
					contentData.thumbnail = imageBitmap;
					thumbnailView.setImageBitmap(imageBitmap);
				} else {
					imageCache.loadBitmap(contentData, sb.toString(), thumbnailView);
				}
			} else {
				// 로컬 캐시가 없으면 Thumbnail 요청
				owner.thumbnailTask = new ThumbnailLoadTask(owner, contentData, thumbnailView);
				owner.thumbnailTask.execute();
			}
		}
	}
	
	/**
	 * 서버로 부터 Thumbnail 요청을 위한 Task 시작하기
	 */
	private void startThumbnailLoad() {
		owner.thumbnailTask = new ThumbnailLoadTask(owner, contentData, thumbnailView);
		owner.thumbnailTask.execute();
	}

	public final void setContentData(TCloudContentData contentData) {
		this.contentData = contentData;
	}

}
