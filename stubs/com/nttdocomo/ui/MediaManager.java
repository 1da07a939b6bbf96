// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

public class MediaManager {
	/** An image at location, loaded by use(); "resource:///NAME" is the file NAME in the app's jar. */
	public static MediaImage getImage(String location) {
		return new MediaImage(location);
	}
}
