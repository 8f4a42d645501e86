// Stand-in for an obfuscated androidx.lifecycle observer interface (p_2), a marker with no callbacks.
package androidx.lifecycle;

public interface p_2 {
}
