// Stand-in for Firebase's obfuscated push message (c4.w_2): the received bundle (a) and its data map, built on first read (b).
package c4;

import android.os.Bundle;

import maps.MessageDataMap;

public class w_2 {
    public Bundle a;
    public MessageDataMap b;

    public w_2(Bundle a) {
        this.a = a;
    }
}
