/*
 * Drives Hand directly, without the app loop: each test builds hands at set angles, calls moveHand
 * and checks where powered and unpowered hands go.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HandTest {
	private static Hand hand(int deg) {
		// lengthAdjust is static, so it is set here for every hand these tests build.
		Hand.lengthAdjust = 240;
		Hand hand = new Hand(90, 8, null);
		hand.deg = deg;
		return hand;
	}

	@Test
	public void poweredHandTakesTheShortWayAcrossTwelve() {
		// From 230 to 10 is 20 units forward across twelve, and from 10 to 230 the same distance
		// backward; the first move takes each hand 2 units, and 30 more reach the target.
		Hand up = hand(230), down = hand(10);
		up.amDeg = 10;
		down.amDeg = 230;
		up.addPower();
		down.addPower();
		up.ptPower = down.ptPower = 100;
		up.moveHand();
		down.moveHand();
		assertEquals(232, up.deg);
		assertEquals(8, down.deg);
		for (int i = 0; i < 30; i++) {
			up.moveHand();
			down.moveHand();
		}
		assertEquals(10, up.deg);
		assertEquals(230, down.deg);
	}

	@Test
	public void limpHandAtRestMovesOnlyByItsRandomPhases() {
		// Unpowered and at 120, the bottom.
		Hand hand = hand(120);
		boolean moved = false;
		for (int i = 0; i < 500; i++) {
			hand.moveHand();
			if (i < 60) assertEquals("gravity holds it at the bottom", 120, hand.deg);
			assertTrue(hand.deg >= 0 && hand.deg < 240);
			moved |= hand.deg != 120;
		}
		assertTrue("it drifts, jerks or trembles", moved);
	}
}
