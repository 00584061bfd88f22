/*
 * Serializable BaseBean subclass adding one TidData payload, d; toString prints only d, not the
 * inherited c or err.
 */
package com.ql.fawn.bean;

public class TidBean extends BaseBean {

	private TidData d;
	public void setD(TidData d) {
		this.d = d;
	}
	public TidData getD() {
		return d;
	}

	private static final long serialVersionUID = -7935937025864478495L;

	@Override
	public String toString() {
		return "TidBean{" +
				"d=" + d +
				'}';
	}
}
