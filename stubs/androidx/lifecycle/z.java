// Stand-in for an obfuscated androidx.lifecycle Runnable (z): kind 2 hides the given view (an offer
// image whose download failed); kind 3 rethrows the given exception as a RuntimeException.
package androidx.lifecycle;

import android.view.View;

public final class z implements Runnable {
    public final Object a;
    public final int kind;

    public z(Object a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((View) a).setVisibility(View.GONE);
        } else {
            throw new RuntimeException((Throwable) a);
        }
    }
}
