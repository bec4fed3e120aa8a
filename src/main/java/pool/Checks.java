package pool;

public final class Checks {

    @SuppressWarnings("unchecked")
    public static <T> T requireNonNull(final T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
