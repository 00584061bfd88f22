/*
 * Serializable wrapper around one ProductionItems value, items, which the setter stores by
 * reference with no null check and the getter returns as is; toString shows that value.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class XLYXClickActionDetailDic implements Serializable{
	private static final long serialVersionUID = -6584633733173759858L;

	/**
	 * 商品细节
	 */
	private ProductionItems items;

	public ProductionItems getItems() {
		return items;
	}

	public void setItems(ProductionItems items) {
		this.items = items;
	}

	@Override
	public String toString() {
		return "XLYXClickActionDetailDic{" +
				", items=" + items +
				"}";
	}
}
