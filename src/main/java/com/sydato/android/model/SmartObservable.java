package com.sydato.android.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds a value and tells each observer the value whenever it is set or notified; an observer
 * that comes while there is a value hears it at once.
 */
public class SmartObservable<T> {

    /**
     * The copy-on-write list lets observers add or remove themselves while being notified.
     */
    private final CopyOnWriteArrayList<SmartObserver<T>> observers = new CopyOnWriteArrayList<SmartObserver<T>>();
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        notifyObservers();
    }

    public void clearData() {
        // Current observers hear null here, while an observer added later hears nothing.
        setData(null);
    }

    public void notifyObservers() {
        for (SmartObserver<T> observer : observers) {
            observer.update(data);
        }
    }

    public void addObserver(SmartObserver<T> observer) {
        // A duplicate observer is ignored and is not told again.
        if (observers.addIfAbsent(observer) && data != null) {
            observer.update(data);
        }
    }

    public void deleteObserver(SmartObserver observer) {
        observers.remove(observer);
    }

    public void deleteObservers() {
        observers.clear();
    }
}
