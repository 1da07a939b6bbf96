/*
 * Drives the clock: it sizes three hands to the screen, aims them at the current time, then loops
 * forever, updating the hands on a fixed 100 ms tick and redrawing them. Hand holds each hand's
 * motion and reads the centre and scale from statics that init sets before building the hands.
 * From time to time, and on soft key 1, the hands get power to chase the real time again.
 */
import com.nttdocomo.io.ConnectionException;
import com.nttdocomo.ui.Graphics;
import com.nttdocomo.ui.IApplication;
import com.nttdocomo.ui.Image;
import com.nttdocomo.ui.MediaImage;
import com.nttdocomo.ui.MediaManager;
import com.nttdocomo.ui.PhoneSystem;

import java.util.Calendar;
import java.util.Random;

public class ClockManager {
	private static final int HAND_NUM = 3;
	private Hand[] hand = new Hand[HAND_NUM];
	/**
	 * Ticks left until the hands get power again on their own; reset to 400..799 ticks, about 40
	 * to 80 s at INTERVAL.
	 */
	private int ptpTime;
	private static Random rnd = new Random();

	/**
	 * nextInt() % n lies in -(n-1)..n-1, so the absolute value gives 0..n-1; n must be positive.
	 */
	private int randN(int n) {
		return Math.abs(rnd.nextInt() % n);
	}

	private static final int INTERVAL = 100;
	private static final int MAX_FRAME_SKIP = 8;

	private Graphics grp;
	private int scWidth;
	private int scHeight;
	private int scCenterX;
	private int scCenterY;
	private int frontColor;
	private FlpCanvas canvas;
	private boolean backLight = true;

	private Image[] letters = new Image[12];
	private String[] rscNames = {
		"iti.gif",
		"ni.gif",
		"san.gif",
		"si.gif",
		"go.gif",
		"roku.gif",
		"siti.gif",
		"hati.gif",
		"kyuu.gif",
		"zyuu.gif",
		"zyuuiti.gif",
		"zyuuni.gif"
	};

	/**
	 * Half side of the square around the centre cleared each frame; it only grows, ending as the
	 * largest length+width of the hands.
	 */
	private static int clrSize = 0;

	/**
	 * Whether # was down on the last frame, so one press toggles the backlight once; starting true
	 * ignores a key held at launch until it is released.
	 */
	private boolean pPrsd = true;



	/**
		コンストラクタ．
		数字の画像を読み込む．
	*/
	public ClockManager() {
		loadImages();
	}

	/**
		バックライトをonにするか，offにするか
	*/
	public void setBackLight() {
		int flag = (backLight) ? 1 : 0;
		PhoneSystem.setAttribute(0, flag);
	}

	public void init(FlpCanvas canvas) {
		this.canvas = canvas;
		grp = canvas.getGraphics();
		scWidth = canvas.getWidth();
		scHeight = canvas.getHeight();
		scCenterX = scWidth / 2;
		scCenterY = scHeight / 2;
		// Hand reads these statics in its constructor, so they must be set before the hands below
		// are built.
		Hand.xClockCenter = scCenterX;
		Hand.yClockCenter = scCenterY;
		if (scWidth > scHeight) {
			Hand.lengthAdjust = scHeight;
		} else {
			Hand.lengthAdjust = scWidth;
		}
		// Sizes are in 1/256 of the shorter side: on a 240-pixel side hand[1] is 90*240>>8 = 84 px
		// long and 7 px wide, and hand[2] has width 0.
		hand[0] = new Hand(50, 15, grp);
		hand[1] = new Hand(90, 8, grp);
		hand[2] = new Hand(75, 0, grp);
		setTime();
		for (int index = 0; index < HAND_NUM; index++) hand[index].deg = hand[index].amDeg;
		ptpTime = randN(400)+400;
		frontColor = Graphics.getColorOfName(Graphics.BLACK);
		setBackLight();
	}


	private void loadImages() {
		for (int i = 0; i < rscNames.length; i++) {
			try {
				MediaImage mi = MediaManager.getImage("resource:///" + rscNames[i]);
				mi.use();
				letters[i] = mi.getImage();
			} catch (ConnectionException ce) {
			}
		}
	}

