// Stand-in for the portal's attribute definitions: the titled columns of a result.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRAttributesDefinitionIF {
	int size();

	String getTitle(int index);
}
