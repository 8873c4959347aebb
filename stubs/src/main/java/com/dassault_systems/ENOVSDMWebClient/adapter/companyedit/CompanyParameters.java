// Stand-in for the SDM web client's selector parameters: the class and component an organisation selector opens with.
package com.dassault_systems.ENOVSDMWebClient.adapter.companyedit;

public class CompanyParameters {
	private final String text;

	public CompanyParameters(String className, String component, String invokerComponent, String orgType, String action) {
		text = className + " " + component + " " + invokerComponent + " " + orgType + " " + action;
	}

	public String toString() {
		return text;
	}
}
