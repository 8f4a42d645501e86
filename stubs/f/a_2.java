// Stand-in for an SDK's function callback (SwitchFunction.apply).
package f;

public interface a_2 {
    Object apply(Object input);
}
