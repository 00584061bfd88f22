/*
 * Serializable record of one category with a getter, a setter and a toString that quotes the
 * description.
 */
package com.ql.fawn.bean;

import java.io.Serializable;

/**
 * One category; description is its shown name.
 */
public class CategoryResults implements Serializable {

	private static final long serialVersionUID = 1739443552384596695L;

	/**
	 * CategoryFragment2 sends the category's list position as type_id, never a field of this
	 * class.
	 */
	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return "CategoryResults{" +
				"description='" + description + '\'' +
				'}';
	}
}
