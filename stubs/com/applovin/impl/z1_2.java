// Stand-in for an internal AppLovin SDK class (obfuscated name): its forwards take the app's arguments; with no ad served here, nothing follows from them.
package com.applovin.impl;

import java.util.List;

import org.json.JSONObject;

public class z1_2 {
    public static void a(z1_2 loader, String key, y1_2 request, JSONObject json) {}

    public static void b(z1_2 loader, y1_2 request, List results) {}
}
