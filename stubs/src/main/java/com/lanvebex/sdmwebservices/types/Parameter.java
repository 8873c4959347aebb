// Stand-in for the SDM web service's Parameter type: one name/value pair of a page command.
package com.lanvebex.sdmwebservices.types;

public class Parameter {
	private final String name;
	private final String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
