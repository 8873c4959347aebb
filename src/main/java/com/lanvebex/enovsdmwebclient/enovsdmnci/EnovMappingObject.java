package com.lanvebex.enovsdmwebclient.enovsdmnci;

/**
 * One row of the mapping table: a PLM (ENOVIA) attribute mapped to an SDM attribute for a PLM
 * object type.
 */
public class EnovMappingObject {
	private String enovAttrName = "";
	private String sdmAttrName = "";
	private String plmObjType = "";

	public void setEnovAttrName(String enovAttrName) {
		this.enovAttrName = enovAttrName;
	}

	public String getEnovAttrName() {
		return enovAttrName;
	}

	public void setSdmAttrName(String sdmAttrName) {
		this.sdmAttrName = sdmAttrName;
	}

	public String getSdmAttrName() {
		return sdmAttrName;
	}

	public void setPLMObjType(String plmObjType) {
		this.plmObjType = plmObjType;
	}

	public String getPLMObjType() {
		return plmObjType;
	}
}
