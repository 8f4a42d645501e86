// Stand-in for the androidx compat big-text notification style (obfuscated k.p_2): b is the big text.
package k;

public class p_2 {
    public CharSequence b;
}
