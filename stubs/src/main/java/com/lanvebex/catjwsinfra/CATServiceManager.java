// Stand-in for the portal's service registry: services are registered and found by their URN.
package com.lanvebex.catjwsinfra;

import java.util.HashMap;
import java.util.Map;

public class CATServiceManager {
	private static final CATServiceManager instance = new CATServiceManager();
	private final Map<String, Object> services = new HashMap<>();

	public static CATServiceManager getInstance() {
		return instance;
	}

	public void registerService(String urn, Object service) {
		services.put(urn, service);
	}

	public Object findService(String urn) {
		return services.get(urn);
	}
}
