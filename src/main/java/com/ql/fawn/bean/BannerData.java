/*
 * Serializable holder for an int status and a list of BannerItems. The list starts as an empty
 * ArrayList, so getActivity returns null only if setActivity stores null. setActivity keeps the
 * caller's list itself, so later edits to that list show through getActivity.
 */
package com.ql.fawn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BannerData implements Serializable {

	private int status;
	private List<BannerItems> activity = new ArrayList<BannerItems>();

	private static final long serialVersionUID = 9173610814925814635L;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setActivity(List<BannerItems> activity) {
		this.activity = activity;
	}

	public int getStatus() {
		return status;
	}

	public List<BannerItems> getActivity() {
		return activity;
	}

	/**
	 * status is left out; only the activity list is printed.
	 */
	@Override
	public String toString() {
		return "BannerData{" +
				"activity=" + activity +
				'}';
	}
}
