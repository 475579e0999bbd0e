/*
 * Holds one game score as seven strings, all starting empty: the two team names, the two team
 * image URLs, the two scores and a progress value. Scores are kept as text, so a comparison
 * matches characters, not numbers: "07" and "7" are different. sameAs checks null, identity and
 * exact class, then all seven fields with equals. NewsItem.sportsSameAs repeats the same field
 * comparison for two scores that may be null. toString lists every field as name=value, with " | "
 * after each one, including the last.
 */
package com.drabenia.android.nateon.trend.item;

import com.drabenia.android.nateon.trend.json.JsonModel;

public final class SportsScore extends JsonModel {

	String awayImageUrl = "";
	String homeImageUrl = "";
	String awayName = "";
	String homeName = "";
	String awayScore = "";
	String homeScore = "";
	String progress = "";

	@SuppressWarnings("unused")
	private String getAwayImageUrl() {
		return awayImageUrl;
	}

	private void assignAwayImageUrl(String awayImageUrl) {
		this.awayImageUrl = awayImageUrl;
	}

	/**
	 * Only forwards to assignAwayImageUrl, which writes the field.
	 */
	@SuppressWarnings("unused")
	private void setAwayImageUrl(String awayImageUrl) {
		assignAwayImageUrl(awayImageUrl);
	}

	/**
	 * Null gives false before any field is read. A field on this score that a setter made null
	 * makes its equals call throw, while a null field only on the other score just yields false.
	 */
	@SuppressWarnings("unused")
	private boolean sameAs(SportsScore sports2) {

		// null check
		if (sports2 == null) {
			return false;
		}

		// self check
		if (this == sports2) {
			return true;
		}

		// type check
		if (getClass() != sports2.getClass()) {
			return false;
		}

		// same type

		if (awayImageUrl.equals(sports2.awayImageUrl)
				&& homeImageUrl.equals(sports2.homeImageUrl)
				&& awayName.equals(sports2.awayName)
				&& homeName.equals(sports2.homeName)
				&& awayScore.equals(sports2.awayScore)
				&& homeScore.equals(sports2.homeScore)
				&& progress.equals(sports2.progress)) {

			return true;
		}

		return false;
	}

	@SuppressWarnings("unused")
	private String getHomeImageUrl() {
		return homeImageUrl;
	}

	@SuppressWarnings("unused")
	private void setHomeImageUrl(String homeImageUrl) {
		this.homeImageUrl = homeImageUrl;
	}

	@SuppressWarnings("unused")
	private String getAwayName() {
		return awayName;
	}

	@SuppressWarnings("unused")
	private void setAwayName(String awayName) {
		this.awayName = awayName;
	}

	@SuppressWarnings("unused")
	private String getHomeName() {
		return homeName;
	}

	@SuppressWarnings("unused")
	private void setHomeName(String homeName) {
		this.homeName = homeName;
	}

	@SuppressWarnings("unused")
	private String getAwayScore() {
		return awayScore;
	}

	@SuppressWarnings("unused")
	private void setAwayScore(String awayScore) {
		this.awayScore = awayScore;
	}

	@SuppressWarnings("unused")
	private void setHomeScore(String homeScore) {
		this.homeScore = homeScore;
	}

	@SuppressWarnings("unused")
	private String getHomeScore() {
		return homeScore;
	}

	@SuppressWarnings("unused")
	private void setProgress(String progress) {
		this.progress = progress;
	}

	@SuppressWarnings("unused")
	private String getProgress() {
		return progress;
	}

	@Override
	public String toString() {

		final StringBuffer sb = new StringBuffer();

		// Example: with awayScore "2", homeScore "1" and the rest empty, the string contains
		// "awayScore=2 | homeScore=1 | progress= | " at its end.
		sb.append("awayImageUrl=")
				.append(awayImageUrl)
				.append(" | ")

				.append("homeImageUrl=")
				.append(homeImageUrl)
				.append(" | ")

				.append("awayName=")
				.append(awayName)
				.append(" | ")

				.append("homeName=")
				.append(homeName)
				.append(" | ")

				.append("awayScore=")
				.append(awayScore)
				.append(" | ")

				.append("homeScore=")
				.append(homeScore)
				.append(" | ")

				.append("progress=").append(progress).append(" | ");

		return sb.toString();
	}
}
