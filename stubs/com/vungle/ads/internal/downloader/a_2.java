// Stand-in for a Vungle SDK downloader object, passed to the load forwards.
package com.vungle.ads.internal.downloader;

public class a_2 {
}
