// Stand-in for the portal's web-service failure.
package com.lanvebex.catjwsinfra;

public class CATServiceException extends Exception {
	public CATServiceException(String message) {
		super(message);
	}
}
