/*
 * Called with each value that a SmartObservable sets or sends again, null included.
 */
package com.sydato.android.model;

public interface SmartObserver<T> {
    void update(T data);
}
