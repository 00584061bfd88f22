/*
 * Adds one ZeroAreaData payload, d, to BaseBean, with a plain getter, a setter and a toString
 * showing only d.
 */
package com.ql.fawn.bean;

public class ZeroAreaBean extends BaseBean{
	private static final long serialVersionUID = 2198912031635159342L;
	private ZeroAreaData d;

	public void setD(ZeroAreaData d) {
		this.d = d;
	}

	public ZeroAreaData getD() {
		return d;
	}

	@Override
	public String toString() {
		return "ZeroAreaBean{" +
				"d=" + d +
				'}';
	}
}
