package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import com.lanvebex.catjdialog.CATKeyPathModel;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Key-path model of the class path editor. The keys are class labels; the children of a path are
 * the sub-classes of its last class in the SDM class tree.
 */
public class SearchEditKeyPathTreeModel implements CATKeyPathModel {
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	private CATPathEditor pathEditor;

	public SearchEditKeyPathTreeModel(CATPathEditor pathEditor) {
		this.pathEditor = pathEditor;
	}

	/**
	 * Asks the category browser for the last class of the path and returns the labels of its
	 * sub-classes. An empty path, an unknown class or a failed call gives no children.
	 */
	public String[] getChildKeys(String[] keyPath) {
		Vector children = new Vector();
		if (keyPath == null || keyPath.length == 0)
			return new String[0];
		CATSession session = CATSession.getCurrentSession();
		String label = keyPath[keyPath.length - 1];
		Parameter prms[] = new Parameter[] { new Parameter("page", "CategoryBrowserPage"),
				new Parameter("EVENT", "selectclassintreeview"),
				new Parameter("STATE", (String) session.getProperty("STATE")),
				new Parameter("START_CLASS", label),
				new Parameter("invokerPagepage", "CategoryBrowserPage"),
				new Parameter("CategoryBrowserComponent_CLS_LABEL", label) };
		try {
			Document dom = SDMWebServiceUtil.execService(session, "SDMAdapter", prms);
			NodeList nl = dom.getDocumentElement().getElementsByTagName("SubClass");
			for (int i = 0; i < nl.getLength(); i++)
				children.add(((Element) nl.item(i)).getAttribute("label"));
		} catch (Exception e) {
			trace.traceText("Exception in getting the sub-classes of " + label);
			e.printStackTrace();
		}
		return (String[]) children.toArray(new String[0]);
	}
}
