/*
 * A bean holding one page of rows, its paging counts and a totals row; its fields are set and read
 * only through the accessors.
 */
package com.yy.web.resultset;

import com.yy.util.map.MapValue;

import java.util.List;

/**
 * 分页数据：列表、计数、汇总
 */
public class PageListResultStruct {

	private List<MapValue> list;
	private PageCountStruct count;
	/**
	 * Summary values for the page, kept as one row map.
	 */
	private MapValue total;

	public List<MapValue> getList() {
		return list;
	}

	public void setList(List<MapValue> list) {
		this.list = list;
	}

	public PageCountStruct getCount() {
		return count;
	}

	public void setCount(PageCountStruct count) {
		this.count = count;
	}

	public MapValue getTotal() {
		return total;
	}

	public void setTotal(MapValue total) {
		this.total = total;
	}
}
