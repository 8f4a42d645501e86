/*
 * Turns a stored key into display text. DispatchRunnable uses it to show favorite names.
 */
package app.ui;

public interface StringNormalizer {
    String normalize(String key);
}
