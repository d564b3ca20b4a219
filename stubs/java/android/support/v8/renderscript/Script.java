/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

public class Script {
    public static final class FieldID {
    }

    public static final class KernelID {
    }

    public static final class LaunchOptions {
    }

    /**
     * Values are dropped; the library passes them to the script.
     */
    protected void setVar(int index, float v) {
    }

    protected void setVar(int index, FieldPacker v) {
    }

    protected void setVar(int index, FieldPacker v, Element e, int[] dims) {
    }

    protected FieldID createFieldID(int slot, Element e) {
        return new FieldID();
    }

    protected KernelID createKernelID(int slot, int sig, Element ein, Element eout) {
        return new KernelID();
    }

    protected void forEach(int slot, Allocation ain, Allocation aout, FieldPacker v, LaunchOptions sc) {
        ain.copyTo(aout.bitmap);
    }
}
