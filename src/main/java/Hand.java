/*
 * Models one clock hand as an angle in 240 steps per turn, moved once per moveHand call. While
 * ptPower is positive the hand homes in on amDeg, the target from the real time; once power runs
 * out, random timers make it drift, jerk back and wobble, and when none acts it swings like a
 * pendulum and settles hanging down. draw turns the angle into screen points through the sine and
 * cosine tables, around the centre set by ClockManager.
 */
import com.nttdocomo.ui.Graphics;

import java.util.Random;

public class Hand {
	// 一周240段階，256倍したsin/cosテーブル
	private static final int   [] sintbl = { 0,   6,  13,  20,  26,  33,  40,  46,
					  53,  59,  66,  72,  79,  85,  91,  97,
					 104, 110, 116, 122, 127, 133, 139, 144,
					 150, 155, 161, 166, 171, 176, 181, 185,
					 190, 194, 198, 203, 207, 210, 214, 218,
					 221, 224, 228, 231, 233, 236, 238, 241,
					 243, 245, 247, 248, 250, 251, 252, 253,
					 254, 255, 255, 255, 256, 255, 255, 255,
					 254, 253, 252, 251, 250, 248, 247, 245,
					 243, 241, 238, 236, 233, 231, 228, 224,
					 221, 218, 214, 210, 207, 203, 198, 194,
					 190, 185, 181, 176, 171, 166, 161, 155,
					 150, 144, 139, 133, 127, 122, 116, 110,
					 104,  97,  91,  85,  79,  72,  66,  59,
					  53,  46,  40,  33,  26,  20,  13,   6,
					   0,  -6, -13, -20, -26, -33, -40, -46,
					 -53, -59, -66, -72, -79, -85, -91, -97,
					-104,-110,-116,-122,-127,-133,-139,-144,
					-150,-155,-161,-166,-171,-176,-181,-185,
					-190,-194,-198,-203,-207,-210,-214,-218,
					-221,-224,-228,-231,-233,-236,-238,-241,
					-243,-245,-247,-248,-250,-251,-252,-253,
					-254,-255,-255,-255,-256,-255,-255,-255,
					-254,-253,-252,-251,-250,-248,-247,-245,
					-243,-241,-238,-236,-233,-231,-228,-224,
					-221,-218,-214,-210,-207,-203,-198,-194,
					-190,-185,-181,-176,-171,-166,-161,-155,
					-150,-144,-139,-133,-127,-122,-116,-110,
					-104, -97, -91, -85, -79, -72, -66, -59,
					 -53, -46, -40, -33, -26, -20, -13,  -6 };
	private static final int   [] costbl = {  256,  255,  255,  255,  254,  253,  252,  251,
					  250,  248,  247,  245,  243,  241,  238,  236,
					  233,  231,  228,  224,  221,  218,  214,  210,
					  207,  203,  198,  194,  190,  185,  181,  176,
					  171,  166,  161,  155,  150,  144,  139,  133,
					  128,  122,  116,  110,  104,   97,   91,   85,
					   79,   72,   66,   59,   53,   46,   40,   33,
					   26,   20,   13,    6,    0,   -6,  -13,  -20,
					  -26,  -33,  -40,  -46,  -53,  -59,  -66,  -72,
					  -79,  -85,  -91,  -97, -104, -110, -116, -122,
					 -127, -133, -139, -144, -150, -155, -161, -166,
					 -171, -176, -181, -185, -190, -194, -198, -203,
					 -207, -210, -214, -218, -221, -224, -228, -231,
					 -233, -236, -238, -241, -243, -245, -247, -248,
					 -250, -251, -252, -253, -254, -255, -255, -255,
					 -256, -255, -255, -255, -254, -253, -252, -251,
					 -250, -248, -247, -245, -243, -241, -238, -236,
					 -233, -231, -228, -224, -221, -218, -214, -210,
					 -207, -203, -198, -194, -190, -185, -181, -176,
					 -171, -166, -161, -155, -150, -144, -139, -133,
					 -128, -122, -116, -110, -104,  -97,  -91,  -85,
					  -79,  -72,  -66,  -59,  -53,  -46,  -40,  -33,
					  -26,  -20,  -13,   -6,    0,    6,   13,   20,
					   26,   33,   40,   46,   53,   59,   66,   72,
					   79,   85,   91,   97,  104,  110,  116,  122,
					  128,  133,  139,  144,  150,  155,  161,  166,
					  171,  176,  181,  185,  190,  194,  198,  203,
					  207,  210,  214,  218,  221,  224,  228,  231,
					  233,  236,  238,  241,  243,  245,  247,  248,
					  250,  251,  252,  253,  254,  255,  255,  255 };
	private static final int   DEG60      = 40;
	private static final int   DEG90      = 60;
	private static final int   DEG120     = 80;
	private static final int   DEG180     = 120;
	private static final int   DEG270     = 180;
	private static final int   DEG360     = 240;
	public int deg;
	public int amDeg;
	public int ptPower;
	/**
	 * Each timer works alike: a positive value counts the ticks its effect runs; at 0 it becomes
	 * -9999 plus a random wait and keeps counting down, and below -9999 the effect restarts with a
	 * new duration and size. fMv is drift per tick, gWidth the jerk, pWidth the wobble, gMv the
	 * swing speed in 1/128 step.
	 */
	private int gMv, fMv, fmvTime, gWidth, gwTime, pWidth, pwTime;
	private int length;
	private int width;
	public static int  xClockCenter;
	public static int  yClockCenter;
	public static int  lengthAdjust;
	private Graphics grp;
	private static Random rnd = new Random();
	private int randN(int n) {
		return Math.abs(rnd.nextInt() % n);
	}
	public Hand(int len, int wid, Graphics grp) {
		this.grp = grp;
		  pwTime  = 1;
		 gwTime  = 1;
		  fmvTime   = 1;
		gMv = 0;
		ptPower = 0;
		length = len * lengthAdjust >> 8;
		width  = wid * lengthAdjust >> 8;
		ClockManager.setClearRectSize(length+width);
	}
	public void addPower() {
		ptPower = randN(100) + 20;
		  // -1 keeps the wobble off, being neither positive nor about to reach 0, until the
		  // powered branch drives pwTime from ptPower.
		  pwTime  = -1;
	}

