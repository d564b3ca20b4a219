/*
 * Applies an image to a target; the factory builds one from a source.
 */
package com.sydato.android.folderview.view;

public interface ImageSource<TARGET> {

    void set(TARGET target);

    public interface Factory<TARGET, SOURCE> {
        ImageSource<TARGET> build(SOURCE source);
    }
}
