/*
 * Serializable BaseBean subclass adding one TimeData payload, d; toString prints only d, not the
 * inherited c or err.
 */
package com.ql.fawn.bean;

public class TimeBean extends BaseBean {

	private TimeData d;

	public void setD(TimeData d) {
		this.d = d;
	}

	public TimeData getD() {
		return d;
	}

	private static final long serialVersionUID = -5265163077106846909L;
	@Override
	public String toString() {
		return "TimeBean{" +
				"d=" + d +
				'}';
	}
}
