/*
 * Holds one news entry as eight string fields, all starting empty, plus an optional SportsScore
 * that stays null unless set. sameAs treats two items as equal when every string matches and
 * sportsSameAs finds their scores equal. It checks null, identity and class first. toString prints
 * each string field as name=value and reports only whether sports is present, as sports=true or
 * sports=false.
 */
package com.drabenia.android.nateon.trend.item;

import com.drabenia.android.nateon.trend.json.JsonModel;

public final class NewsItem extends JsonModel {

	String id = "";
	String type = "";
	String headline = "";
	String title = "";
	String subTitle = "";
	String imageUrl = "";
	String url = "";
	String urlType = "";
	SportsScore sports = null;

	@SuppressWarnings("unused")
	private String getId() {
		return id;
	}

	private void assignId(String id) {
		this.id = id;
	}

	/**
	 * Only forwards to assignId, so both methods write the same field.
	 */
	private void setId(String id) {
		assignId(id);
	}

	/**
	 * The checks run in a set order: null gives false, the same instance gives true, and a
	 * different class gives false. Only then are fields compared. A null string field on this item
	 * makes its equals call throw.
	 */
	private boolean sameAs(NewsItem newsItem) {

		// null check

		if (newsItem == null) {
			return false;
		}

		// self check

		if (this == newsItem) {
			return true;
		}

		// type check
		if (getClass() != newsItem.getClass()) {
			return false;
		}

		// The sports comparison comes last in the chain, so it runs only when every string field
		// already matches.
		if (id.equals(newsItem.id) && type.equals(newsItem.type)
				&& headline.equals(newsItem.headline)
				&& title.equals(newsItem.title)
				&& subTitle.equals(newsItem.subTitle)
				&& imageUrl.equals(newsItem.imageUrl)
				&& url.equals(newsItem.url)
				&& urlType.equals(newsItem.urlType) && sportsSameAs(sports, newsItem.sports)) {

			return true;
		}

		return false;
	}

	/**
	 * Two null scores, or the same object, count as equal. Exactly one null counts as unequal.
	 * Otherwise all seven SportsScore fields must match. The package-private fields are read
	 * directly, which works because both classes are in the same package.
	 */
	private static boolean sportsSameAs(SportsScore sports1, SportsScore sports2) {

		// if both are null, or both are same object
		if (sports1 == sports2)
			return true;

		// if one of them is null
		if (sports1 == null || sports2 == null)
			return false;

		// if they are of different type
		if (sports1.getClass() != sports2.getClass())
			return false;

		// same type

		if (sports1.awayImageUrl.equals(sports2.awayImageUrl)
				&& sports1.homeImageUrl.equals(sports2.homeImageUrl)
				&& sports1.awayName.equals(sports2.awayName)
				&& sports1.homeName.equals(sports2.homeName)
				&& sports1.awayScore.equals(sports2.awayScore)
				&& sports1.homeScore.equals(sports2.homeScore)
				&& sports1.progress.equals(sports2.progress)) {

			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	private String getType() {
		return type;
	}

	private void setType(String type) {
		this.type = type;
	}

	@SuppressWarnings("unused")
	private String getHeadline() {
		return headline;
	}

	private void setHeadline(String headline) {
		this.headline = headline;
	}

	@SuppressWarnings("unused")
	private String getTitle() {
		return title;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	@SuppressWarnings("unused")
	private String getSubTitle() {
		return subTitle;
	}

	private void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	@SuppressWarnings("unused")
	private String getImageUrl() {
		return imageUrl;
	}

	private void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@SuppressWarnings("unused")
	private String getUrl() {
		return url;
	}

	private void setUrl(String url) {
		this.url = url;
	}

	@SuppressWarnings("unused")
	private String getUrlType() {
		return urlType;
	}

	private void setUrlType(String urlType) {
		this.urlType = urlType;
	}

	@SuppressWarnings("unused")
	private SportsScore getSports() {
		return sports;
	}

	@SuppressWarnings("unused")
	private void setSports(SportsScore sports) {
		this.sports = sports;
	}

	@Override
	public String toString() {

		final StringBuffer sb = new StringBuffer();

		// Example: a default item gives "id= | type= | headline= | title= | subTitle= | imageUrl=
		// | url= | urlType= | sports=false | ".
		sb.append("id=").append(id).append(" | ").append("type=").append(type)
				.append(" | ").append("headline=").append(headline)
				.append(" | ").append("title=").append(title).append(" | ")
				.append("subTitle=").append(subTitle).append(" | ")
				.append("imageUrl=").append(imageUrl).append(" | ")
				.append("url=").append(url).append(" | ").append("urlType=")
				.append(urlType).append(" | ").append("sports=")
				.append(sports != null).append(" | ");

		return sb.toString();
	}
}
