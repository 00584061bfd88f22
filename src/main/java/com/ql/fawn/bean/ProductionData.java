/*
 * Serializable payload holding two long times, c_time and start_time, and a list of
 * ProductionItems that starts empty. ProductionFragment multiplies both times by 1000 to compare
 * them with System.currentTimeMillis and treats 0 as absent, so they hold seconds.
 */
package com.ql.fawn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductionData implements Serializable {
	private long c_time;

	private long start_time;
	private List<ProductionItems> items = new ArrayList<ProductionItems>();

	private static final long serialVersionUID = 1503590961051100516L;

	public void setC_time(long c_time) {
		this.c_time = c_time;
	}

	public long getC_time() {
		return c_time;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setItems(List<ProductionItems> items) {
		this.items = items;
	}

	public List<ProductionItems> getItems() {
		return items;
	}

	/**
	 * c_time is left out of the string, and start_time is quoted even though it is a long.
	 */
	@Override
	public String toString() {
		return "ProductionData{" +
				"start_time='" + start_time + '\'' +
				", items=" + items +
				'}';
	}
}
