// Stand-in for an internal AppLovin SDK comparator (obfuscated name): orders p7 entries by priority.
package com.applovin.impl;

public class o7 {
    public static int b(p7 first, p7 second) {
        return Integer.compare(first.priority, second.priority);
    }
}
