// Stand-in for an internal AppLovin SDK entry (obfuscated name) ordered by priority.
package com.applovin.impl;

public class p7 {
    public final int priority;

    public p7(int priority) {
        this.priority = priority;
    }
}
