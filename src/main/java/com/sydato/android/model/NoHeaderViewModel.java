/*
 * DetailsHeaderViewModel preset with two null references, a false flag and 0.
 */
package com.sydato.android.model;

public class NoHeaderViewModel extends DetailsHeaderViewModel {

    public NoHeaderViewModel() {
        super(null, null, false, 0);
    }

}
