/*
 * Does work only once per edit, in afterTextChanged, by running the wrapped task; the before and
 * during callbacks do nothing in any mode.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

// Runs the wrapped task after each text change, whatever the mode.
public final class TextChangeListener implements TextWatcher {
    public final int mode;
    public final Runnable runnable;

    /**
     * The task must be a Action, or the first text change throws ClassCastException.
     */
    public TextChangeListener(Runnable onChange, int mode) {
        this.mode = mode;
        this.runnable = onChange;
    }

    /**
     * Android calls this after the Editable already holds the new text, so the task sees the
     * field's current contents.
     */
    @Override
    public void  afterTextChanged(Editable editable) {
        switch (mode) {
            case 0: {
                ((Action) runnable).run();
                return;
            }
            default: {
                ((Action) runnable).run();
                return;
            }
        }
    }

    @Override
    public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
        switch (mode) {
        }
    }

    @Override
    public void  onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
        }
    }

    private void ignoreFirstChange(CharSequence charSequence, int n, int n2, int n3) {
    }

    private void ignoreSecondChange(CharSequence charSequence, int n, int n2, int n3) {
    }

    private void ignoreThirdChange(CharSequence charSequence, int n, int n2, int n3) {
    }

    private void ignoreFourthChange(CharSequence charSequence, int n, int n2, int n3) {
    }
}
