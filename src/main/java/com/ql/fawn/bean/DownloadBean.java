/*
 * Serializable BaseBean subclass adding one DownloadData payload, d; its toString prints only d
 * and leaves out the inherited c and err.
 */
package com.ql.fawn.bean;

public class DownloadBean extends BaseBean {

	private DownloadData d;

    private static final long serialVersionUID = 6348408849739363855L;

    public DownloadData getD() {
		return d;
	}

	public void setD(DownloadData d) {
		this.d = d;
	}

	@Override
	public String toString() {
		return "DownloadBean{" +
				"d=" + d +
				'}';
	}
}
