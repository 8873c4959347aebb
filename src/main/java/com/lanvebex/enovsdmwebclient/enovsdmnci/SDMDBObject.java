/*
 * Holds one database object's name, label and isBottomCls flag; the name and label start empty,
 * the flag starts false, and the setters overwrite them without checks.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

public class SDMDBObject {
   private String dbname;
   private boolean isBottomCls;
   private String label = "";

   public SDMDBObject() {
      isBottomCls = false;
      dbname = "";
   }

   public void setIsBottomCls(boolean isBottomCls) {
	   this.isBottomCls = isBottomCls;
   }

   public boolean getIsBottomCls() {
      return isBottomCls;
   }

   public void setDBName(String dbname) {
	   this.dbname = dbname;
   }

   public String getDBName() {
      return dbname;
   }

   public void setLabel(String label) {
	   this.label = label;
   }

   public String getLabel() {
      return label;
   }
}
