package maps;

import java.util.HashMap;

/** The data of a push message: text values by key. */
public class MessageDataMap extends HashMap<String, String> {
}
