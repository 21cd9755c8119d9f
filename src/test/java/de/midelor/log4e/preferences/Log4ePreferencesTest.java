/*
 * Starts one OSGi runtime for the whole class in a temporary folder and checks, through
 * Log4ePreferences, the node paths it builds, that stored settings reach a .prefs file and read
 * back, that a removed key leaves both file and defaults, and that a failed write surfaces as
 * PreferenceException. All tests share the framework and the settings folder, so each uses its own
 * node name to keep its .prefs file apart.
 */
package de.midelor.log4e.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.launch.Framework;

import de.midelor.exception.PreferenceException;
import example.Example;

public class Log4ePreferencesTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Framework framework;

	private static File settings;

	@BeforeClass
	public static void startRuntime() throws Exception {
		framework = Example.startRuntime(folder.getRoot());
		// Instance-scope nodes are written as <node name>.prefs in this folder, under the
		// "workspace" instance area that Example.startRuntime configures.
		settings = new File(folder.getRoot(), "workspace/.metadata/.plugins/org.eclipse.core.runtime/.settings");
	}

	@AfterClass
	public static void stopRuntime() throws Exception {
		framework.stop();
		// Waits at most 10000 ms for the framework to finish stopping.
		framework.waitForStop(10000);
	}

	/**
	 * Reads the file straight from disk rather than through the preferences API, so the assertions
	 * see what was really flushed; a missing file throws FileNotFoundException.
	 */
	private static Properties prefsFile(String nodeName) throws IOException {
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(new File(settings, nodeName + ".prefs"))) {
			properties.load(in);
		}
		return properties;
	}

	@Test
	public void nodePathsFollowScopeProjectAndPath() throws Exception {
		Log4ePreferences preferences = new Log4ePreferences("n", "paths");
		// The instance path ignores the project argument, while a project path nests the project
		// name and extra path segments; a blank project name like " " falls back to /project/n.
		assertEquals("/instance/n", preferences.getPreferencesNode("instance", "p1").absolutePath());
		assertEquals("/project/p1/n/a", preferences.getPreferencesNode("project", "p1", "a").absolutePath());
		assertEquals("/project/n", preferences.getPreferencesNode("project", " ").absolutePath());
	}

	@Test
	public void storedSettingsAreWrittenAndLoaded() throws Exception {
		Log4ePreferences preferences = new Log4ePreferences("stored", "stored");
		preferences.storeSettings(Collections.singletonMap("level", "DEBUG"), Log4ePreferences.SCOPE_INSTANCE);
		assertEquals("DEBUG", prefsFile("stored").getProperty("level"));
		assertEquals("DEBUG", preferences.getDefaultProperties().getProperty("level"));
	}

	@Test
	public void removedPropertyIsGoneFromTheFile() throws Exception {
		Log4ePreferences preferences = new Log4ePreferences("removed", "removed");
		// Two keys are stored so that, after one is removed, the other proves the file was
		// rewritten rather than dropped.
		preferences.storeSettings(Map.of("level", "INFO", "format", "%m"), Log4ePreferences.SCOPE_INSTANCE);
		preferences.removeProperty("level", Log4ePreferences.SCOPE_INSTANCE, null);
		Properties written = prefsFile("removed");
		assertEquals("%m", written.getProperty("format"));
		assertFalse(written.containsKey("level"));
		assertFalse(preferences.getDefaultProperties().containsKey("level"));
	}

	@Test
	public void failedFlushIsThrown() throws Exception {
		Log4ePreferences preferences = new Log4ePreferences("failed", "failed");
		// Writes the node once first, so the failure below comes from the flush and not from a
		// missing node.
		preferences.storeSettings(Collections.singletonMap("level", "INFO"), Log4ePreferences.SCOPE_INSTANCE);
		File moved = new File(settings.getParentFile(), "moved");
		// Replaces the .settings folder with an empty plain file of the same name, so no .prefs
		// file can be created inside it.
		assertTrue(settings.renameTo(moved));
		assertTrue(settings.createNewFile());
		try {
			preferences.storeSettings(Collections.singletonMap("level", "WARN"), Log4ePreferences.SCOPE_INSTANCE);
			fail("flush into a plain file succeeded");
		} catch (PreferenceException expected) {
			// the .settings folder is a plain file, so the node can not be written
		} finally {
			// Restores the real folder even when the test fails, since later tests read their
			// .prefs files from it.
			assertTrue(settings.delete());
			assertTrue(moved.renameTo(settings));
		}
	}
}
