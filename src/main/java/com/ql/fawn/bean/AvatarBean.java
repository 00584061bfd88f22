/*
 * Serializable BaseBean subclass adding one AvatarData payload, d; its toString prints d alone and
 * leaves out the inherited c and err.
 */
package com.ql.fawn.bean;

public class AvatarBean extends BaseBean {

	private AvatarData d;
	public void setD(AvatarData d) {
		this.d = d;
	}
	public AvatarData getD() {
		return d;
	}

	private static final long serialVersionUID = -5721637149751539333L;

	@Override
	public String toString() {
		return "AvatarBean{" +
				"d=" + d +
				'}';
	}
}
