/*
 * Holds paging figures. ResponsorTest shows dbSelectPage filling it: 3 records in pages of 2 rows
 * give a page count of 2.
 */
package com.yy.web.resultset;

/**
 * 分页计数
 */
public class PageCountStruct {

	private int page;
	private int pageSize;
	private int pageCount;
	private int recordCount;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
