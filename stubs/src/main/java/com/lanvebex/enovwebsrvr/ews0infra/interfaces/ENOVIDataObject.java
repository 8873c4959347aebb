// Stand-in for the PLM object that the launcher hands the module: its attributes, and their values by ID.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

import java.util.Enumeration;

public interface ENOVIDataObject {
	Enumeration getAttributes();

	Object getAttrValue(String id);
}
