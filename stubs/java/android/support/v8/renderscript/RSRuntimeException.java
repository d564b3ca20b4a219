/*
 * Stand-in for the RenderScript support library (a renderer, not served): a plain stand-in that
 * lets the project's code run. Allocations hold their bitmap; kernels copy input to output.
 */
package android.support.v8.renderscript;

public class RSRuntimeException extends RuntimeException {
    public RSRuntimeException(String message) {
        super(message);
    }
}
