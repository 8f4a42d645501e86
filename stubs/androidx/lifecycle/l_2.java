// Stand-in for an obfuscated androidx.lifecycle type (l_2) that is only passed along to the ad SDK.
package androidx.lifecycle;

public interface l_2 {
}
