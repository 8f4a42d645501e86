// Stand-in for Firebase's user-agent component: the library versions from the container and the shared registry.
package e4;

import java.util.Set;

public final class b_2 {
    public final Set<a_2> versions;
    public final c_2 registry;

    public b_2(Set<a_2> versions, c_2 registry) {
        this.versions = versions;
        this.registry = registry;
    }
}
