/*
 * Screen that hosts the clock: it labels both soft keys, builds the ClockManager, and run hands
 * control to its endless loop.
 */
import com.nttdocomo.ui.Canvas;
import com.nttdocomo.ui.Graphics;

public class FlpCanvas extends Canvas
{
	private ClockManager clockManager;
	/**
	 コンストラクタ
	*/
	public FlpCanvas() {
		setSoftLabel(SOFT_KEY_1, "\u6c17\u5408");
		setSoftLabel(SOFT_KEY_2, "\u7d42\u4e86");
		setBackground(Graphics.getColorOfName(Graphics.WHITE));
		clockManager = new ClockManager();
	}

	public void run() {
		clockManager.init(this);
		clockManager.loop();
	}

	public void paint(Graphics g) {
	}
}
