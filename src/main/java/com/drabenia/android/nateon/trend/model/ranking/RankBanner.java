package com.drabenia.android.nateon.trend.model.ranking;

import com.drabenia.android.nateon.trend.json.JsonModel;

/**
 * 실시간 검색 순위 배너 정보
 */
public final class RankBanner extends JsonModel {
	// 제목
	String title;
	// 이미지 URL
	String imageUrl;
	// 키워드 값
	String keyword;
	// 링크 URL
	String url;
	
	/**
	 * No super() is written here, but the implicit call still runs.
	 */
	public RankBanner(){
		// 제목
		this.title = "";
		// 이미지 URL
		this.imageUrl = "";
		// 키워드 값
		this.keyword = "";
		// 링크 URL
		this.url = "";
	}
	
	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("title=").append(title)
			.append(" | imageUrl=").append(imageUrl)
			.append(" | keyword=").append(keyword)
			.append(" | url=").append(url)
			.append(" | ")
		;
		
		return buf.toString();
	}
	
	// isEqualTo
	private boolean isEqualTo(RankBanner o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        
        // All four fields must match as exact strings. A field set to null on this banner makes
        // equals throw.
        if(!title.equals(o.title)) return false;
        if(!imageUrl.equals(o.imageUrl)) return false;
        if(!keyword.equals(o.keyword)) return false;
        if(!url.equals(o.url)) return false;
        
        return true;
    }
	
	/**
	 * Every accessor here is private; fromJson and toJson reach them through JsonModel, which also
	 * looks up the non-public methods that a model declares.
	 */
	private String getTitle() {
		return title;
	}
	private void setTitle(String title) {
		this.title = title;
	}

	private String getImageUrl() {
		return imageUrl;
	}
	private void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private String getKeyword() {
		return keyword;
	}
	private void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	private String getUrl() {
		return url;
	}
	private void setUrl(String url) {
		this.url = url;
	}
}
