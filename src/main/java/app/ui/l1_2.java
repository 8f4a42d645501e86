package app.ui;

/** A one-argument function, as the SDK's callbacks take it. */
public interface l1_2 {
    Object a(Object value);
}
