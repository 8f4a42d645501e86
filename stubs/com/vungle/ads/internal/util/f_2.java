// Stand-in for a Vungle SDK callback that supplies an ObjectInputStream for a stream.
package com.vungle.ads.internal.util;

import java.io.InputStream;
import java.io.ObjectInputStream;

public interface f_2 {
    ObjectInputStream provideObjectInputStream(InputStream inputStream);
}
