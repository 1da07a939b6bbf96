// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

import java.awt.image.BufferedImage;

public class Image {
	final BufferedImage picture;

	Image(BufferedImage picture) {
		this.picture = picture;
	}
}
