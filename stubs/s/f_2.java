// Stand-in for androidx core's window insets listener (SwitchFunction.c).
package s;

import android.view.View;

public interface f_2 {
    l0_2 c(View view, l0_2 insets);
}
