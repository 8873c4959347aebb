// Stand-in for an attribute of the PLM object: alias, ID and type (e.g. STRING_TYPE).
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIAttribute {
	String getAlias();

	String getID();

	Object getType();
}
