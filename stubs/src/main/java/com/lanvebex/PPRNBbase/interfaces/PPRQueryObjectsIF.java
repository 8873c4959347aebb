// Stand-in for the portal's query result: objects by index, each with an ID and attribute values.
package com.lanvebex.PPRNBbase.interfaces;

public interface PPRQueryObjectsIF {
	int getObjectsCount();

	String getObjectID(int index);

	Object getObjectAttributeValue(String id, String attribute);
}
