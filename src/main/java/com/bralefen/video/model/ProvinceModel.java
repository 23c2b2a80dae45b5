package com.bralefen.video.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the region list (assets/province_data.xml) with its cities.
 */
public class ProvinceModel {

	private String name;
	private List<CityModel> cityList = new ArrayList<>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
