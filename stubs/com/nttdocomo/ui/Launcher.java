// Stand-in for the phone's runtime (DoJa): the phone's part in starting an app.
package com.nttdocomo.ui;

/** java com.nttdocomo.ui.Launcher FlpTime: starts the app class named on the command line. */
public class Launcher {
	public static void main(String[] args) throws ReflectiveOperationException {
		try {
			launch(args[0]);
		} catch (ThreadDeath terminated) {
			System.exit(0);
		}
	}

	/** Creates the app, makes it the current app and calls start(). */
	public static void launch(String appClass) throws ReflectiveOperationException {
		IApplication app = (IApplication) Class.forName(appClass).getDeclaredConstructor().newInstance();
		IApplication.current = app;
		app.start();
	}
}
