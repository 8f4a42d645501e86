package strings;

/** Takes a string; handle(handler, s) hands the string to the handler. */
public interface StringHandler {
    void accept(String s);

    static void handle(StringHandler handler, String s) {
        handler.accept(s);
    }
}
