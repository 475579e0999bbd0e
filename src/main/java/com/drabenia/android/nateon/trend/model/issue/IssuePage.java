package com.drabenia.android.nateon.trend.model.issue;

import java.util.ArrayList;

import com.drabenia.android.nateon.trend.json.JsonModel;

/**
 * 실시간 이슈 검색 페이지 목록 정보
 */
public final class IssuePage extends JsonModel implements Cloneable {
	// 현재 페이지
	/** 
	 * Current Page 
	 */
	private String currentPage;
	
	// 데이터 리스트 최대 개수
	/**
	 * pageSize 
	 */
	private String pageSize;
	
	// 데이터 조회 개수
	/** 
	 * totalCount
	 */
	private String totalCount;
	
	// 제목
	/** 
	 * issueTitle
	 */
	private String issueTitle;
	
	// 이전페이지 인덱스 KEY 값
	/**
	 * prevKey
	 */
	private String prevKey;
	
	// 다음페이지 인덱스 KEY 값 
	/**
	 * nextkey
	 */
	private String nextKey;
	
	// 결과날짜
	/**
	 * resultDate 
	 */
	private String resultDate;
	
	// 이슈 아이템 목록
	/**
	 * IssueItem List
	 */
	private ArrayList<IssueItem> list;
	
	/**
	 * list is created here and never replaced, so toString and the item methods use it without a
	 * null check.
	 */
	public IssuePage(){
		super();
		
		// 인스턴스 초기화
		this.currentPage = "";     // 현재 페이지
		this.pageSize = "";        // 데이터 최대 개수 
		this.totalCount = "";      // 데이터 개수 
		this.issueTitle = "";      // 제목
		this.prevKey = "";         // 이전페이지 인덱스 KEY 값
		this.nextKey = "";         // 다음페이지 인덱스 KEY 값
		this.resultDate = "";      // 결과날짜
		this.list = new ArrayList<IssueItem>();	// Issue Item 목록		
	}
	
	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("currentPage=").append(currentPage)
			.append(" | pageSize=").append(pageSize)
			.append(" | totalCount=").append(totalCount)
			.append(" | issueTitle=").append(issueTitle)
			.append(" | prevKey=").append(prevKey)
			.append(" | nextKey=").append(nextKey)
			.append(" | resultDate=").append(resultDate)
			.append(" | WhyIssueList.size()=").append(list.size())
			.append(" | ")
		;
		
		return buf.toString();
	}
	
	// list 항목값 클리어
	private void clearItems(){
		list.clear();
	}
	
	// 이슈 아이템 조회
	/**
	 *  index - 아이템 순번 
	 *  return[IssueItem]  - Issue item
	 */
	private IssueItem getItem(int index){
		// Throws IndexOutOfBoundsException when index is outside 0 to getItemCount()-1.
		return list.get(index);
	}
	
	// 조회된 아이템 개수
	/**
	 * return[int] - 아이템 조회 개수
	 */
	private int getItemCount(){
		return list.size();
	}
	
	/**
	 * The list is filled only through this method. fromJson never fills it, because no public
	 * setter takes it and bindList is not overridden here.
	 */
	public final void addItem(IssueItem item){
		list.add(item);
	}
	
	/**
	 * IssueItem does not override equals, so only the same instance is removed, and only its first
	 * occurrence. A null item is ignored.
	 */
	private void removeItem(IssueItem item){
		if(item != null){
			list.remove(item);
		}
	}
	
	// isEqualTo
	private boolean isEqualTo(IssuePage o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        
        
        if(!currentPage.equals(o.currentPage)) return false;
        if(!pageSize.equals(o.pageSize)) return false;
        if(!totalCount.equals(o.totalCount)) return false;
        if(!issueTitle.equals(o.issueTitle)) return false;
        if(!prevKey.equals(o.prevKey)) return false;
        if(!nextKey.equals(o.nextKey)) return false;
        if(!resultDate.equals(o.resultDate)) return false;
        // WhyIssue 리스트와 WhyIssue{} 객체는 Check 하지 않는다
        
        return true;
    }
	
	/**
	 * currentPage, totalCount and resultDate have private getters: fromJson sets them and toJson
	 * leaves them out.
	 */
	private String getCurrentPage() {
		return currentPage;
	}
	public final void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public final String getPageSize() {
		return pageSize;
	}
	public final void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	private String getTotalCount() {
		return totalCount;
	}
	public final void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public final String getIssueTitle() {
		return issueTitle;
	}
	public final void setIssueTitle(String issueTitle) {
		this.issueTitle = issueTitle;
	}

	public final String getPrevKey() {
		return prevKey;
	}
	public final void setPrevKey(String prevKey) {
		this.prevKey = prevKey;
	}

	public final String getNextKey() {
		return nextKey;
	}
	public final void setNextKey(String nextKey) {
		this.nextKey = nextKey;
	}

	private String getResultDate() {
		return resultDate;
	}
	public final void setResultDate(String resultDate) {
		this.resultDate = resultDate;
	}
	
	/**
	 * The declared return type is ArrayList, not List, so toJson does not write it as an array. It
	 * is not a JsonModel either, so toJson skips it.
	 */
	public final ArrayList getList() {
		return list;
	}
	/**
	 * Copies the scalar fields only; the copy starts with its own empty list.
	 */
	private IssuePage copy(){
		IssuePage item = new IssuePage();
		item.currentPage = currentPage;
		item.pageSize = pageSize;
		item.totalCount = totalCount;
		item.issueTitle = issueTitle;
		item.prevKey = prevKey;
		item.nextKey = nextKey;
		item.resultDate = resultDate;
		
		return item;
	}
}
