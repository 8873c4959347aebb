// Stand-in for the SDM web client's attribute description: db name, label, alias, logical type, key or required flag, level.
package com.dassault_systems.ENOVSDMWebClient.adapter.util;

public class SDMAttribute {
	private final String dbName;
	private final String label;
	private final String alias;
	private final String type;
	private final String isPrimaryKey;
	private final boolean isTopLevel;

	public SDMAttribute(String dbName, String label, String alias, String type, String isPrimaryKey) {
		this(dbName, label, alias, type, isPrimaryKey, true);
	}

	public SDMAttribute(String dbName, String label, String alias, String type, String isPrimaryKey, boolean isTopLevel) {
		this.dbName = dbName;
		this.label = label;
		this.alias = alias;
		this.type = type;
		this.isPrimaryKey = isPrimaryKey;
		this.isTopLevel = isTopLevel;
	}

	public String getDBName() {
		return dbName;
	}

	public String getLabel() {
		return label;
	}

	public String getAlias() {
		return alias;
	}

	public String getLoagicalType() {
		return type;
	}

	public String getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public boolean getIsTopLevel() {
		return isTopLevel;
	}

	public String toString() {
		return label;
	}
}
