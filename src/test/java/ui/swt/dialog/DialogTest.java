/*
 * One Display serves the whole class, while each test gets a fresh shell with a two-column grid
 * that is disposed after it, so widgets never leak between tests. The tests check the label,
 * selection and listener of CheckBoxField, where merged and standalone fields place their controls
 * and what disabling affects, and the bounds, dialog-unit and rectangle helpers of DialogUtils.
 */
package ui.swt.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DialogTest {

    private static Display display;

    private Shell shell;

    @BeforeClass
    public static void createDisplay() {
        display = new Display();
    }

    @AfterClass
    public static void disposeDisplay() {
        display.dispose();
    }

    @Before
    public void createShell() {
        shell = new Shell(display);
        shell.setLayout(new GridLayout(2, false));
    }

    @After
    public void disposeShell() {
        shell.dispose();
    }

    @Test
    public void checkBoxCarriesLabelSelectionAndListener() {
        // An array lets the anonymous listener increment a count that the test can read
        // afterwards.
        final int[] selections = new int[1];
        CheckBoxField field = new CheckBoxField(shell, "Log", true, new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                selections[0]++;
            }
        });
        assertEquals("Log", field.getCheckBox().getText());
        assertTrue(field.isSelected());
        // Fires the selection event synchronously without user input; a count of exactly 1 shows
        // the listener was added once.
        field.getCheckBox().notifyListeners(SWT.Selection, new Event());
        assertEquals(1, selections[0]);
        // The two-argument constructor leaves the check box unselected.
        assertFalse(new CheckBoxField(shell, "No listener").isSelected());
    }

    @Test
    public void mergedFieldPutsCheckBoxInTheParent() {
        CheckBoxField merged = new CheckBoxField(shell, "merged", false, null, true);
        CheckBoxField own = new CheckBoxField(shell, "own");
        assertSame(shell, merged.getCheckBox().getParent());
        assertNotSame(shell, own.getCheckBox().getParent());
        // A standalone field's composite is created directly inside the shell.
        assertSame(shell, own.getCheckBox().getParent().getParent());
        merged.setEnabled(false);
        own.setEnabled(false);
        assertFalse(merged.getCheckBox().getEnabled());
        // Disabling a merged field disables only its check box and leaves the shell enabled, while
        // a standalone field disables its whole composite.
        assertTrue(shell.getEnabled());
        assertFalse(own.getCheckBox().getParent().getEnabled());
    }

    @Test
    public void boundsAreThePrimaryMonitors() {
        // A null shell yields null bounds instead of an exception.
        assertNull(DialogUtils.getBounds(null));
        assertEquals(display.getPrimaryMonitor().getBounds(), DialogUtils.getBounds(shell));
    }

    @Test
    public void dialogUnitsFollowTheFont() {
        // The GC measures the shell's own font and is disposed at once because it holds a native
        // resource.
        GC gc = new GC(shell);
        gc.setFont(shell.getFont());
        FontMetrics metrics = gc.getFontMetrics();
        gc.dispose();
        // One vertical dialog unit is an eighth of the font height and one horizontal unit a
        // quarter of the average character width, so 8 and 4 units map to exactly one height and
        // one width.
        assertEquals(metrics.getHeight(), DialogUtils.convertVerticalDLUsToPixels(shell, 8));
        assertEquals(metrics.getAverageCharWidth(), DialogUtils.convertHorizontalDLUsToPixels(shell, 4));
    }

    @Test
    public void rectangleEndsAtTheBottomRightCorner() {
        Rectangle rectangle = DialogUtils.createRectangle(new Point(10, 20), new Point(110, 220));
        // Corners (10, 20) and (110, 220) give width 110 - 10 = 100 and height 220 - 20 = 200.
        assertEquals(new Rectangle(10, 20, 100, 200), rectangle);
    }
}
