/*
 * Serializable BaseBean subclass adding one ProductionData payload, d; its toString prints only d,
 * not the inherited c or err.
 */
package com.ql.fawn.bean;

public class ProductionBean extends BaseBean {

	private ProductionData d;

	private static final long serialVersionUID = 3848619404743662939L;

	public ProductionData getD() {
		return d;
	}

	public void setD(ProductionData d) {
		this.d = d;
	}

	@Override
	public String toString() {
		return "ProductionBean{" +
				"d=" + d +
				'}';
	}
}
