// Stand-in for an internal AppLovin SDK class (obfuscated name); the app only passes it through.
package com.applovin.impl;

public class r4_2 {}
