/*
 * Serializable payload of the three strings that a web page's share action carries, each with a
 * getter and setter, all printed by toString.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * Payload of a web page's share action.
 */
public class XLYXClickActionShareDic implements Serializable {

	private static final long serialVersionUID = -6921692654056874783L;

	private String title;
	/**
	 * Short description text, read through getDesc and written through setDesc.
	 */
	private String desc;
	/**
	 * Link to share; none of the three fields is checked here.
	 */
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "XLYXClickActionShareDic{" +
				"title='" + title + '\'' +
				", desc='" + desc + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
