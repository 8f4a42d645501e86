// Stand-in for Firebase's component container: e(key) gives every registered instance for a key.
package a3;

import java.util.Set;

public interface d_2 {
    <T> Set<T> e(k3.q_2<T> key);
}
