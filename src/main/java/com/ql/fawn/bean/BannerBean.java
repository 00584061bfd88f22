/*
 * Serializable BaseBean subclass adding one BannerData payload, d; its toString prints only d, not
 * the inherited c or err.
 */
package com.ql.fawn.bean;

public class BannerBean extends BaseBean {
	private BannerData d;
	public void setD(BannerData d) {
		this.d = d;
	}

	public BannerData getD() {
		return d;
	}

	private static final long serialVersionUID = -5761278923459643339L;

	@Override
	public String toString() {
		return "BannerBean{" +
				"d=" + d +
				'}';
	}
}
