// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

/** The app that the phone starts. Launcher creates it, makes it current and calls start(). */
public abstract class IApplication {
	static IApplication current;

	public abstract void start();

	public static IApplication getCurrentApp() {
		return current;
	}

	/**
	 * Ends the app: the window closes and the app's code runs no further. The ThreadDeath unwinds
	 * the app's thread; Launcher.main then ends the process with status 0.
	 */
	public void terminate() {
		Display.close();
		throw new ThreadDeath();
	}
}
