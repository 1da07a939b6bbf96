// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

/** A screen of the phone's display, which is 240 x 240. */
public abstract class Canvas {
	public static final int SOFT_KEY_1 = 0;
	public static final int SOFT_KEY_2 = 1;
	final String[] softLabels = new String[2];
	int background;

	public void setSoftLabel(int softKey, String label) {
		softLabels[softKey] = label;
		Display.repaint();
	}

	public String getSoftLabel(int softKey) {
		return softLabels[softKey];
	}

	/** The colour that clearRect paints with. */
	public void setBackground(int color) {
		background = color;
	}

	public Graphics getGraphics() {
		return new Graphics(this);
	}

	public int getWidth() {
		return Display.WIDTH;
	}

	public int getHeight() {
		return Display.HEIGHT;
	}

	/** The keys held now, bit (1 << key code) for each. */
	public int getKeypadState() {
		return Display.keys;
	}
}
