/*
 * A plain serializable holder for an id, name, rank and description, with no parsing or checks.
 * Every field stays null until its setter is called.
 */
package com.sellefen.android.taxi.passenger.model;

import java.io.Serializable;

public class Item implements Serializable {
	
	private Integer id;
	
	private String name;
	
	/**
	 * Boxed, so an unset rank reads as null rather than 0.
	 */
	private Integer rank;
	
	private String description;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getRank() {
		return rank;
	}

	public String getDescription() {
		return description;
	}
	
	

}
