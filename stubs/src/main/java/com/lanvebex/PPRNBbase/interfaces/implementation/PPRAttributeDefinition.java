// Stand-in for the portal's attribute definition: a titled column.
package com.lanvebex.PPRNBbase.interfaces.implementation;

public class PPRAttributeDefinition {
	private final PPRNLSString title;

	public PPRAttributeDefinition(PPRNLSString title, int type) {
		this.title = title;
	}

	public String getTitle() {
		return title.toString();
	}
}
