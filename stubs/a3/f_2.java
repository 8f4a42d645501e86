// Stand-in for the transport runtime's transport context builder: p sets the backend name, c the extras,
// d the priority; c() builds the v2.i_2.
package a3;

public final class f_2 {
    public String b;
    public byte[] c;
    public f3.a_2 d;

    public f_2 p(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        b = backendName;
        return this;
    }

    public v2.i_2 c() {
        if (b == null || d == null) {
            throw new IllegalStateException("Missing required properties:" + (b == null ? " backendName" : "")
                    + (d == null ? " priority" : ""));
        }
        return new v2.i_2(b, c, d);
    }
}
