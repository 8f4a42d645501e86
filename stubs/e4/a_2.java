// Stand-in for Firebase's library version entry, the kind of instance SwitchFunction 23 gathers from the container.
package e4;

public class a_2 {
}
