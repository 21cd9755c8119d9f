/*
 * Static SWT layout helpers that build a rectangle from two corners, find the screen area for a
 * shell and convert dialog units to pixels from a control's font metrics.
 */
package ui.swt.dialog;

import org.apache.log4j.Logger;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class DialogUtils {

	private static final Logger logger = Logger.getLogger(DialogUtils.class);
	
	public static Rectangle createRectangle(Point topLeft, Point bottomRight) {
		// Width and height are corner differences: (10,20) and (110,70) give 100 by 50, and
		// swapped corners give negative sizes.
		return new Rectangle(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y);
	}
	
	/**
	 * Returns the primary monitor's bounds, or the display's when no primary monitor is reported,
	 * never the shell's own bounds; a null shell or display yields null.
	 */
	public static Rectangle getBounds(Shell shell) {

			if (shell == null) {
				return null;
			}

			Rectangle bounds = null;
			
			Display display = shell.getDisplay();
			if (display != null) {
				Monitor monitor =display.getPrimaryMonitor();
				if (monitor != null) {
					if (logger.isDebugEnabled()) {
						logger.debug("getBounds(Shell shell) - monitor.getBounds()=" + monitor.getBounds());
					}
					bounds = monitor.getBounds();
				} else {
					if (logger.isDebugEnabled()) {
						logger.debug("getBounds(Shell shell) - display.getBounds()=" + display.getBounds());
					}
					bounds = display.getBounds();
				}
				
			}
			
			return bounds;
	}
	
	public static int convertVerticalDLUsToPixels(Control control, int dlus) {
		if (logger.isDebugEnabled()) {
			logger.debug("convertVerticalDLUsToPixels(Control control, int dlus) - start");
		}

		GC gc = new GC(control);
		gc.setFont(control.getFont());
		int height = gc.getFontMetrics ().getHeight();
		gc.dispose ();

		// One vertical unit is an eighth of the font height: height 16 and 4 units give 8 pixels.
		int ret = (int)Math.round(dlus*(height*0.125));

		if (logger.isDebugEnabled()) {
			logger.debug("convertVerticalDLUsToPixels(Control control, int dlus) - end");
		}
		return ret;
	}
	
	public static int convertHorizontalDLUsToPixels (Control control, int dlus) {
		if (logger.isDebugEnabled()) {
			logger.debug("convertHorizontalDLUsToPixels(Control control, int dlus) - start");
		}

		GC gc = new GC(control);
		gc.setFont(control.getFont());
		int width = gc.getFontMetrics().getAverageCharWidth();
		gc.dispose();
		
		// One horizontal unit is a quarter of the average character width: width 7 and 10 units
		// give 17.5, rounded to 18.
		int ret = (int)Math.round(dlus*(width*0.25));
		
		if (logger.isDebugEnabled()) {
			logger.debug("convertHorizontalDLUsToPixels(Control control, int dlus) - end");
		}
		return ret;
	}
}
