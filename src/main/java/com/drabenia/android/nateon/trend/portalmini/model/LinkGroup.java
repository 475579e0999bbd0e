package com.drabenia.android.nateon.trend.portalmini.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import com.drabenia.android.nateon.trend.json.JsonModel;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LinkGroup extends JsonModel implements Cloneable {

	String groupId = "";

	String groupName = "";

	String groupImageUrl1 = "";

	String groupImageUrl2 = "";

	List linkItems = new ArrayList();

	private Bitmap image = null;

	private String getGroupId() {
		return groupId;
	}

	private void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	private String getGroupName() {
		return groupName;
	}

	private void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	private String getGroupImageUrl1() {
		return groupImageUrl1;
	}

	private void setGroupImageUrl1(String groupImageUrl1) {
		this.groupImageUrl1 = groupImageUrl1;
	}

	private String getGroupImageUrl2() {
		return groupImageUrl2;
	}

	private void setGroupImageUrl2(String groupImageUrl2) {
		this.groupImageUrl2 = groupImageUrl2;
	}

	private List getLinkItems() {
		return linkItems;
	}

	private int getLinkItemCount() {
		return linkItems.size();
	}

	private void setLinkItems(List list) {
		linkItems = list;
	}

	private AppItem getLinkItem(int i) {
		return (AppItem) linkItems.get(i);
	}

	private void addLinkItem(AppItem appItem) {
		linkItems.add(appItem);
	}

	private void removeLinkItem(AppItem appItem) {
		if (appItem != null) {
			linkItems.remove(appItem);
		}
	}

	private void clearLinkItems() {
		linkItems.clear();
	}

	private void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	private Bitmap getImage() {
		return image;
	}

	/**
	 * Only the four string fields are carried over; the copy starts with an empty link list and no
	 * image.
	 */
	private LinkGroup copy() {
		LinkGroup linkGroup = new LinkGroup();
		linkGroup.groupId = groupId;
		linkGroup.groupName = groupName;
		linkGroup.groupImageUrl1 = groupImageUrl1;
		linkGroup.groupImageUrl2 = groupImageUrl2;
		return linkGroup;
	}

	/**
	 * Compares only the four strings; link items and the image are ignored. A field set to null
	 * through a setter makes this throw.
	 */
	private boolean sameAs(LinkGroup linkGroup) {
		if (linkGroup == null) {
			return false;
		}
		if (this == linkGroup) {
			return true;
		}
		if (getClass() != linkGroup.getClass() || !groupId.equals(linkGroup.groupId) || !groupName.equals(linkGroup.groupName) || !groupImageUrl1.equals(linkGroup.groupImageUrl1) || !groupImageUrl2.equals(linkGroup.groupImageUrl2)) {
			return false;
		}
		return true;
	}

	@Override
	protected final void bindList(String setter, JSONArray array) {
		if ("setLinkItemList".equals(setter)) {
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject itemJson = (JSONObject) array.get(i);
					AppItem item = new AppItem();
					item.fromJson(itemJson);
					linkItems.add(item);
				} catch (JSONException unused) {
				}
			}
		}
	}

	@Override
	public final String toString() {
		// Reports only the number of link items, not their contents.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("groupId=").append(groupId).append(" | groupName=").append(groupName).append(" | groupImageUrl1=").append(groupImageUrl1).append(" | groupImageUrl2=").append(groupImageUrl2).append(
		        " | linkItemList.size()=").append(linkItems.size()).append(" | ");
		return stringBuffer.toString();
	}
}
