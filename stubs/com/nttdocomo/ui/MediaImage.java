// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

import com.nttdocomo.io.ConnectionException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

public class MediaImage {
	private static final String RESOURCE = "resource:///";
	private final String location;
	private Image image;

	MediaImage(String location) {
		this.location = location;
	}

	/** Loads the image, so that getImage() returns it. */
	public void use() throws ConnectionException {
		URL url = location.startsWith(RESOURCE)
			? MediaImage.class.getResource("/" + location.substring(RESOURCE.length())) : null;
		try {
			BufferedImage picture = (url == null) ? null : ImageIO.read(url);
			if (picture == null) throw new ConnectionException("cannot load " + location);
			image = new Image(picture);
		} catch (IOException e) {
			throw new ConnectionException("cannot load " + location + ": " + e.getMessage());
		}
	}

	/** The image that use() loaded, or null before it. */
	public Image getImage() {
		return image;
	}
}
