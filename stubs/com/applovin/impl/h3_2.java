// Stand-in for an internal AppLovin SDK class (obfuscated name): only its callback interface a_2 is used.
package com.applovin.impl;

public class h3_2 {
    public interface a_2 {
        Object a(Object value);
    }
}
