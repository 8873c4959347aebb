// Stand-in for the SDM web client's name/value pair.
package com.dassault_systems.ENOVSDMWebClient.adapter.util;

public class SDMNameValue {
	private final String name;
	private final String value;

	public SDMNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return name + "=" + value;
	}
}
