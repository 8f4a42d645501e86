// Stand-in for androidx core's window insets wrapper, passed through the insets listener.
package s;

public class l0_2 {
}
