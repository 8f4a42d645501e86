package dispatch;

/** A direction of a line: its label (terminus), its key, and the indices of its stops in GeoData.trips. */
public final class AdOption {
    public String label;
    public String value;
    public int[] stopIndices;
}
