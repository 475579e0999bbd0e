/*
 * Holds one category entry as six string fields, each starting as an empty string. sameAs compares
 * two items field by field with equals, after checks for null, identity and exact class. toString
 * joins every field as name=value pairs, each followed by " | ".
 */
package com.drabenia.android.nateon.trend.item;

import com.drabenia.android.nateon.trend.json.JsonModel;

public final class CategoryItem extends JsonModel {
	String id = "";
	String category = "";
	String headline = "";
	String title = "";
	String imageUrl = "";
	String url = "";

	/**
	 * Null gives false before any field is read, and the same instance gives true without
	 * comparing fields. Because each of this item's fields calls its own equals, a field set to
	 * null through a setter throws NullPointerException here. A null field only on the other item
	 * just yields false.
	 */
	private boolean sameAs(CategoryItem newCategoryItem) {

		// null check
		if (newCategoryItem == null) {
			return false;
		}

		// self check
		if (this == newCategoryItem) {
			return true;
		}

		// type check
		if (getClass() != newCategoryItem.getClass()) {
			return false;
		}

		// field comparison
		if (id.equals(newCategoryItem.id)
				&& category.equals(newCategoryItem.category)
				&& headline.equals(newCategoryItem.headline)
				&& title.equals(newCategoryItem.title)
				&& imageUrl.equals(newCategoryItem.imageUrl)
				&& url.equals(newCategoryItem.url)) {
			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	private String getId() {
		return id;
	}

	@SuppressWarnings("unused")
	private void setId(String id) {
		this.id = id;
	}

	@SuppressWarnings("unused")
	private void setCategory(String category) {
		this.category = category;
	}

	@SuppressWarnings("unused")
	private String getCategory() {
		return category;
	}

	public final String getHeadline() {
		return headline;
	}

	public final void assignHeadline(String headline) {
		this.headline = headline;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String toString() {

		final StringBuffer sb = new StringBuffer();

		// Example: with id "7" and all other fields empty, the result is "id=7 | category= |
		// headline= | title= | imageUrl= | url= | ", which keeps the trailing separator.
		sb.append("id=").append(id)
		.append(" | ").append("category=").append(category)
		.append(" | ").append("headline=").append(headline)
		.append(" | ").append("title=").append(title)
		.append(" | ").append("imageUrl=").append(imageUrl)
		.append(" | ").append("url=").append(url)
		.append(" | ");

		return sb.toString();
	}
}
