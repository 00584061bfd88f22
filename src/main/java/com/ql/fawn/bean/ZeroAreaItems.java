/*
 * Serializable holder of one product's picture address, with accessors and a quoted toString.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * One zero-area product; only its picture is shown.
 */
public class ZeroAreaItems implements Serializable {

	private static final long serialVersionUID = -8302193421795284035L;

	/**
	 * The only field; null until set.
	 */
	private String pic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public String toString() {
		return "ZeroAreaItems{" +
				"pic='" + pic + '\'' +
				'}';
	}
}