	public final void moveHand() {
		if (--ptPower == 0) {
			// Power just ran out: each timer set to 1 reaches 0 in this same call, so each starts
			// a fresh wait.
			pwTime = fmvTime = gwTime = 1;
		}
		if (--fmvTime == 0) {
			// A wait of 180..419 ticks, then a drift of 5..19 ticks at 2..9 steps per tick, either
			// way.
			fmvTime = -9999 + (randN(240) + 180);
		}
		else if (fmvTime < -9999){
			fmvTime = 5 + randN(15);
			if (randN(2) == 1) { fMv =  randN(9 - 3 + 2) + 3 - 1;
			} else {fMv = -randN(9 - 3 + 2) - 3 + 1;}
		}
		if (--gwTime == 0) {
			gwTime = -9999 + (randN(400) + 80);
		}
		else if (gwTime < -9999){
			gwTime = 8;
			if (randN(2) == 1) {gWidth =  10 + randN(20);
			} else {gWidth = -10 - randN(20);}
		}
		if (--pwTime == 0) {
			pwTime = -9999 + (randN(240) + 60);
		}
		else if (pwTime < -9999){
			pwTime = randN(10) * 2;
			if (randN(2) == 1) {pWidth =  randN(2) + 2;
			} else  {pWidth = -randN(2) - 2;}
		}
		boolean still = true;
		if (ptPower > 0) {
			still = false;
			// Shortest signed turn to the target, in (-120, 120]: amDeg 10 with deg 230 gives
			// -220, moved to +20.
			int dm = amDeg - deg;
			if (dm > DEG180) dm -= DEG360;
			else if (dm <= -DEG180) {
				dm += DEG360;
			}
			// A tenth of the gap, capped first by ptPower, at least one step: gap 90 with ptPower
			// 50 moves 5, so the hand slows as it closes in or as power fades.
			if (dm > 0) {
				if (dm > ptPower) dm = ptPower;
				dm /= 10;
				if (dm == 0) dm = 1;
			}
			else if (dm < 0){
				if (dm < -ptPower) {
					dm = -ptPower;
				}
				dm /= 10;
				if (dm == 0) {
					dm = -1;
				}
			}
			deg += dm;
			// In the last 19 powered ticks pwTime follows ptPower, whose parity flips each tick,
			// so the wobble alternates with size 1 at 19..14, 2 at 13..7 and 3 at 6..1.
			if (ptPower < 20) {
				pwTime =  ptPower;
				pWidth =  3 - ptPower / 7;
			}
		} else {
			if (fmvTime > 0) {
				still = false;
				deg += fMv;
			}
			if (gwTime > 0) {
				still = false;
				// Of the 8-tick jerk, ticks at gwTime 2 and 1 pull back half of gWidth, the five
				// before a sixth.
				if (gwTime < 3) deg -= gWidth / 2;
				else deg -= gWidth / 6;
			}
		}
		if (pwTime > 0) {
			if ((pwTime & 0x1) == 1) {deg += pWidth;
			} else {deg -= pWidth;}
		}
		// Pendulum: sine pushes deg toward 120, which draw puts straight below the centre, and
		// speed is damped by a tenth only between 60 and 180, so the hand settles hanging down.
		if (still) {
			while (deg <    0) {
				deg += DEG360;
			}
			while (deg >= DEG360) {
				deg -= DEG360;
			}

			gMv += sintbl[deg] << 1;
			if (deg > DEG90 && deg < DEG270) gMv -= gMv / 10;

			deg += gMv >> 7;
		}
		else {
			gMv = 0;
		}
		while (deg <    0) {
			deg += DEG360;
		}
		while (deg >= DEG360) {
			deg -= DEG360;
		}
	}
	private void drawLine(int x1, int y1, int x2, int y2) {
		grp.drawLine(x1, y1, x2, y2);
		// Doubles the stroke: the second line is one pixel right for steep lines, one pixel down
		// for shallow ones.
		if (Math.abs(x1-x2) < Math.abs(y1-y2)) grp.drawLine(x1+1, y1, x2+1, y2);
		else {
			grp.drawLine(x1, y1+1, x2, y2+1);
		}
	}
	public final void draw() {
		final int le = length;
		final int wd = width;
		// Wide hands are a triangle: tip at length along deg, two corners at width 80 steps (120
		// degrees) either side.
		if (wd > 0) {
			final int ms = xClockCenter + (sintbl[deg] * le >> 8);
			final int mc = yClockCenter - (costbl[deg] * le >> 8);
			int newDeg = deg + DEG120;
			if (newDeg >= DEG360) newDeg -= DEG360;
			final int ss = xClockCenter + (sintbl[newDeg] * wd >> 8);
			final int sc = yClockCenter - (costbl[newDeg] * wd >> 8);
			newDeg = deg - DEG120;
			if (newDeg < 0) newDeg += DEG360;
			final int es = xClockCenter + (sintbl[newDeg] * wd >> 8);
			final int ec = yClockCenter - (costbl[newDeg] * wd >> 8);
			drawLine(ms, mc, ss, sc);
			drawLine(ss, sc, es, ec);
			drawLine(es, ec, ms, mc);
		}
		else {
			final int ms = xClockCenter + (sintbl[deg] * le >> 8);
			final int mc = yClockCenter - (costbl[deg] * le >> 8);
			// Otherwise one line from the tip to the opposite point at width; with width 0, as for
			// hand[2], that point is the centre.
			int newDeg = deg + DEG120 + DEG60;
			if (newDeg >= DEG360) newDeg -= DEG360;
			final int es = xClockCenter + (sintbl[newDeg] * wd >> 8);
			final int ec = yClockCenter - (costbl[newDeg] * wd >> 8);
			drawLine(ms, mc, es, ec);
		}
	}
}
