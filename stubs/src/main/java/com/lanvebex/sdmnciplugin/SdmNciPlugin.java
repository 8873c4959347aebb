// Plain stand-in for the workflow plug-in: prints and records each workflow it is asked to start.
package com.lanvebex.sdmnciplugin;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.List;

public class SdmNciPlugin {
	private static final List<String> started = new ArrayList<>();

	public void createAndStartWorkflow(ENOVIDataObject object, String application, String workflow, String action) {
		String line = workflow + " (" + action + ", " + application + ") for " + object.getAttrValue("V_ID");
		started.add(line);
		System.out.println("workflow started: " + line);
	}

	public static List<String> getStartedWorkflows() {
		return new ArrayList<>(started);
	}
}
