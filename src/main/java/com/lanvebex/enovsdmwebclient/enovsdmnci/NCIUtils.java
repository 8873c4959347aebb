/*
 * Helpers that read values out of DOM response documents: a session state, and "alias" attributes
 * of elements whose tag is the given label, matched on their "dbname" attribute at one, two or
 * three nesting levels. Each alias lookup starts from getElementsByTagName on the root element,
 * which finds label elements at any depth, and then walks only direct element children for the
 * deeper levels. A lookup with no match returns "". None of the loops break, so when several
 * elements match, the last one in document order supplies the alias. escapeString is a separate
 * static helper that backslash-escapes a fixed set of characters.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systems.ENOVSDMWebClient.adapter.result.SDMResultModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NCIUtils extends SDMResultModel
{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    
    
    //Reads the session state from the SessionInfo element, "1" when it is absent
    String getSession(Document document)
    {
        String session = "1";
        Element rootElement = document.getDocumentElement();
    
        if (rootElement != null)
        {
        NodeList nl1 = rootElement.getElementsByTagName("SessionInfo");   
        if (nl1 != null)
        {
             
             // Only the first SessionInfo element is read; item(0) on an empty list gives null,
             // which keeps "1". If the element exists but lacks a State attribute, DOM
             // getAttribute returns "", so the result is "" rather than "1".
             Element el1 = (Element)  nl1.item(0);
            if (el1 != null)
             session = el1.getAttribute("State");
        }
        }
        return session;
    }

/**
 * Returns the alias of a label element whose dbname equals topLevelDBName, ignoring nesting.
 * Example: label elements with dbname="A" alias="a1" and then dbname="A" alias="a2" give "a2". A
 * null topLevelDBName never equals a dbname, so the result is "".
 */
String getAliasForADBLabel(Document document, String topLevelDBName,String label)
{ 
   String alias ="";
   String topLevelDBNameForAlias ="";
 Element rootElement = document.getDocumentElement();
 
 if (rootElement != null)
   {
 NodeList nl1 = rootElement.getElementsByTagName(label);
 if (nl1 != null)
   {
     for(int i = 0 ; i < nl1.getLength();i++)
    {
     // getElementsByTagName yields only Element nodes, so this cast holds.
     Element el1 = (Element)  nl1.item(i);
     if (el1!= null)
     { 
       topLevelDBNameForAlias = el1.getAttribute("dbname");
      
       if(topLevelDBNameForAlias.equals(topLevelDBName))
       {
        alias = el1.getAttribute("alias");
       }
     }
   }
 }
   }
return alias;
}

/**
 * Like getAliasForADBLabel, but a match also needs topPointerAlias to be empty. DOM getAttribute
 * returns "" for an absent attribute, so elements without topPointerAlias qualify, while any
 * element that carries a non-empty one is skipped.
 */
String getAliasForADBLabelInFirstLevel(Document document, String topLevelDBName,String label)
{  
   String alias ="";
   String topPtrAlias="";
   String topLevelDBNameForAlias ="";
 Element rootElement = document.getDocumentElement();
 
 if (rootElement != null)
{
 NodeList nl1 = rootElement.getElementsByTagName(label);
 if (nl1 != null)
{
     for(int i = 0 ; i < nl1.getLength();i++)
    {
     Element el1 = (Element)  nl1.item(i);
     if (el1!= null)
     { 
       topLevelDBNameForAlias = el1.getAttribute("dbname");
       topPtrAlias = el1.getAttribute("topPointerAlias");
      
       if(topLevelDBNameForAlias.equals(topLevelDBName))
       {
               if("".equals(topPtrAlias)){
                 alias = el1.getAttribute("alias");
               }
       }
     }
    }
  }
}

return alias;
}

/**
 * Two-level lookup. The label element must have dbname equal to topLevelDBName and an empty or
 * absent topPointerAlias. The alias then comes from a direct child element whose dbname equals
 * secondLevelDBName; grandchildren are not searched. Example: <L dbname="T"><C dbname="S"
 * alias="x"/></L> with ("S", "T", "L") gives "x".
 */
String getAliasForADBLabelInSecondLevel(Document document, String secondLevelDBName,String topLevelDBName,String label)
{  
   String alias =""; 
   String topPtrAlias="";
   String topLevelDBNameForAlias ="";
   String secondLevelDBNameForAlias ="";
 Element rootElement = document.getDocumentElement();
 
 if (rootElement != null)
{
 NodeList nl1 = rootElement.getElementsByTagName(label);
 if (nl1 != null)
{
     for(int i = 0 ; i < nl1.getLength();i++)
    {
     Element el1 = (Element)  nl1.item(i);
     if (el1!= null)
     { 
       topLevelDBNameForAlias = el1.getAttribute("dbname");
       topPtrAlias = el1.getAttribute("topPointerAlias");
       
       if(topLevelDBNameForAlias.equals(topLevelDBName))
       {
               if("".equals(topPtrAlias)){
                 NodeList nl1_2 = el1.getChildNodes();
                 for(int j= 0; j< nl1_2.getLength();j++)
                 {
                   // getChildNodes also returns text and comment nodes, such as whitespace between
                   // tags. These become null here and are skipped, so a plain cast would not throw
                   // ClassCastException on them.
                   Element el1_2 = nl1_2.item(j) instanceof Element ? (Element) nl1_2.item(j) : null;
                   if (el1_2!= null)
                     {  
                       secondLevelDBNameForAlias = el1_2.getAttribute("dbname");
                       if(secondLevelDBNameForAlias.equals(secondLevelDBName))
                       alias=el1_2.getAttribute("alias");
                     }
                 }
               }     
       }
     }
    }
  }
}

return alias;
}

