// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

public interface MediaResource {
	/** Loads the resource, so that it can be used. */
	void use() throws ConnectionException;
}
