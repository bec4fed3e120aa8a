/*
 * Fixed-capacity LIFO pool: release pushes onto an array stack and acquire pops the most recently
 * released item. release throws when the same instance, by identity, is already pooled, and
 * returns false when full; acquire returns null when empty.
 */
package pool;

public class BoundedPool<T> implements Pool<T> {

    private final Object[] items;
    private int size;

    public BoundedPool(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        items = new Object[size];
    }

    private boolean contains(T t) {
        for (int i = 0; i < size; i++) {
            if (items[i] == t) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean release(T instance) {
        if (contains(instance)) {
            throw new IllegalStateException("Already in the pool!");
        }
        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            final int i = size - 1;
            T instance = (T) items[i];
            // Clearing the slot drops the pool's reference to the handed-out instance.
            items[i] = null;
            size--;
            return instance;
        }
        return null;
    }
}