/**
 * Same two-level search as getAliasForADBLabelInSecondLevel, but without the topPointerAlias
 * filter, so any label element with the matching dbname is descended into. Note that the
 * second-level name comes before the top-level name in the argument list.
 */
String getAliasForADBLabel(Document document, String secondLevelDBName,String topLevelDBName,String label)
{  
   String alias ="";
   String topLevelDBNameForAlias ="";
 String secondLevelDBNameForAlias = "";
 Element rootElement = document.getDocumentElement();
 
 if (rootElement != null)
{
 NodeList nl1 = rootElement.getElementsByTagName(label);
 if (nl1 != null)
{
     for(int i = 0 ; i < nl1.getLength();i++)
    {
     Element el1 = (Element)  nl1.item(i);
     if (el1!= null)
     { 
       topLevelDBNameForAlias = el1.getAttribute("dbname"); 
       
       if(topLevelDBNameForAlias.equals(topLevelDBName))
       {        
         NodeList nl1_2 = el1.getChildNodes();
         for(int j= 0; j< nl1_2.getLength();j++)
         {
           Element el1_2 = nl1_2.item(j) instanceof Element ? (Element) nl1_2.item(j) : null;
           if (el1_2!= null)
             {  
               secondLevelDBNameForAlias = el1_2.getAttribute("dbname");
              
               if(secondLevelDBNameForAlias.equals(secondLevelDBName))
               alias=el1_2.getAttribute("alias");
             }
         }
       }
     }
    }
  }
}

return alias;
}

 /**
  * Three-level lookup: label element with dbname topLevelDBName, then a direct child with dbname
  * secondLevelDBName, then a grandchild with dbname lastLevelDBName, whose alias is returned. The
  * argument order is last, top, second, unlike the level order in the document.
  */
 String getAliasForADBLabelForDoublePointer( Document document, String lastLevelDBName,String topLevelDBName,String secondLevelDBName,String label)
{   
   String alias ="";
   String topLevelDBNameForAlias ="";
  String secondLevelDBNameForAlias = "";
  String lastLevelDBNameForAlias = "";  
  
  Element rootElement = document.getDocumentElement();
 
 if (rootElement != null)
    {
  NodeList nl1 = rootElement.getElementsByTagName(label);    
  if (nl1 != null)
    {
      for(int i = 0 ; i < nl1.getLength();i++)
     { 
      Element el1 = (Element)  nl1.item(i);
      
      if (el1!= null)
      {
        topLevelDBNameForAlias = el1.getAttribute("dbname");
        if(topLevelDBNameForAlias.equals(topLevelDBName))
        {
          NodeList nl1_2 = el1.getChildNodes();
          for(int j= 0; j< nl1_2.getLength();j++)
          {
            Element el1_2 = nl1_2.item(j) instanceof Element ? (Element) nl1_2.item(j) : null;
            if (el1_2!= null) 
              {
               secondLevelDBNameForAlias = el1_2.getAttribute("dbname");
               if(secondLevelDBNameForAlias.equals(secondLevelDBName))
                {
                  NodeList nl1_3 = el1_2.getChildNodes();
                  for(int k= 0; k< nl1_3.getLength();k++)
                  {
                    Element el1_3 = nl1_3.item(k) instanceof Element ? (Element) nl1_3.item(k) : null;
                    if (el1_3!= null)
                      {
                        lastLevelDBNameForAlias = el1_3.getAttribute("dbname");
                        if(lastLevelDBNameForAlias.equals(lastLevelDBName))
                        {
                          alias= el1_3.getAttribute("alias");
                        }
                      }
                  }
                }
              }
          }
        }
      }
     }
    }
 }

 return alias;
}

/**
 * Puts a backslash before each listed character. '<' and '>' become "\&lt;" and "\&gt;", while '&'
 * becomes a bare "\&". For example, a(b)>c gives a\(b\)\&gt;c. A backslash in the input passes
 * through unchanged, and a null str throws NullPointerException.
 */
public static String escapeString(String str)
{
   StringBuffer temp_sb = new StringBuffer();
   
   // The escaped set is > < & | ( ) $ @ * ! " [ ] { }. Every other character, including
   // whitespace, is appended as is, one output entry per input character.
   for(int i=0; i<str.length(); i++)
   {
     if (str.charAt(i) == '>')
       temp_sb.append("\\&gt;");
     else if (str.charAt(i) == '<')
       temp_sb.append("\\&lt;");
     else if (str.charAt(i) == '&')
       temp_sb.append("\\&");
     else if (str.charAt(i) == '|')
       temp_sb.append("\\|");
     else if (str.charAt(i) == '(')
       temp_sb.append("\\(");
     else if (str.charAt(i) == ')')
       temp_sb.append("\\)");
     else if (str.charAt(i) == '$')
       temp_sb.append("\\$");
     else if (str.charAt(i) == '@')
       temp_sb.append("\\@");
     else if(str.charAt(i)=='*')
       temp_sb.append("\\*");
     else if(str.charAt(i)=='!')
       temp_sb.append("\\!");
     else if(str.charAt(i)=='"')
       temp_sb.append("\\\"");
     else if(str.charAt(i)=='[')
       temp_sb.append("\\[");
     else if(str.charAt(i)==']')
       temp_sb.append("\\]");
     else if(str.charAt(i)=='{')
       temp_sb.append("\\{");
     else if(str.charAt(i)=='}')
       temp_sb.append("\\}");
     else
       temp_sb.append(str.charAt(i));
   }
   return temp_sb.toString();
}

}
