// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

public class PhoneSystem {
	/** Attribute 0, the backlight: 1 on, 0 off. The stand-in has no other attribute. */
	private static volatile int backLight;

	public static void setAttribute(int attribute, int value) {
		if (attribute != 0) return;
		backLight = value;
		System.out.println((value == 0) ? "backlight off" : "backlight on");
	}

	public static int getAttribute(int attribute) {
		return (attribute == 0) ? backLight : 0;
	}
}