	/**
		数字の表示
	*/
	private void drawLetters() {
		// 0
		grp.drawImage(letters[0], scCenterX + scWidth/4 - 4, 0);
		// 1
		grp.drawImage(letters[1], scWidth - 9, scCenterY - scHeight/4 - 4);
		// 2
		grp.drawImage(letters[2], scWidth - 17, scCenterY - 4);
		// 3
		grp.drawImage(letters[3], scWidth - 9, scCenterY + scHeight/4 - 4);
		// 4
		grp.drawImage(letters[4], scCenterX + scWidth/4 - 4, scHeight - 9);
		// 5
		grp.drawImage(letters[5], scCenterX - 8, scHeight - 16);
		// 6
		grp.drawImage(letters[6], scCenterX - scWidth/4 - 4, scHeight - 9);
		// 7
		grp.drawImage(letters[7], 0, scCenterY + scHeight/4 - 4);
		// 8
		grp.drawImage(letters[8], 0, scCenterY - 4);
		// 9
		grp.drawImage(letters[9], 0, scCenterY - scHeight/4 - 4);

		// A
		grp.drawImage(letters[10], scCenterX - scWidth/4 - 4, 0);
		// B
		grp.drawImage(letters[11], scCenterX - 12, 0);
	}

	/**
		中央の消去部分の変更
	*/
	public static void setClearRectSize(int size) {
		if (size > clrSize) clrSize = size;
	}

	/**
		時分秒をセットする．
	*/
	private void setTime() {
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		// Angles use 240 steps per turn; at 3:30:45 the hour hand gets 60+10 = 70, the minute hand
		// 120+3 = 123 and the second hand 180.
		hand[0].amDeg = hour * 5 * 4 + min / 3;
		if (hand[0].amDeg >= 240) hand[0].amDeg -= 240;
		hand[1].amDeg = min * 4 + sec / 15;
		hand[2].amDeg = sec * 4;
	}

	/**
		秒をセットするだけ．
	*/
	private void setSecond() {
		Calendar cal = Calendar.getInstance();
		int sec = cal.get(Calendar.SECOND);
		hand[2].amDeg = sec * 4;
	}

	/**
		死んだハンドが歩き出す．
	*/
	public void addPower() {
		setTime();
		for (int index = 0; index < HAND_NUM; index++) hand[index].addPower();
		ptpTime = randN(400)+400;
	}

	public void loop() {
		grp.lock();
		// The edge images are drawn only here; later frames clear just the centre square, so the
		// images stay on screen.
		grp.clearRect(0, 0, scWidth, scHeight);
		drawLetters();
		grp.unlock(true);
		
		//次のframe描画の時刻
		long next_game_tick;
		// 現在時刻
		long current;

		// game loop
		next_game_tick = System.currentTimeMillis();
		while (true) {
			current = System.currentTimeMillis();
			// Whole ticks behind schedule: 350 ms late gives 3 updates before the next frame is
			// drawn.
			int loops = (int)(current - next_game_tick)/INTERVAL;
			if (loops <= 0) {
				loops = 1;
				// 次のframe描画を行う時間まで待機
				next_game_tick += INTERVAL;
				while (System.currentTimeMillis() < next_game_tick);
			}
			else {
				next_game_tick = current;
				if (loops > MAX_FRAME_SKIP) loops = MAX_FRAME_SKIP;
			}

			// update
			while (loops > 0) {
				for (int index = 0; index < HAND_NUM; index++) hand[index].moveHand();
				// ptPower drops by one every tick, below zero too. While it is positive, the
				// second target is refreshed when it ends in 9; once negative, Java's % gives -1
				// at -1, -11, -21..., so every 10 ticks (one second) the unpowered second hand
				// steps 4 by itself.
				if (hand[2].ptPower % 10 == 9) setSecond();
				else if (hand[2].ptPower % 10 == -1) {
					hand[2].deg += 4;
					if (hand[2].deg >= 240) hand[2].deg -= 240;
				}
				ptpTime--;
				if (ptpTime <= 0) addPower();
				loops--;
			}

			// draw
			grp.lock();
			grp.clearRect(scCenterX - clrSize, scCenterY - clrSize, clrSize * 2, clrSize * 2);
			grp.setColor(frontColor);

			for (int index = 0; index < HAND_NUM; index++) hand[index].draw();

			grp.unlock(true);

			// keypad の取得
			int state = canvas.getKeypadState();

			// ソフトキー1だったら,歩き出す．
			if ((state & 0x200000) != 0) addPower();

			// ソフトキー2で終了
			if ((state & 0x400000) != 0) {
				IApplication.getCurrentApp().terminate();
			}

			// #の押下による液晶のバックライトの制御
			if ((state & 0x800) == 0) {
				// The toggle below runs only on the frame where # goes from up to down.
				pPrsd = false;
				continue;
			}
			if (pPrsd)continue;
			pPrsd = true;
			backLight = !backLight;
			setBackLight();
		}

	}

}
