/*
 * Builds the region list while a SAX parser walks the file. A province tag starts a new province,
 * and each city tag adds a city to the province open at that point. The closing province tag ends
 * it, so a city outside any province is dropped. Read the result with getProvinces once parsing is
 * done.
 */
package com.bralefen.video.parser;

import com.bralefen.video.model.CityModel;
import com.bralefen.video.model.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the region list, <province name="..."><city name="..."/>...</province>..., into provinces
 * with their cities, in file order.
 */
public class ProvinceXmlHandler extends DefaultHandler {

	private final List<ProvinceModel> provinces = new ArrayList<>();
	private ProvinceModel province;

	public List<ProvinceModel> getProvinces() {
		return provinces;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// A namespace-aware parser fills localName; otherwise only qName holds the tag.
		String tag = localName == null || localName.isEmpty() ? qName : localName;
		if ("province".equals(tag)) {
			province = new ProvinceModel();
			province.setName(attributes.getValue("name"));
			// The province is listed at once, so one with no cities still appears.
			provinces.add(province);
		} else if ("city".equals(tag) && province != null) {
			CityModel city = new CityModel();
			city.setName(attributes.getValue("name"));
			province.getCityList().add(city);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String tag = localName == null || localName.isEmpty() ? qName : localName;
		if ("province".equals(tag)) {
			// Clearing it makes any city after this tag fail the province != null check.
			province = null;
		}
	}
}
