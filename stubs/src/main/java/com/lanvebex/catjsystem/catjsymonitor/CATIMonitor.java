// Stand-in for the portal's trace channel.
package com.lanvebex.catjsystem.catjsymonitor;

public interface CATIMonitor {
	void traceText(String text);
}
