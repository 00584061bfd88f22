/*
 * Serializable holder for a list of MyOrderItem. The field has no initial value, so getOrders
 * returns null until setOrders is called.
 */
package com.ql.fawn.bean;

import java.io.Serializable;
import java.util.List;

public class MyOrderData implements Serializable {

	private List<MyOrderItem> orders;

	private static final long serialVersionUID = 569062612694971505L;

	@Override
	public String toString() {
		return "MyOrderData{" +
				"orders=" + orders +
				'}';
	}

	public void setOrders(List<MyOrderItem> orders) {
		this.orders = orders;
	}

	public List<MyOrderItem> getOrders() {
		return orders;
	}
}
