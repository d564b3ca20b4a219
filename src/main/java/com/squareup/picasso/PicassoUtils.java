package com.squareup.picasso;

/**
 * Some utility method for {@link com.squareup.picasso.Picasso}
 */
public class PicassoUtils {
    /**
     * Lives in Picasso's package to reach its non-public cache field.
     */
    public static void clearMemoryCache(Picasso self) {
        // Null cache means nothing to clear, so no-op.
        if (self.cache != null) {
            self.cache.clear();
        }
    }
}
