/*
 * Serializable wrapper of one error message string, with accessors and a toString that quotes it.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * The server's error object: its message.
 */
public class ErrMsg implements Serializable {
	/**
	 * Java deserialization rejects an object stored under a different serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	private String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ErrMsg{" +
				"msg='" + msg + '\'' +
				'}';
	}
}
