/*
 * Serializable holder of one string that names a web page's click action, with accessors and a
 * quoted toString.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * A web page's click action; type names the action.
 */
public class XLYXClickActionBaseBean implements Serializable {

	private static final long serialVersionUID = 1876632572181650306L;

	/**
	 * Compared as a string; null when never set.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "XLYXClickActionBaseBean{" +
				"type='" + type + '\'' +
				'}';
	}
}
