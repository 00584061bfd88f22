/*
 * Serializable holder for one value, the stored avatar's address, with a getter, a setter and a
 * toString that prints it quoted.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * Answer to an avatar upload: the address of the stored avatar.
 */
public class AvatarData implements Serializable {

	private static final long serialVersionUID = -8907186339906318643L;

	/**
	 * Null until set; MineFragment sends it as the icon when it saves the user.
	 */
	private String avatar;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public String toString() {
		return "AvatarData{" +
				"avatar='" + avatar + '\'' +
				'}';
	}
}
