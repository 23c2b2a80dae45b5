package com.bralefen.video.model;

/**
 * A city of the region list (assets/province_data.xml).
 */
public class CityModel {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
