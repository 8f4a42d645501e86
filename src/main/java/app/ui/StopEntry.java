package app.ui;

/**
 * Mutable holder for one search result, with a code, label, route and list position.
 */
public final class StopEntry
{
    public int code;

    public String label;

    public TransitRoute route;

    public int position;

}
