/*
 * Tracks a paging position: the page number, which starts at 1, a total count, and a page size
 * fixed when the object is built.
 */
package com.sellefen.android.taxi.passenger.model;

public class PageInfo {
	private int pageNum = 1;
	private int total = 0;
	private int pageSize = 10;
	
    
    /**
     * pageSize has no setter, so the initial 10 is always replaced by this argument.
     */
    public PageInfo(int currentPageSize) {
    	this.pageSize = currentPageSize;
    }
	
	public int getPageNum() {
		return pageNum;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getPageSize() {
		return pageSize;
	}
	
	

}
