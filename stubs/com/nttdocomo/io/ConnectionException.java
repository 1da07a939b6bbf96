// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.io;

/** Thrown when a resource can't be had, such as an image that isn't in the app's jar. */
public class ConnectionException extends java.io.IOException {
	public ConnectionException(String message) {
		super(message);
	}
}
