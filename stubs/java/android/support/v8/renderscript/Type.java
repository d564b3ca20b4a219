/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

public class Type {
    private final Element element;
    private final int x;
    private final int y;

    Type(Element element, int x, int y) {
        this.element = element;
        this.x = x;
        this.y = y;
    }

    public Element getElement() {
        return element;
    }

    public int getCount() {
        return x * y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return 0;
    }

    public boolean hasFaces() {
        return false;
    }

    public boolean hasMipmaps() {
        return false;
    }
}
