/*
 * Contract for pools that hand out instances and take them back.
 */
package pool;

public interface Pool<T> {
    T acquire();
    boolean release(T instance);
}
