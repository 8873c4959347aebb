// Stand-in for the portal's trace manager: a channel prints to standard error when the system property trace is true.
package com.lanvebex.catjsystem.catjsymonitor;

public class CATMonitorManager {
	public static CATIMonitor get(String channel) {
		return text -> {
			if (Boolean.getBoolean("trace"))
				System.err.println(channel + ": " + text);
		};
	}
}
