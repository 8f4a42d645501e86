// Stand-in for Firebase's shared library version registry: one instance, created lazily by SwitchFunction 23.
package e4;

public final class c_2 {
    public static volatile c_2 c;

    public c_2(int unused) {
    }
}
