/*
 * Fetches the company attribute definitions for the creation form. getCompanyAttrs sends a
 * "CompanyCreatePage" load request, carrying the session's STATE, through SDMWebServiceUtil to
 * "SDMAdapter" and turns the reply into a Vector through NCIResultModel.parseClsProperties.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Vector;

import org.w3c.dom.Document;

public class NewCompanyServices
{
	private static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	/**
	 * The current session when the instance is constructed.
	 */
	private CATSession _session;

	public NewCompanyServices()
	{
		trace.traceText("Constructor::New CompanyServices");
		_session = CATSession.getCurrentSession();
	}
    
	
	public Vector getCompanyAttrs() 
	{
		// The session's STATE property is forwarded as the STATE parameter; a missing property is
		// sent as null.
		String state = (String) _session.getProperty("STATE");
		trace.traceText("State::"+state);
		   Parameter[] params = new Parameter[4];
		   String actionStr = "CompanyCreatePage";	
		   
		    params[0] = new Parameter("page",actionStr);
		    params[1] = new Parameter("invokerPage",actionStr);
		   
		    params[2] = new Parameter("STATE",state);
		    params[3] = new Parameter("EVENT","load");
		    Document doc;
		     try 
		     { 
    	         // Any exception from the call or the parsing is printed and turned into a null
    	         // return, which leaves the NewCompany form empty.
    	         doc = SDMWebServiceUtil.execService(_session,"SDMAdapter", params);
		         NCIResultModel model = new NCIResultModel();
        		 return model.parseClsProperties(doc);
		     }
		     catch(Exception e)
		     {
		    	 e.printStackTrace();
		     }
	     return null;
	  }
	
}
