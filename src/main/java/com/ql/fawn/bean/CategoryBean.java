/*
 * Serializable BaseBean subclass adding one CategoryData payload, d; its toString prints only d,
 * not the inherited c or err.
 */
package com.ql.fawn.bean;

public class CategoryBean extends BaseBean {

	private CategoryData d;

	private static final long serialVersionUID = 5779592500212080695L;

	public void setD(CategoryData d) {
		this.d = d;
	}

	public CategoryData getD() {
		return d;
	}

	@Override
	public String toString() {
		return "CategoryBean{" +
				"d=" + d +
				'}';
	}
}
