// Stand-in for the AppLovin SDK's EventServiceImpl: its forwards take the app's arguments; with no ad served here, nothing follows.
package com.applovin.impl.sdk;

import java.util.Map;

public class EventServiceImpl {
    public static void b(EventServiceImpl service, String event, Map parameters, Map extra) {}

    public static void a(EventServiceImpl service, String event, Map parameters, boolean flag) {}
}
