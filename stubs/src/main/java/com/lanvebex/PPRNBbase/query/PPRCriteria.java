// Stand-in for the portal's query criteria.
package com.lanvebex.PPRNBbase.query;

public class PPRCriteria {
	private final String adapter;
	private final String environment;
	private final String typeName;

	public PPRCriteria(String adapter, String environment, String typeName) {
		this.adapter = adapter;
		this.environment = environment;
		this.typeName = typeName;
	}

	public String getAdapter() {
		return adapter;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getTypeName() {
		return typeName;
	}
}
