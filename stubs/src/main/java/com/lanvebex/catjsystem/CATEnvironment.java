// Stand-in for the portal's environment settings: values set by the start, else system properties, else the default.
package com.lanvebex.catjsystem;

import java.util.HashMap;
import java.util.Map;

public class CATEnvironment {
	private final Map<String, String> values = new HashMap<>();

	public void setValue(String name, String value) {
		values.put(name, value);
	}

	public String getValue(String name, String defaultValue) {
		return values.getOrDefault(name, System.getProperty(name, defaultValue));
	}
}
