/*
 * Entry point: shows the canvas and runs the clock loop on this thread.
 */
import com.nttdocomo.ui.Display;
import com.nttdocomo.ui.IApplication;

public class FlpTime extends IApplication
{
	public void start() {
		FlpCanvas canvas = new FlpCanvas();
		Display.setCurrent(canvas);
		canvas.run();
	}
}
