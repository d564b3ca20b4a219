/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

public class Short3 {
    public short x;
    public short y;
    public short z;

    public Short3(short x, short y, short z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
