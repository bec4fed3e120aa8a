/*
 * Checks a bounded pool of reusable objects: releases are kept up to the capacity and refused with
 * false beyond it, acquire hands them back newest first and gives null when empty, a held instance
 * can't be released twice, and capacity 0 is rejected.
 */
package pool;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoundedPoolTest {

    @Test
    public void acquireReturnsTheMostRecentlyReleased() {
        Pool<Object> pool = new BoundedPool<>(2);
        assertNull(pool.acquire());
        Object a = new Object();
        Object b = new Object();
        assertTrue(pool.release(a));
        assertTrue(pool.release(b));
        // Capacity 2 is already filled by a and b, so this third release is refused and evicts
        // nothing.
        assertFalse(pool.release(new Object()));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
    }

    @Test
    public void pooledInstanceCannotBeReleasedTwice() {
        Pool<Object> pool = new BoundedPool<>(2);
        Object a = new Object();
        pool.release(a);
        assertThrows(IllegalStateException.class, () -> pool.release(a));
    }

    @Test
    public void sizeMustBePositive() {
        assertThrows(IllegalArgumentException.class, () -> new BoundedPool<Object>(0));
    }

    @Test
    public void requireNonNullRefusesNull() {
        Object a = new Object();
        assertSame(a, Checks.requireNonNull(a));
        assertThrows(NullPointerException.class, () -> Checks.requireNonNull(null));
    }
}
