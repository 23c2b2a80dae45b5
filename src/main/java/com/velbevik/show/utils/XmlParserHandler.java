/*
 * Builds a province, city and district tree from SAX callbacks. Each opening element adds a node
 * under the node that is currently open, and each closing province or city element clears that
 * slot. The tree grows inside the list that getProvinces returns while the parse runs, so read it
 * only after parsing ends.
 */
package com.velbevik.show.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the province list (assets province/province_data.xml):
 * root / province name / city name / district name zipcode.
 */
public class XmlParserHandler extends DefaultHandler {

	public class Province {
		private final String name;
		private final List<City> cities = new ArrayList<City>();

		public Province(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<City> getCities() {
			return cities;
		}
	}

	public class City {
		private final String name;
		private final List<District> districts = new ArrayList<District>();

		public City(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public List<District> getDistricts() {
			return districts;
		}
	}

	public class District {
		private final String name;
		private String zipcode;

		public District(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String getZipcode() {
			return zipcode;
		}
	}

	private final List<Province> provinces = new ArrayList<Province>();
	private Province province;
	private City city;

	public List<Province> getProvinces() {
		return provinces;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Namespace-aware parsers fill localName, while other parsers leave it empty and give only
		// qName, so either form is matched.
		String tag = localName != null && localName.length() != 0 ? localName : qName;
		if ("province".equals(tag)) {
			province = new Province(attributes.getValue("name"));
			provinces.add(province);
		} else if ("city".equals(tag) && province != null) {
			city = new City(attributes.getValue("name"));
			province.cities.add(city);
		} else if ("district".equals(tag) && city != null) {
			District district = new District(attributes.getValue("name"));
			// This is set here because District has no setter; a missing zipcode attribute leaves
			// null.
			district.zipcode = attributes.getValue("zipcode");
			city.districts.add(district);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = localName != null && localName.length() != 0 ? localName : qName;
		// Clearing the current node keeps a later stray city or district from joining a province
		// or city that is already closed.
		if ("province".equals(tag)) {
			province = null;
		} else if ("city".equals(tag)) {
			city = null;
		}
	}
}
