/*
 * Serializable holder for a version string, an int version_code, update_content and update_url
 * strings and an int force_status. Each field has a plain getter and setter. Unset strings read
 * null and unset ints read 0.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

public class DownloadData implements Serializable {

	private String version;
	private int version_code;
	private String update_content;
	private String update_url;
	private int force_status;

	private static final long serialVersionUID = -170865137892364545L;

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setUpdate_content(String update_content) {
		this.update_content = update_content;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public void setForce_status(int force_status) {
		this.force_status = force_status;
	}

	public String getVersion() {
		return version;
	}

	public String getUpdate_content() {
		return update_content;
	}

	public String getUpdate_url() {
		return update_url;
	}

	public int getForce_status() {
		return force_status;
	}

	@Override
	public String toString() {
		// version_code is not printed, and force_status is wrapped in quotes even though it is an
		// int.
		return "DownloadData{" +
				"version='" + version + '\'' +
				", update_content='" + update_content + '\'' +
				", update_url='" + update_url + '\'' +
				", force_status='" + force_status + '\'' +
				'}';
	}
}
