/*
 * Holds one issue entry as five strings that the constructor sets to empty strings, which lets
 * toString and isEqualTo use them without a null check. JsonModel's reflection fills and emits the
 * fields through the set and get methods below, under the keys title, imageUrl, keyword, url and
 * issueDate.
 */
package com.drabenia.android.nateon.trend.model.issue;

import com.drabenia.android.nateon.trend.json.JsonModel;

/**
 * 실시간 검색 이슈 아이템 정보
 */
public final class IssueItem extends JsonModel {
	// 제목
	/**
	 * Title
	 */
	private String title;
	
	// 이미지
	/**
	 * Image
	 */
	private String imageUrl;
	
	// 키워드
	/**
	 * Keyword
	 */
	private String keyword;
	
	// 링크 URL.
	/**
	 * Link URL
	 */
	private String url;
	
	// 이슈 날짜
	/**
	 * 이슈날짜 
	 */
	private String issueDate;
	
	
	public IssueItem(){
		super();
		
		// 타이틀
		this.title = "";
		
		// 이미지
		this.imageUrl = "";
		
		// 키워드
		this.keyword = "";
		
		// URL
		this.url = "";
		
		// 이슈날짜
		this.issueDate = "";
	}
	
	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		// Produces a line such as title=A | imageUrl= | keyword=K | url= | issueDate= | with a
		// trailing separator.
		buf.append("title=").append(title)
			.append(" | imageUrl=").append(imageUrl)
			.append(" | keyword=").append(keyword)
			.append(" | url=").append(url)
			.append(" | issueDate=").append(issueDate)
			.append(" | ")
		;
		
		return buf.toString();
	}
	
	// isEqualTo
	private boolean isEqualTo(IssueItem o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so only objects of the same class
        // can be equal.
        if (getClass() != o.getClass()) {
            return false;
        }
        
        
        // Compares field by field with String.equals; a null field on this side would throw
        // NullPointerException, which the empty-string defaults keep from happening.
        if(!title.equals(o.title)) return false;
        if(!imageUrl.equals(o.imageUrl)) return false;
        if(!keyword.equals(o.keyword)) return false;
        if(!url.equals(o.url)) return false;
        if(!issueDate.equals(o.issueDate)) return false;
        
        
        return true;
    }
	
	
	/**
	 * The getter is private; toJson reaches it, as JsonModel also looks up the non-public methods
	 * that a model declares.
	 */
	private String getKeyword() {
		return keyword;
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
	
	/**
	 * This setter is public while the matching getter is private; fromJson uses it for the key
	 * keyword.
	 */
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getIssueDate() {
		return issueDate;
	}
		
	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
}
