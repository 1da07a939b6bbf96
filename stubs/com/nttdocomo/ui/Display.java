// Stand-in for the phone's runtime (DoJa): the phone's display and keypad. It opens a window only
// where a display exists; headless, it still draws and takes keys.
package com.nttdocomo.ui;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.locks.ReentrantLock;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Display {
	static final int WIDTH = 240;
	static final int HEIGHT = 240;
	private static final int LABEL_BAR = 20;
	/** Key codes: soft key 1 and 2 (F1, F2 in the window) and the # key. */
	private static final int KEY_SOFT1 = 21, KEY_SOFT2 = 22, KEY_POUND = 11;
	static final BufferedImage frameBuffer = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private static final BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	/** Fair, so that a thread waiting for the screen gets it before the one that let it go. */
	static final ReentrantLock frame = new ReentrantLock(true);
	static volatile int keys;
	private static volatile Canvas current;
	private static JFrame window;
	/** The window key that typed '#', so that its release lets go of the # key. */
	private static int poundKeyCode = KeyEvent.VK_UNDEFINED;

	public static void setCurrent(Canvas canvas) {
		current = canvas;
		if (!GraphicsEnvironment.isHeadless()) SwingUtilities.invokeLater(Display::openWindow);
	}

	public static Canvas getCurrent() {
		return current;
	}

	/** What is on screen: the frame buffer as the last unlock(true) left it. */
	public static BufferedImage getScreen() {
		return screen;
	}

	/** Holds or lets go of a key, as the window does for F1, F2 and #. */
	public static void setKeyHeld(int keyCode, boolean held) {
		keys = held ? (keys | 1 << keyCode) : (keys & ~(1 << keyCode));
	}

	static void show() {
		synchronized (screen) {
			frameBuffer.copyData(screen.getRaster());
		}
		repaint();
	}

	static void repaint() {
		if (window != null) window.repaint();
	}

	static void close() {
		if (window != null) SwingUtilities.invokeLater(window::dispose);
	}

	private static void openWindow() {
		if (window != null) return;
		JComponent view = new JComponent() {
			protected void paintComponent(java.awt.Graphics g) {
				synchronized (screen) {
					g.drawImage(screen, 0, 0, null);
				}
				Canvas canvas = current;
				// Display. is needed here: JComponent inherits WIDTH and HEIGHT of its own.
				g.drawString("F1 " + canvas.softLabels[Canvas.SOFT_KEY_1], 4, Display.HEIGHT + 15);
				String label2 = canvas.softLabels[Canvas.SOFT_KEY_2] + " F2";
				int x = Display.WIDTH - 4 - g.getFontMetrics().stringWidth(label2);
				g.drawString(label2, x, Display.HEIGHT + 15);
			}
		};
		view.setPreferredSize(new Dimension(WIDTH, HEIGHT + LABEL_BAR));
		window = new JFrame("phone");
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.add(view);
		window.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				windowKey(e, true);
			}

			public void keyReleased(KeyEvent e) {
				windowKey(e, false);
			}
		});
		window.setResizable(false);
		window.pack();
		window.setVisible(true);
	}

	private static void windowKey(KeyEvent e, boolean held) {
		int code = e.getKeyCode();
		if (held && e.getKeyChar() == '#') poundKeyCode = code;
		if (code == KeyEvent.VK_F1) setKeyHeld(KEY_SOFT1, held);
		else if (code == KeyEvent.VK_F2) setKeyHeld(KEY_SOFT2, held);
		else if (code == poundKeyCode) setKeyHeld(KEY_POUND, held);
	}
}
