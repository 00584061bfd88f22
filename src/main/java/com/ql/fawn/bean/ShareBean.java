/*
 * Serializable record of the four strings gathered for a share; each has its own getter and
 * setter, and toString prints all four quoted.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * What a share dialog sends: title, content, image address and link.
 */
public class ShareBean implements Serializable {

	private static final long serialVersionUID = 4590918294016240934L;

	private String title;
	private String content;
	/**
	 * Lower-case imageurl, so the accessors are getImageurl and setImageurl.
	 */
	private String imageurl;
	/**
	 * Link the share points to; none of the four fields is checked for null or empty here.
	 */
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "ShareBean{" +
				"title='" + title + '\'' +
				", content='" + content + '\'' +
				", imageurl='" + imageurl + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
