// Stand-in for Firebase's qualified component key; a(type) makes the key of a type with no qualifier.
package k3;

public final class q_2<T> {
    public final Class<T> type;

    private q_2(Class<T> type) {
        this.type = type;
    }

    public static <T> q_2<T> a(Class<T> type) {
        return new q_2<>(type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q_2<?> other && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}
