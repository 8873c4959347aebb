// Stand-in for the portal's web-service session token: an opaque id handed out at log-in.
package com.lanvebex.catjwsinfra;

public class SessionToken {
	private final String id;

	public SessionToken(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String toString() {
		return id;
	}
}
