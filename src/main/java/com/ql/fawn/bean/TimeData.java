/*
 * Serializable pair of ints for the activity state, with accessors and a toString that prints
 * both.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * Activity state for the logged-in user: times left, and first_time_flag 0 until the first share.
 */
public class TimeData implements Serializable {

	private static final long serialVersionUID = 6733131366023003391L;

	/**
	 * Remaining times; starts at 0 and is not bounded here.
	 */
	private int times;
	/**
	 * A new instance starts at 0, so an object whose flag was never set reads as not yet shared.
	 */
	private int first_time_flag;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getFirst_time_flag() {
		return first_time_flag;
	}

	public void setFirst_time_flag(int first_time_flag) {
		this.first_time_flag = first_time_flag;
	}

	@Override
	public String toString() {
		return "TimeData{" +
				"times=" + times +
				", first_time_flag=" + first_time_flag +
				'}';
	}
}
