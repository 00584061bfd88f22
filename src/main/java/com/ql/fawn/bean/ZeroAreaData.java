/*
 * Serializable holder for a list of ZeroAreaItems; the setter keeps the caller's list itself, so
 * later changes to that list show through getItems.
 */
package com.ql.fawn.bean;

import java.io.Serializable;
import java.util.List;

public class ZeroAreaData implements Serializable{
	private static final long serialVersionUID = -5880712207170718504L;
	private List<ZeroAreaItems> items;

	public void setItems(List<ZeroAreaItems> items) {
		this.items = items;
	}

	public List<ZeroAreaItems> getItems() {
		return items;
	}

	@Override
	public String toString() {
		return "ZeroAreaData{" +
				"items=" + items +
				'}';
	}
}
