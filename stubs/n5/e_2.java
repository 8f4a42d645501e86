// Stand-in for an ad SDK's object passed to com.vungle.ads.internal.o_2.a (Action 14).
package n5;

public class e_2 {
}
