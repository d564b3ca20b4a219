/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

public class Element {
    private final String kind;

    private Element(String kind) {
        this.kind = kind;
    }

    public static Element F32(RenderScript rs) {
        return new Element("F32");
    }

    public static Element U8_3(RenderScript rs) {
        return new Element("U8_3");
    }

    public static Element BOOLEAN(RenderScript rs) {
        return new Element("BOOLEAN");
    }

    public static Element U8_4(RenderScript rs) {
        return new Element("U8_4");
    }

    public boolean isCompatible(Element other) {
        return kind.equals(other.kind);
    }
}
