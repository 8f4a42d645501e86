// Stand-in for the transport runtime's event priority; b(int) reads the number stored in the database.
package f3;

public enum a_2 {
    DEFAULT, LOW, HIGH;

    public static a_2 b(int value) {
        a_2[] all = values();
        if (value < 0 || value >= all.length) {
            throw new IllegalArgumentException("Unknown priority " + value);
        }
        return all[value];
    }
}
