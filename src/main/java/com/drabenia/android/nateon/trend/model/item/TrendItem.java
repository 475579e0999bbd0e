package com.drabenia.android.nateon.trend.model.item;

import com.drabenia.android.nateon.trend.json.JsonModel;

/**
 * 트렌드 아이템 정보
 */
public final class TrendItem extends JsonModel {
	// 컨텐트 고유 아이디
	/**
	 * return[String]   - Content unique identifier
	 */
	String id;
	
	// 분류
	/**
	 * return[String]   - Category
	 */
	String category;
	
	// 헤드라인
	/**
	 * return[String]   - Headline
	 */
	String headline;
	
	// 제목
	/**
	 * return[String]   - Title
	 */
	String title;
	
	// 이미지 URL
	/**
	 * return[String]   - Image URL
	 */
	String imageUrl;
	
	// 링크 URL
	/**
	 * return[String]   - Link URL
	 */
	String url;
	
	// 조회수
	/**
	 * return[String]   - view count
	 */
	String hitCount;
	
	// 추천 수
	/**
	 * return[String]   - Recommended count
	 */
	String recommendCount;
	
	// 댓글 수
	/**
	 * return[String]   - Comment count
	 */
	String replyCount;
	
	/**
	 * Every field starts as "" so that toString and isEqualTo work on an item that fromJson filled
	 * only partly. A missing JSON key leaves its field at "".
	 */
	public TrendItem(){
		super();
		
		// 컨텐트 고유 아이디
		this.id = "";
		
		// 분류
		this.category = "";
		
		// 헤드라인
		this.headline = "";
		
		// 제목
		this.title = "";
		
		// 이미지 URL
		this.imageUrl = "";
		
		// 링크 URL
		this.url = "";
		
		// 조회수
		this.hitCount = "";
		
		// 추천 수
		this.recommendCount = "";
		
		// 댓글 수
		this.replyCount = "";
	}
	
	/**
	 * The output always ends with " | ". A fresh item gives "id= | category= | ... | replyCount= |
	 * ".
	 */
	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		
		buf.append("id=").append(id)
			.append(" | category=").append(category)
			.append(" | headline=").append(headline)
			.append(" | title=").append(title)
			.append(" | imageUrl=").append(imageUrl)
			.append(" | url=").append(url)
			.append(" | hitCount=").append(hitCount)
			.append(" | recommendCount=").append(recommendCount)
			.append(" | replyCount=").append(replyCount)
			.append(" | ")
		;
		
		return buf.toString();
	}
	
	// isEqualTo
	private boolean isEqualTo(TrendItem o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        
        // Counts are compared as text, so "010" and "10" differ. Any field set to null through a
        // setter makes this throw NullPointerException.
        if(!id.equals(o.id)) return false;
        if(!category.equals(o.category)) return false;
        if(!headline.equals(o.headline)) return false;
        if(!title.equals(o.title)) return false;
        if(!imageUrl.equals(o.imageUrl)) return false;
        if(!url.equals(o.url)) return false;
        if(!hitCount.equals(o.hitCount)) return false;
        if(!recommendCount.equals(o.recommendCount)) return false;
        if(!replyCount.equals(o.replyCount)) return false;

        return true;
    }

	/**
	 * id and category have private getters and setters; fromJson and toJson reach them too, as
	 * JsonModel also looks up the non-public methods that a model declares.
	 */
	private String getId() {
		return id;
	}
	private void setId(String id) {
		this.id = id;
	}

	private String getCategory() {
		return category;
	}
	private void setCategory(String category) {
		this.category = category;
	}

	/**
	 * headline has a public setter but a private getter: fromJson fills it and toJson leaves it
	 * out. recommendCount is handled the same way.
	 */
	private String getHeadline() {
		return headline;
	}
	public final void setHeadline(String headline) {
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

	public final String getHitCount() {
		return hitCount;
	}
	public final void setHitCount(String hitCount) {
		this.hitCount = hitCount;
	}

	private String getRecommendCount() {
		return recommendCount;
	}
	public final void setRecommendCount(String recommendCount) {
		this.recommendCount = recommendCount;
	}

	public final String getReplyCount() {
		return replyCount;
	}
	public final void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}
}
