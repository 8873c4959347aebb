/*
 * Holds a list of EnovMappingObject rows and serves them through PPRQueryObjectsIF. Each row is
 * encoded as a PortalUID string, and column reads are answered from that string. getObjectID puts
 * the row index in the UID's Row parameter. getObjectAttributeValue parses the index back and uses
 * tblAttrMapping, set beforehand through setAttrMapping, to choose which of the row's three names
 * to return.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.HashMap;
import java.util.Vector;

public class ENOVNCIRowResult implements PPRQueryObjectsIF  {

        // The Rows 
        private Vector rows = null;
    
        public static CATIMonitor _trace = CATMonitorManager.get("SDMLog");

        /**
         * Column name to one of SDMAttribute, PLMAttribute or PLMType; while it is null, every
         * attribute read returns an empty string.
         */
        public HashMap tblAttrMapping=null;

        public void setAttrMapping(HashMap iAMap){
        	this.tblAttrMapping=iAMap;
        }
        
        public ENOVNCIRowResult()
        {
                 rows = new Vector();
        }
    
    /**
     * For row 2 with ENOV name a, SDM name b and type c, the key is "2=ENOV=a&SDM=bPLMObjType=c".
     * An index past the end still gives a UID, but with an empty key.
     */
    public String getObjectID(int iRowIndex)
    {    	
    	String sRow="";
    	String sEnovAttr ="";
    	String sSdmAttr ="";
    	String sType ="";
    	String colmStrVal="";
    	
    	if(rows!=null && iRowIndex < rows.size()){
    		System.out.println("in if");
    		EnovMappingObject enov = (EnovMappingObject)rows.get(iRowIndex);
    		if(enov!=null){
    			sEnovAttr = enov.getEnovAttrName();
    			sSdmAttr = enov.getSdmAttrName();
    			sType = enov.getPLMObjType();
    			colmStrVal="ENOV="+sEnovAttr+"&"+"SDM="+sSdmAttr+"PLMObjType="+sType;
    			sRow=iRowIndex+"="+colmStrVal;
    		}
        }
    	PortalUID pUID = PortalUID.getPortalUID("SDMAdapter", "", sRow, "MANUFACTURER_CATALOG");
    	pUID.addParameter("Row", iRowIndex+"");
    	pUID.addParameter("Extention", "CATPart");
    
    	
    	return pUID.toString();
    }
    public Object getObjectAttributeValue(String iID, String iAttribute)
    {
        PortalUID pUID = PortalUID.getPortalUID(iID);
        HashMap hParams = pUID.extractParameters();
        String sRow = (String)hParams.get( "Row" );
        
        String sEnovAttr ="";
		String sSdmAttr ="";
		String sType ="";
        
        // Row index taken from the UID's Row parameter; when it is absent or past the end, all
        // three names stay empty.
        if(sRow != null && !sRow.equals("")){
        
        int iRowIndex = Integer.parseInt(sRow);
        if(rows!=null && iRowIndex < rows.size()){
        EnovMappingObject enov = (EnovMappingObject)rows.get(iRowIndex);
        sEnovAttr = enov.getEnovAttrName();
		sSdmAttr = enov.getSdmAttrName();
		sType = enov.getPLMObjType();
        }
        }

		if(tblAttrMapping!=null){
			String colSelVal =(String)tblAttrMapping.get(iAttribute);
			
			// A mapped value other than the three known ones falls through to the final empty
			// return.
			if(colSelVal!=null ){
				if("SDMAttribute".equals(colSelVal)){
					return sSdmAttr;
				}
				else if("PLMAttribute".equals(colSelVal)){
					return sEnovAttr;
				}
				else if("PLMType".equals(colSelVal)){
					return sType;
				}
			}
			else{
				return "";
			}
		}
      
        return "";
    }
    
    public int getObjectsCount()
    {
        if(rows!=null)   
            return rows.size();
        else
            return 0;
    }
    /**
     * Adds the given object to the collection; null is ignored.
     * @param iObject the object to add
     */
    public void addObject(Object iObject){
        // Null objects are skipped, so every stored row is non-null.
        if(rows!=null && iObject!=null)
                rows.add(iObject);
    }
    public Object getObject(int iObjIndex){
        if(rows!=null && iObjIndex < rows.size())
                return rows.get(iObjIndex);
        else
                return null;
    }
    /**
     * Removing a row shifts the later rows down, so row indexes already encoded in object IDs then
     * point at different rows.
     */
    public void removeObject(int iObjIndex){
        if(rows!=null && iObjIndex < rows.size())
                rows.remove(iObjIndex);
    }
    public int getCount()
    {
    	if(rows!=null) 
            return rows.size();
        else
            return 0;
            
    }
}
