/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

import java.nio.ByteBuffer;

public class FieldPacker {
    private final ByteBuffer data;

    public FieldPacker(int length) {
        data = ByteBuffer.allocate(length);
    }

    public void addU8(Short3 v) {
        // Casts without the library's 0 to 255 range check.
        data.put((byte) v.x).put((byte) v.y).put((byte) v.z);
    }

    public void addBoolean(boolean v) {
        data.put((byte) (v ? 1 : 0));
    }

    public void reset() {
        data.clear();
    }
}
