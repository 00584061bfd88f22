/*
 * Serializable BaseBean subclass adding one MyOrderData payload, d; its toString prints only d,
 * not the inherited c or err.
 */
package com.ql.fawn.bean;

public class MyOrderBean extends BaseBean {

	private MyOrderData d;
	public void setD(MyOrderData d) {
		this.d = d;
	}
	public MyOrderData getD() {
		return d;
	}

	private static final long serialVersionUID = -5959427253850714512L;
	@Override
	public String toString() {
		return "MyOrderBean{" +
				"d=" + d +
				'}';
	}
}
