/*
 * Runs the clock app the way the phone does and checks what it shows and how it reacts. launch
 * starts FlpTime on a daemon thread and reads the running ClockManager out of the new FlpCanvas by
 * reflection. pause then holds the display's frame lock so the app's loop blocks, and frame lets
 * one pass of the loop through at a time. While paused, tests rewrite Hand fields directly, step
 * frames and read the hands or the screen's pixels. endApp releases the lock, clears held keys and
 * holds soft key 2 until the app thread ends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.Launcher;
import com.nttdocomo.ui.PhoneSystem;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;

/** The app as the phone runs it: Launcher starts FlpTime, and ClockManager.loop runs on its thread. */
public class ClockTest {
	/**
	 * Key codes are bit positions in Display's key state, so setKeyHeld(SOFT2, true) sets bit 1 <<
	 * 22.
	 */
	private static final int SOFT1 = 21, SOFT2 = 22, POUND = 11;
	/**
	 * Colours as BufferedImage.getRGB returns them: the screen image has no alpha, so every pixel
	 * reads with 0xFF on top.
	 */
	private static final int BLACK = 0xFF000000, WHITE = 0xFFFFFFFF;
	/** lock() holds the phone's one screen: the loop then stops at its next grp.lock(), after an update. */
	private final Graphics screen = new Canvas() {}.getGraphics();
	/**
	 * Set once pause holds the lock, so endApp knows it has to release it.
	 */
	private boolean paused;
	private Thread app;
	private Object clockManager;

	private void launch() throws Exception {
		Canvas before = Display.getCurrent();
		app = new Thread(() -> {
			try {
				Launcher.launch("FlpTime");
			} catch (ReflectiveOperationException e) {
				// Runnable can't throw the checked exception, so it surfaces as an error on the
				// app thread.
				throw new AssertionError(e);
			}
		});
		// A daemon thread, so an app that never ends can't keep the test JVM alive.
		app.setDaemon(true);
		app.start();
		while (Display.getCurrent() == before) Thread.sleep(5);
		Thread.sleep(150);
		clockManager = field(FlpCanvas.class, "clockManager").get(Display.getCurrent());
	}

	private void pause() throws InterruptedException {
		screen.lock();
		paused = true;
		// Gives the loop time to reach its lock call and block there.
		Thread.sleep(150);
	}

	/** Lets the paused loop draw one frame and stops it again after its next update. */
	private void frame() throws InterruptedException {
		// Display's lock is fair, so the loop thread waiting in lock gets it first; this lock()
		// then waits until the loop has drawn and let go.
		screen.unlock(false);
		screen.lock();
		Thread.sleep(150);
	}

