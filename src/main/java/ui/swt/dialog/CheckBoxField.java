/*
 * Wraps an SWT check box in a one-column composite as a dialog field whose label becomes the check
 * box caption. The two shorter constructors delegate to the full one with unselected, no-listener
 * and unmerged defaults, and later calls read or change the same Button.
 */
package ui.swt.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class CheckBoxField extends LabeledField {
    protected Button checkBox;
    
    public CheckBoxField(Composite composite, String label) {
        this(composite, label, false, null);
    }
    public CheckBoxField(Composite composite, String label, boolean selected, SelectionListener listener) {
        this(composite, label, selected, listener, false);
    }
    public CheckBoxField(Composite parent, String label, boolean selected, SelectionListener listener, boolean merged) {
        super(label, merged);
        // init must run before the next two calls, because they use checkBox, which stays null
        // until init creates it.
        init(parent);
        setSelected(selected);
        addSelectionListener(listener);
    }
    protected void init(Composite parent) {
        composite = createComposite(parent, 1, GridData.FILL_HORIZONTAL);

        checkBox = new Button(composite, SWT.CHECK | SWT.LEFT);
        GridData layoutData = new GridData();
        layoutData.horizontalSpan = 2;
        checkBox.setLayoutData(layoutData);
        checkBox.setFont(parent.getFont());
        
        checkBox.setText(label);
        checkBox.setFont(parent.getFont());
    }
    public void setSelected(boolean selected) {
        checkBox.setSelection(selected);
    }
    public boolean isSelected() {
        return checkBox.getSelection();
    }
    public void addSelectionListener(SelectionListener listener) {
        // A null listener is ignored, so the shorter constructors can pass null.
        if (listener != null) {
            checkBox.addSelectionListener(listener);
        }
    }
    public void setEnabled(boolean enable) {
        // Disables both the base field and the check box itself.
        super.setEnabled(enable);
        checkBox.setEnabled(enable);
    }
    public Button getCheckBox() {
        return this.checkBox;
    }
    public void setCheckBox(Button checkBox) {
        this.checkBox = checkBox;
    }

}
