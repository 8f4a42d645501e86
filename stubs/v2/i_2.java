// Stand-in for the transport runtime's transport context: a value of backend name, extras and priority.
package v2;

import java.util.Arrays;
import java.util.Objects;

public final class i_2 {
    public final String backendName;
    public final byte[] extras;
    public final f3.a_2 priority;

    public i_2(String backendName, byte[] extras, f3.a_2 priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /** A new, empty builder. */
    public static a3.f_2 a() {
        return new a3.f_2();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof i_2 other && backendName.equals(other.backendName)
                && Arrays.equals(extras, other.extras) && priority == other.priority;
    }

    @Override
    public int hashCode() {
        return Objects.hash(backendName, Arrays.hashCode(extras), priority);
    }
}
