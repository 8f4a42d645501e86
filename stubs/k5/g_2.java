// Stand-in for an ad SDK's object passed to com.vungle.ads.internal.ui.c_2.b (DispatchRunnable default).
package k5;

public class g_2 {
}
