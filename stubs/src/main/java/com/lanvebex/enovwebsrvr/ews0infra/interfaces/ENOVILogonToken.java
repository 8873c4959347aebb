// Stand-in for the portal's logon token: the server host and port.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVILogonToken {
	String getServerHost();

	int getServerPort();
}
