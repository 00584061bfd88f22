/*
 * BaseBean subclass adding one ProductionDetailData payload, d; its toString labels the output
 * ProductionDetailView rather than the class name.
 */
package com.ql.fawn.bean;

public class ProductionDetailBean extends BaseBean {

	private ProductionDetailData d;

	public void setD(ProductionDetailData d) {
		this.d = d;
	}

	public ProductionDetailData getD() {
		return d;
	}

	@Override
	public String toString() {
		return "ProductionDetailView{" +
				"d=" + d +
				'}';
	}
}
