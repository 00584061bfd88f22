/*
 * Serializable BaseBean subclass adding one UserData payload, d; toString prints only d, not the
 * inherited c or err.
 */
package com.ql.fawn.bean;

public class UserBean extends BaseBean {

	private UserData d;

	public void setD(UserData d) {
		this.d = d;
	}

	public UserData getD() {
		return d;
	}

	private static final long serialVersionUID = 5240512343633248380L;

	@Override
	public String toString() {
		return "UserBean{" +
				"d=" + d +
				'}';
	}
}
