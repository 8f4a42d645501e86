package app.layout;

import android.content.Context;
import android.widget.LinearLayout;

/** Builds the plain containers of the screens. */
public final class LayoutFactory {
    private LayoutFactory() {
    }

    /** A LinearLayout of the given orientation (0 horizontal, 1 vertical). */
    public static LinearLayout newLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }
}
