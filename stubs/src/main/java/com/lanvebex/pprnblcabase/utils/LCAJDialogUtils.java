// Stand-in for the portal's dialog utilities: page status messages and the portal's logon token.
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjsystem.CATEnvironment;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJDialogUtils {
	public static void showStatusMessage(CATDialog widget, Message message) {
		widget.setStatusMessage((message.getType() == 4 ? "ERROR: " : "INFO: ") + message.getText());
	}

	/** The portal's host and port come from the settings PortalHost and PortalPort. */
	public static ENOVILogonToken getLogonToken(CATDialog widget) {
		CATEnvironment env = widget.getSession().getEnv();
		String host = env.getValue("PortalHost", "localhost");
		int port = Integer.parseInt(env.getValue("PortalPort", "8080"));
		return new ENOVILogonToken() {
			public String getServerHost() {
				return host;
			}

			public int getServerPort() {
				return port;
			}
		};
	}
}
