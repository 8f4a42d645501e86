package dispatch;

/** A direction of a line: its label (terminus), its key, and the indices of its stops in GeoData.stops. */
public final class AdOption {
    public String label;
    public String key;
    public int[] stopIndices;
}
