/*
 * One class implements several single-method interfaces, so one instance can be passed wherever
 * any of them is wanted. Only a(container), apply and then switch on type; the other methods
 * ignore it. Type 23 builds an e4.b_2 over a lazily created shared e4.c_2. Type 1 lists transport
 * contexts that have pending events from SQLite. Type 2 makes then return 403.
 */
package app.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;

import com.applovin.impl.a3_2;
import com.applovin.impl.h3_2;
import com.applovin.impl.j3_2;
import com.applovin.impl.q2_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.v4;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Set;

public final class SwitchFunction implements UnaryFunction, c3.g_2, Continuation, f.a_2, h3_2.a_2, s.f_2, com.vungle.ads.internal.util.f_2, k3.e_2 {
    public final int type;

    public SwitchFunction(int type) {
        this.type = type;
    }

    @Override
    public final Object a(a3.d_2 container) {
        switch (this.type) {
            case 23:
                Set versions = container.e(k3.q_2.a(e4.a_2.class));
                // Lazily created shared registry
                e4.c_2 registry = e4.c_2.c;
                // The unlocked read avoids the lock once the registry exists. The second read
                // under the lock keeps two threads from each creating one.
                if (registry == null) {
                    synchronized (e4.c_2.class) {
                        registry = e4.c_2.c;
                        if (registry == null) {
                            registry = new e4.c_2(0);
                            e4.c_2.c = registry;
                        }
                    }
                }
                return new e4.b_2(versions, registry);
            default:
                return ExecutorsRegistrar.a.get();
        }
    }

    @Override
    public final Object a(Object input) {
        // Ignores type and always delegates to j3_2.b, with the input cast to Long.
        return j3_2.b((Long) input);
    }

    @Override
    public final Object apply(Object input) {
        switch (this.type) {
            case 1:
                // Transport contexts that still have pending events
                SQLiteDatabase database = (SQLiteDatabase) input;
                // The join with events drops contexts that have no events. DISTINCT lists each
                // remaining context once, however many events it has.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    while (cursor.moveToNext()) {
                        a3.f_2 builder = v2.i_2.a();
                        builder.p(cursor.getString(1));
                        builder.d = f3.a_2.b(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // extras is stored as Base64 text and decoded back to bytes. A NULL column
                        // stays null rather than becoming an empty array. Malformed text makes
                        // decode throw.
                        builder.c = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                        contexts.add(builder.c());
                    }
                    return contexts;
                } finally {
                    // The cursor is closed even when a row fails part way through.
                    cursor.close();
                }
            // From here on, the input is cast to v4 and passed to a static method chosen by type.
            // Types without their own case, such as 7, reach the default.
            case 6:
                return a3_2.h((v4) input);
            case 8:
                return q2_2.u((v4) input);
            case 9:
                return q2_2.y((v4) input);
            case 10:
                return q2_2.x((v4) input);
            case 11:
                return q2_2.v((v4) input);
            case 12:
                return q2_2.w((v4) input);
            case 13:
                return com.applovin.impl.sdk.ad.b_2.H((v4) input);
            case 14:
                return com.applovin.impl.sdk.ad.b_2.I((v4) input);
            case 15:
                return com.applovin.impl.sdk.ad.b_2.u((v4) input);
            case 16:
                return com.applovin.impl.sdk.ad.b_2.y((v4) input);
            case 17:
                return com.applovin.impl.sdk.ad.b_2.G((v4) input);
            case 18:
                return com.applovin.impl.sdk.ad.b_2.D((v4) input);
            case 19:
                return com.applovin.impl.sdk.ad.b_2.J((v4) input);
            default:
                return AppLovinNativeAdImpl.u((v4) input);
        }
    }

    @Override
    public final String b(String value) {
        // Returns the string unchanged, whatever type is.
        return value;
    }

    @Override
    public final s.l0_2 c(View view, s.l0_2 insets) {
        return com.vungle.ads.internal.ui.a_2.a(view, insets);
    }

    @Override
    public final ObjectInputStream provideObjectInputStream(InputStream inputStream) {
        return com.vungle.ads.internal.util.g_2.a(inputStream);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        int result;
        switch (this.type) {
            case 2:
                result = 403;
                return Integer.valueOf(result);
            default:
                result = -1;
                return Integer.valueOf(result);
        }
    }
}
