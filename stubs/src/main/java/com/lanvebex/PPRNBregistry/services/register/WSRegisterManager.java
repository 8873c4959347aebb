// Stand-in for the portal's web-service register: the session tokens of a session, by adapter name.
package com.lanvebex.PPRNBregistry.services.register;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;

import java.util.HashMap;
import java.util.Map;

public class WSRegisterManager {
	private static final Map<CATSession, WSRegisterManager> managers = new HashMap<>();
	private final Map<String, SessionToken> tokens = new HashMap<>();

	public static synchronized WSRegisterManager getRegisterManager(CATSession session) {
		return managers.computeIfAbsent(session, s -> new WSRegisterManager());
	}

	public void registerSessionToken(String adapter, SessionToken token) {
		tokens.put(adapter, token);
	}

	public SessionToken getSessionToken(String adapter) {
		return tokens.get(adapter);
	}
}