	private Hand[] hands() throws Exception {
		return (Hand[]) field(ClockManager.class, "hand").get(clockManager);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** The shorter distance between two angles, 240 units a turn. */
	private static int gap(int from, int to) {
		// Example: gap(230, 10) gives floorMod(-100, 240) = 140, and 140 - 120 = 20 units, the
		// short way across twelve.
		return Math.abs(Math.floorMod(to - from + 120, 240) - 120);
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// Polls about every 10 ms for up to roughly 2 s, then asserts once more so that a timeout
		// fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@After
	public void endApp() throws InterruptedException {
		// Released first, because a loop blocked on the lock could never see soft key 2.
		if (paused) screen.unlock(false);
		Display.setKeyHeld(POUND, false);
		Display.setKeyHeld(SOFT1, false);
		if (app == null) return;
		// Soft key 2 ends the app; join gives it 3 s to do so.
		Display.setKeyHeld(SOFT2, true);
		app.join(3000);
		Display.setKeyHeld(SOFT2, false);
		assertFalse("the app still runs", app.isAlive());
	}

	/** The hour, minute and second hands' angles for the time now. */
	private static int[] time() {
		Calendar now = Calendar.getInstance();
		// At 240 units a turn, the hour hand moves 20 per hour plus 1 per 3 minutes, so 3:45 is 60
		// + 15 = 75; the minute hand moves 4 a minute plus 1 per 15 s, and the second hand 4 a
		// second.
		return new int[] {now.get(Calendar.HOUR) * 20 + now.get(Calendar.MINUTE) / 3,
			now.get(Calendar.MINUTE) * 4 + now.get(Calendar.SECOND) / 15, now.get(Calendar.SECOND) * 4};
	}

	@Test
	public void startShowsTheClockFaceAtTheCurrentTime() throws Exception {
		int[] before = time();
		// Paused before launch, so the loop blocks at its first frame while the hands still hold
		// their start angles.
		pause();
		launch();
		Canvas canvas = Display.getCurrent();
		assertTrue(canvas instanceof FlpCanvas);
		assertEquals(240, canvas.getWidth());
		assertEquals(240, canvas.getHeight());
		assertEquals("\u6c17\u5408", canvas.getSoftLabel(Canvas.SOFT_KEY_1));
		assertEquals("\u7d42\u4e86", canvas.getSoftLabel(Canvas.SOFT_KEY_2));
		assertEquals(1, PhoneSystem.getAttribute(0));
		for (Image numeral : (Image[]) field(ClockManager.class, "letters").get(clockManager)) assertNotNull(numeral);

		int[] after = time();
		Hand[] hands = hands();
		for (int i = 0; i < 3; i++) {
			// Either time is accepted in case a second ticks over during launch.
			assertTrue(hands[i].amDeg == before[i] || hands[i].amDeg == after[i]);
			assertEquals(hands[i].amDeg, hands[i].deg);
		}
		frame();
		// The loop stops after updating and before drawing, so these are the angles the next frame
		// draws.
		int[] drawn = {hands[0].deg, hands[1].deg, hands[2].deg};
		frame();
		int[] length = {46, 84, 70};
		for (int i = 0; i < 3; i++) {
			// The scale is π/120 radians per unit, and the tip lies at the centre (120, 120) plus
			// length along the angle, with y pointing down; 60 units at length 84 gives (204,
			// 120).
			double angle = drawn[i] * Math.PI / 120;
			int x = 120 + (int) Math.round(Math.sin(angle) * length[i]);
			int y = 120 - (int) Math.round(Math.cos(angle) * length[i]);
			boolean tip = false;
			// A 5 x 5 window around the tip allows for rounding and line width.
			for (int dx = -2; dx <= 2; dx++)
				for (int dy = -2; dy <= 2; dy++) tip |= Display.getScreen().getRGB(x + dx, y + dy) == BLACK;
			assertTrue("hand " + i + " is drawn to its tip", tip);
		}
		assertEquals(WHITE, Display.getScreen().getRGB(0, 239));
	}

	@Test
	public void unpoweredHandsSagAndTheSecondHandStillSteps() throws Exception {
		launch();
		pause();
		Hand[] hands = hands();
		Field swing = field(Hand.class, "gMv");
		// Puts the hour hand at 30 and the minute hand at 210, each with gMv 0; both should fall
		// toward 120, the bottom, from either side.
		hands[0].deg = 30;
		hands[1].deg = 210;
		swing.setInt(hands[0], 0);
		swing.setInt(hands[1], 0);
		// Black dots drawn into the frame buffer while the lock is held, one outside and one
		// inside the area the app clears.
		screen.setColor(Graphics.getColorOfName(Graphics.BLACK));
		screen.drawLine(1, 1, 1, 1);
		screen.drawLine(35, 35, 35, 35);
		frame();
		frame();
		assertTrue(hands[0].deg > 30 && hands[0].deg < 120);
		assertTrue(hands[1].deg > 120 && hands[1].deg < 210);
		// Only the central square was cleared.
		assertEquals(BLACK, Display.getScreen().getRGB(1, 1));
		assertEquals(WHITE, Display.getScreen().getRGB(35, 35));

		// Resting at the bottom, the second hand moves only by its step, once a second.
		hands[2].deg = 120;
		swing.setInt(hands[2], 0);
		// Allows up to 12 frames for the once-a-second step, and the first change must be exactly
		// one step of 4.
		for (int i = 0; i < 12 && hands[2].deg == 120; i++) frame();
		assertEquals(124, hands[2].deg);
		assertEquals(-1, hands[2].ptPower % 10);
	}

	@Test
	public void loopCatchesUpAtMostEightTicks() throws Exception {
		launch();
		pause();
		// Reads the second hand's ptPower, then keeps the loop blocked for 2 s before letting one
		// frame run.
		int ticks = hands()[2].ptPower;
		Thread.sleep(2000);
		frame();
		// However long the loop was stalled, it catches up by only 8.
		assertEquals(8, ticks - hands()[2].ptPower);
	}

	@Test
	public void handsReviveByThemselvesTheShortWay() throws Exception {
		launch();
		pause();
		Hand[] hands = hands();
		int[] time = {hands[0].amDeg, hands[1].amDeg};
		// Puts the hour hand 60 units ahead and the minute hand 180 ahead, which is 60 behind the
		// short way; the hour hand's amDeg is also moved 120 off the time.
		hands[0].deg = (time[0] + 60) % 240;
		hands[1].deg = (time[1] + 180) % 240;
		hands[0].amDeg = (time[0] + 120) % 240;
		field(Hand.class, "gMv").setInt(hands[0], 0);
		field(Hand.class, "gMv").setInt(hands[1], 0);
		// ptpTime 1 makes the next frame the one that revives the hands.
		field(ClockManager.class, "ptpTime").setInt(clockManager, 1);
		frame();
		int next = field(ClockManager.class, "ptpTime").getInt(clockManager);
		// After reviving, ptpTime is reset to a value from 400 to 799.
		assertTrue(next >= 400 && next < 800);
		for (Hand hand : hands) assertTrue(hand.ptPower > 0);
		// The hour hand's amDeg is set back to the time, within 1 unit in case the minute changes.
		assertTrue(gap(hands[0].amDeg, time[0]) <= 1);
		int[] before = {gap(hands[0].deg, time[0]), gap(hands[1].deg, time[1])};
		for (int i = 0; i < 6; i++) frame();
		// Six frames on, each hand is nearer its time by gap, so each moves the short way.
		for (int i = 0; i < 2; i++) assertTrue(gap(hands[i].deg, time[i]) < before[i]);
	}

	@Test
	public void softKey1RevivesTheHands() throws Exception {
		launch();
		Hand[] hands = hands();
		Display.setKeyHeld(SOFT1, true);
		// Polled, since the loop reads the key on its own thread.
		waitFor(() -> hands[0].ptPower > 0 && hands[1].ptPower > 0 && hands[2].ptPower > 0);
	}

	@Test
	public void softKey2EndsTheApp() throws Exception {
		launch();
		Display.setKeyHeld(SOFT2, true);
		app.join(3000);
		assertFalse(app.isAlive());
	}

	@Test
	public void poundKeyTogglesTheBacklightOncePerPress() throws Exception {
		// Held before launch, so the app has to see a release before the key counts.
		Display.setKeyHeld(POUND, true);
		launch();
		Thread.sleep(500);
		assertEquals("a key held at launch does nothing", 1, PhoneSystem.getAttribute(0));
		pressPound(0);
		Thread.sleep(500);
		assertEquals("a held key toggles once", 0, PhoneSystem.getAttribute(0));
		pressPound(1);
	}

	private static void pressPound(int backLight) throws InterruptedException {
		Display.setKeyHeld(POUND, false);
		// Waits 300 ms so the loop sees the key up before it is pressed again.
		Thread.sleep(300);
		Display.setKeyHeld(POUND, true);
		waitFor(() -> PhoneSystem.getAttribute(0) == backLight);
	}
}
