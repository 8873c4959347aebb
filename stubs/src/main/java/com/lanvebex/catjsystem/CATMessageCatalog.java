// Stand-in for the portal's message catalogs: reads the module's nls/<catalog>.properties; a missing key reads as itself.
package com.lanvebex.catjsystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CATMessageCatalog {
	private final Map<String, Properties> catalogs = new HashMap<>();

	public String get(String catalog, String key) {
		Properties texts = catalogs.computeIfAbsent(catalog, c -> {
			Properties p = new Properties();
			try (InputStream in = CATMessageCatalog.class.getResourceAsStream("/nls/" + c + ".properties")) {
				if (in != null)
					p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return p;
		});
		return texts.getProperty(key, key);
	}
}
