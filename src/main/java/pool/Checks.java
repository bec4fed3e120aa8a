/*
 * Static null check: throws NullPointerException, otherwise returns its argument unchanged.
 */
package pool;

public final class Checks {

    public static <T> T requireNonNull(final T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
