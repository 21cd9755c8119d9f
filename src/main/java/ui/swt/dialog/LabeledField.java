package ui.swt.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class LabeledField {
    protected String label;
    protected boolean merged;
    protected Composite composite;

    public LabeledField(String label, boolean merged) {
        this.label = label;
        this.merged = merged;
    }
    /**
     * A merged field puts its controls straight into the parent's grid; any other gets a
     * composite of its own.
     */
    protected Composite createComposite(Composite parent, int numColumns, int gridDataStyle) {
        if (merged) {
            // Returning the parent makes the subclass's controls take columns in the parent's own
            // grid.
            return parent;
        }
        Composite fieldComposite = new Composite(parent, SWT.NONE);
        fieldComposite.setLayout(new GridLayout(numColumns, false));
        fieldComposite.setLayoutData(new GridData(gridDataStyle));
        fieldComposite.setFont(parent.getFont());
        return fieldComposite;
    }
    /**
     * A merged field leaves the parent alone; its subclass enables its own controls.
     */
    public void setEnabled(boolean enable) {
        // Disabling the field's composite disables every control inside it; for a merged field
        // that would be the shared parent, which must stay enabled.
        if (!merged) {
            composite.setEnabled(enable);
        }
    }
}
