// Stand-in for the portal's attribute definitions, in the order added.
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;

import java.util.ArrayList;
import java.util.List;

public class PPRAttributesDefinition implements PPRAttributesDefinitionIF {
	private final List<PPRAttributeDefinition> definitions = new ArrayList<>();

	public void add(PPRAttributeDefinition definition) {
		definitions.add(definition);
	}

	public int size() {
		return definitions.size();
	}

	public String getTitle(int index) {
		return definitions.get(index).getTitle();
	}
}
