// Stand-in for the phone's runtime (DoJa): only what the clock app calls.
package com.nttdocomo.ui;

import java.awt.Color;
import java.awt.Graphics2D;

/** Draws on the phone's frame buffer; unlock(true) puts the frame on screen. */
public class Graphics {
	public static final int BLACK = 0;
	public static final int WHITE = 1;
	private final Canvas canvas;
	private final Graphics2D g;

	Graphics(Canvas canvas) {
		this.canvas = canvas;
		g = Display.frameBuffer.createGraphics();
		g.setColor(Color.BLACK);
	}

	/** The colour, as 0xRRGGBB, of BLACK or WHITE. */
	public static int getColorOfName(int name) {
		return (name == WHITE) ? 0xFFFFFF : 0x000000;
	}

	public void setColor(int color) {
		g.setColor(new Color(color));
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawImage(Image image, int x, int y) {
		g.drawImage(image.picture, x, y, null);
	}

	/** Paints the rectangle with the canvas's background colour. */
	public void clearRect(int x, int y, int width, int height) {
		g.setBackground(new Color(canvas.background));
		g.clearRect(x, y, width, height);
	}

	/** Begins a frame. The screen has one lock, so a frame waits while another thread holds it. */
	public void lock() {
		Display.frame.lock();
	}

	/** Ends the frame; with forcePaint the frame buffer is put on screen. */
	public void unlock(boolean forcePaint) {
		if (forcePaint) Display.show();
		Display.frame.unlock();
	}
}
