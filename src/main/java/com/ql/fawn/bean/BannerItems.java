/*
 * Serializable record of one banner with plain getters and setters; nothing here checks which of
 * url or did goes with a given type, so the reader picks by type.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * One banner: image_url is shown; type picks what a tap opens (url or did).
 */
public class BannerItems implements Serializable {

	private static final long serialVersionUID = 3283504794315334565L;

	/**
	 * A new instance starts at 0, and no value is checked or limited here.
	 */
	private int type;
	private String url;
	/**
	 * An int id, 0 when never set, so an unset did can't be told apart from an id of 0.
	 */
	private int did;
	/**
	 * The field keeps its underscore, and the accessors getImage_url and setImage_url keep it too.
	 */
	private String image_url;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDid() {
		return did;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	@Override
	public String toString() {
		return "BannerItems{" +
				"type=" + type +
				", url='" + url + '\'' +
				", did=" + did +
				", image_url='" + image_url + '\'' +
				'}';
	}
}
