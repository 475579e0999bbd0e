package com.drabenia.android.nateon.trend.model.ranking;

import com.drabenia.android.nateon.trend.json.JsonModel;

/**
 * 실시간 검색 순위 아이템 정보
 */
public final class RankItem extends JsonModel {
	// 제목
	/**
	 * return[String]   - Title
	 */
	String title;
	
	// 키워드
	/**
	 * return[String]   - Keyword
	 */
	String keyword;
	
	// 랭킹 키워드 URL
	/**
	 * return[String]   - Ranking keyword URL
	 */
	String url;
	
	// 순위 차이 정보
	/**
	 * return[String]   - Difference ranking information
	 */
	String diffCount;
	
	// 결과 날짜
	/**
	 * return[String]   - Result date
	 */
	String resultDate;
	
	public RankItem(){
		super();
		
		// 제목
		this.title = "";
	
		// 키워드
		this.keyword = "";
		
		// 랭킹 키워드 URL
		this.url = "";
		
		// 순위 차이 정보
		this.diffCount = "";
		
		// 결과 날짜
		this.resultDate = "";
	}
	
	/**
	 * resultDate is the only field guarded against null here.
	 */
	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("title=").append(title)
			.append(" | keyword=").append(keyword)
			.append(" | url=").append(url)
			.append(" | diffCount=").append(diffCount)
			.append(" | resultDate=").append(resultDate != null ? resultDate.toString() : "")
			.append(" | ")
		;
		
		return buf.toString();
	}
	
	// isEqualTo
	private boolean isEqualTo(RankItem o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        
        if(!title.equals(o.title)) return false;
        if(!keyword.equals(o.keyword)) return false;
        if(!url.equals(o.url)) return false;
        if(!diffCount.equals(o.diffCount)) return false;
        // A null resultDate on this item makes the result false, even when o's resultDate is null
        // too.
        if(resultDate == null || !resultDate.equals(o.resultDate)) return false;
        
        return true;
    }
	
	// 신규 랭킹 여부
	/** 
	 * return[boolean]      - New ranked or not
	 */
	private boolean isNew(){
		// Only the exact lowercase text "new" counts as new.
		return "new".equals(diffCount);
	}
	
	// diffCount 값 파싱
	/** 
	 * Input[parameter]     - None   
	 * return[int]          - Int Number
	 */
	private int parseDiffCount(){
		// Returns the size of the change only: "-3" and "+3" both give 3, and "new" and "0" give
		// 0. Text that does not parse after stripping also gives 0.
		if("new".equals(diffCount) || "0".equals(diffCount)) return 0;
	
		String strParse = "";
		
		// With a leading '-' every '-' is removed, otherwise every '+' is, so "+5" becomes "5".
		if(diffCount.substring(0, 1).equals("-")){
			strParse = diffCount.replaceAll("-", "");
		}
		else{
			strParse = diffCount.replaceAll("[+]", "");
		}
		
		int result = 0;
		
		try{
			result = Integer.parseInt(strParse);
		}
		catch(NumberFormatException e){
			result = 0;
		}
		
		return result;
	}
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getKeyword() {
		return keyword;
	}
	public final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getDiffCount() {
		return diffCount;
	}
	public final void setDiffCount(String diffCount) {
		this.diffCount = diffCount;
	}

	public final String getResultDate() {
		return resultDate;
	}
	public final void setResultDate(String resultDate) {
		this.resultDate = resultDate;
	}
}
