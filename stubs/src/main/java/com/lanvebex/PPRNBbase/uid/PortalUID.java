// Stand-in for the portal's object UID: adapter, environment, key and type plus named parameters, as one string.
package com.lanvebex.PPRNBbase.uid;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortalUID {
	private final String[] parts;
	private final Map<String, String> parameters = new LinkedHashMap<>();

	private PortalUID(String[] parts) {
		this.parts = parts;
	}

	public static PortalUID getPortalUID(String adapter, String environment, String key, String type) {
		return new PortalUID(new String[] { adapter, environment, key, type });
	}

	/** Reads back a string made by toString. */
	public static PortalUID getPortalUID(String uid) {
		String[] fields = uid.split("&", -1);
		String[] parts = new String[4];
		for (int i = 0; i < 4; i++)
			parts[i] = decode(fields[i]);
		PortalUID result = new PortalUID(parts);
		for (int i = 4; i < fields.length; i++) {
			int eq = fields[i].indexOf('=');
			result.parameters.put(decode(fields[i].substring(0, eq)), decode(fields[i].substring(eq + 1)));
		}
		return result;
	}

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	public HashMap extractParameters() {
		return new HashMap<>(parameters);
	}

	public String getKey() {
		return parts[2];
	}

	public String getType() {
		return parts[3];
	}

	public String toString() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 4; i++)
			s.append(i == 0 ? "" : "&").append(encode(parts[i]));
		for (Map.Entry<String, String> p : parameters.entrySet())
			s.append('&').append(encode(p.getKey())).append('=').append(encode(p.getValue()));
		return s.toString();
	}

	private static String encode(String s) {
		return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
