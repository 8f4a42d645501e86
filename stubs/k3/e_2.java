// Stand-in for Firebase's component factory: builds a component from the container.
package k3;

public interface e_2 {
    Object a(a3.d_2 container);
}
