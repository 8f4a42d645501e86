// Stand-in for an ad SDK's object passed to the Vungle load forwards (Action 16/17).
package e5;

public class b_2 {
}
