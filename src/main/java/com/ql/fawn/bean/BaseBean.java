/*
 * Serializable base class extended by this package's d-carrying beans, holding an int c and an
 * ErrMsg err with plain accessors; subclasses add their own payload next to these.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	private int c;
	private ErrMsg err;

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public ErrMsg getErr() {
		return err;
	}

	public void setErr(ErrMsg err) {
		this.err = err;
	}

	private static final long serialVersionUID = 1222705427852456629L;

	@Override
	public String toString() {
		return "BaseBean{" +
				"c=" + c +
				", err=" + err +
				'}';
	}
}
