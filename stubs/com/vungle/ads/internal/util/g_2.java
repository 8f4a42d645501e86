// Stand-in for a Vungle SDK helper that opens an ObjectInputStream on a stream.
package com.vungle.ads.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.UncheckedIOException;

public class g_2 {
    public static ObjectInputStream a(InputStream in) {
        try {
            return new ObjectInputStream(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
