/*
 * Serializable wrapper around a list of CategoryResults that starts as an empty ArrayList.
 * setResults keeps the caller's list itself rather than filling the existing one, so later changes
 * to that list show through getResults.
 */
package com.ql.fawn.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryData implements Serializable {

	private List<CategoryResults> results = new ArrayList<CategoryResults>();

	private static final long serialVersionUID = -4335533344994332755L;

	public void setResults(List<CategoryResults> results) {
		this.results = results;
	}

	public List<CategoryResults> getResults() {
		return results;
	}

	@Override
	public String toString() {
		return "CategoryData{" +
				"results=" + results +
				'}';
	}
}
