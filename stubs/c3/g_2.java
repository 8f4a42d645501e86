// Stand-in for an SDK's string mapping callback (SwitchFunction.b).
package c3;

public interface g_2 {
    String b(String value);
}
