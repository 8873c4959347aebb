// Stand-in for the SDM web client's service helper: runs a command with the session's token and parses the XML reply.
package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SDMWebServiceUtil {
	public static final String SERVICE = "urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl";

	public static Document parseXml(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	public static Document execService(CATSession session, String adapter, Parameter[] params) throws Exception {
		ISDMWebServices service = (ISDMWebServices) CATServiceManager.getInstance().findService(SERVICE);
		return parseXml(service.executeCommand(WSRegisterManager.getRegisterManager(session).getSessionToken(adapter), params));
	}
}
