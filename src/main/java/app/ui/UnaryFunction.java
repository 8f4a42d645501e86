package app.ui;

/** A one-argument function, as the SDK's callbacks take it. */
public interface UnaryFunction {
    Object a(Object value);
}
