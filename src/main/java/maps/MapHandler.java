package maps;

import java.util.HashMap;

/** Takes a map; handle(handler, map) hands the map to the handler. */
public interface MapHandler {
    void accept(HashMap map);

    static void handle(MapHandler handler, HashMap map) {
        handler.accept(map);
    }
}
