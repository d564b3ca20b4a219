package com.sydato.android.core.sync.local.list;

/**
 * Finds the stored item that a received item stands for; null when there is none.
 */
public interface ItemMatcher<T> {
    /**
     * The argument is the received item; the result is the stored one, or null.
     */
    T getMatching(T item);
}
