/*
 * Links a child object to its parent object.
 */
package com.sydato.android.controller.sync.local.map;

public interface Composer<P, C> {

    void compose(C child, P parent);

}
