// Stand-in for the portal's session: properties, message catalogs and environment of the one user session.
package com.lanvebex.catjsystem;

import java.util.HashMap;
import java.util.Map;

public class CATSession {
	private static final CATSession current = new CATSession();
	private final Map<String, Object> properties = new HashMap<>();
	private final CATMessageCatalog messageCatalog = new CATMessageCatalog();
	private final CATEnvironment env = new CATEnvironment();

	public static CATSession getCurrentSession() {
		return current;
	}

	/** A new user session: drops every property. */
	public void clear() {
		properties.clear();
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	/** Kept like any other property; the portal drops it when the page it was meant for is done. */
	public void setVolatileProperty(String key, Object value) {
		properties.put(key, value);
	}

	public void removeProperty(String key) {
		properties.remove(key);
	}

	public CATMessageCatalog getMessageCatalog() {
		return messageCatalog;
	}

	public CATEnvironment getEnv() {
		return env;
	}
}
