/*
 * Serializable holder for two strings, tid and stid, with plain accessors. toString prints both in
 * quotes, so an unset value shows as 'null'.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class TidData implements Serializable {

	private String tid;
	private String stid;

	private static final long serialVersionUID = 5840840015822422235L;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setStid(String stid) {
		this.stid = stid;
	}

	public String getTid() {
		return tid;
	}

	public String getStid() {
		return stid;
	}

	@Override
	public String toString() {
		return "TidData{" +
				"tid='" + tid + '\'' +
				", stid='" + stid + '\'' +
				'}';
	}
}
