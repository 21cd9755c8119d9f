/*
 * startRuntime is shared with Log4ePreferencesTest and must run before any Log4ePreferences is
 * used; main stores, prints and removes settings while the framework runs, stops it in a finally
 * block, and only then shows the SWT dialog. The dialog places a merged and a standalone
 * CheckBoxField side by side, centred on the shell's monitor bounds with a size given in dialog
 * units.
 */
package example;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.launch.Framework;

import de.midelor.log4e.preferences.Log4ePreferences;
import ui.swt.dialog.CheckBoxField;
import ui.swt.dialog.DialogUtils;

/**
 * Stores the name=value pairs given as arguments in the instance scope, prints them, removes the
 * first name and prints what is left; then shows a dialog with two check boxes until it is closed.
 */
public class Example {

	/**
	 * Starts the Eclipse runtime as Eclipse does, with its workspace and framework storage in
	 * folders under the given one.
	 *
	 * @param      folder  folder of the workspace and the framework storage
	 * @return     the started framework
	 */
	public static Framework startRuntime(File folder) throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put("osgi.instance.area", new File(folder, "workspace").getAbsolutePath());
		config.put("org.osgi.framework.storage", new File(folder, "osgi").getAbsolutePath());
		// With onFirstInit the framework storage folder is cleaned when the framework is first
		// initialised, so bundle state left by an earlier run is dropped.
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		Framework framework = Atomos.newAtomos().newFramework(config);
		framework.start();
		return framework;
	}

	public static void main(String[] args) throws Exception {
		Framework framework = startRuntime(new File("target/example"));
		try {
			Log4ePreferences preferences = new Log4ePreferences("example", "example");
			// A LinkedHashMap keeps the arguments in the order given; a repeated name overwrites
			// the earlier value in its first position.
			Map settings = new LinkedHashMap();
			for (String arg : args) {
				int split = arg.indexOf('=');
				settings.put(arg.substring(0, split), arg.substring(split + 1));
			}
			preferences.storeSettings(settings, Log4ePreferences.SCOPE_INSTANCE);
			System.out.println("node: " + preferences.getPreferencesNode(Log4ePreferences.SCOPE_INSTANCE).absolutePath());
			System.out.println("stored: " + preferences.getDefaultProperties());
			String first = args[0].substring(0, args[0].indexOf('='));
			preferences.removeProperty(first, Log4ePreferences.SCOPE_INSTANCE, null);
			System.out.println("after removing " + first + ": " + preferences.getDefaultProperties());
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
		// Runs after the framework is stopped, so the dialog needs only SWT.
		showDialog();
	}

	private static void showDialog() {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Example");
		shell.setLayout(new GridLayout(2, false));
		// One listener serves both check boxes and prints the clicked box's label with its new
		// selection state.
		SelectionListener listener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				Button checkBox = (Button) e.widget;
				System.out.println(checkBox.getText() + ": " + checkBox.getSelection());
			}
		};
		// The trailing true merges this check box into the shell's two-column grid; the next field
		// gets a composite of its own.
		new CheckBoxField(shell, "Merged into the form", true, listener, true);
		new CheckBoxField(shell, "In a composite of its own", false, listener);

		// Dialog units scale with the shell font, so the dialog keeps its proportions across
		// fonts.
		int width = DialogUtils.convertHorizontalDLUsToPixels(shell, 200);
		int height = DialogUtils.convertVerticalDLUsToPixels(shell, 60);
		Rectangle screen = DialogUtils.getBounds(shell);
		// Centres the dialog: for screen bounds (0, 0, 1920, 1080) and a 400 by 150 pixel size,
		// the top left is (760, 465).
		Point topLeft = new Point(screen.x + (screen.width - width) / 2, screen.y + (screen.height - height) / 2);
		// createRectangle takes two corners and yields width and height as their differences, so
		// the bounds come out width by height.
		shell.setBounds(DialogUtils.createRectangle(topLeft, new Point(topLeft.x + width, topLeft.y + height)));
		System.out.println("screen: " + screen + ", dialog: " + shell.getBounds());
		shell.open();
		// Dispatches events until the user closes the shell; the display is disposed only
		// afterwards.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
