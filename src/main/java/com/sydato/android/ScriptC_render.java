/*
 * Java binding for a compiled RenderScript script that is loaded from the raw resource named
 * "render". It mirrors six exported script globals and launches two per-pixel kernels, fade and
 * gradient, over RGBA byte allocations. Each setter pushes its value into the script's slot with
 * setVar and caches it in a Java field, so each getter returns the last value set and never reads
 * back from the script. Before dispatching, both kernel launchers check the element type and the
 * dimensions of the input and output allocations.
 */
package com.sydato.android;

import android.content.res.Resources;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.FieldPacker;
import android.support.v8.renderscript.RSRuntimeException;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.Script;
import android.support.v8.renderscript.ScriptC;
import android.support.v8.renderscript.Short3;
import android.support.v8.renderscript.Type;

public class ScriptC_render extends ScriptC {
    private static final String __rs_resource_name = "render";
    // Constructor
    public  ScriptC_render(RenderScript rs) {
        // Looks up the resource id by name under the raw type of the application's package;
        // getIdentifier returns 0 when no such resource exists.
        this(rs,
             rs.getApplicationContext().getResources(),
             rs.getApplicationContext().getResources().getIdentifier(
                 __rs_resource_name, "raw",
                 rs.getApplicationContext().getPackageName()));
    }

    /**
     * Lets the caller pass the Resources object and the resource id directly instead of resolving
     * them by name.
     */
    public  ScriptC_render(RenderScript rs, Resources resources, int id) {
        super(rs, resources, id);
        // These Element objects are created once per RenderScript context and reused for packing
        // vector globals and for the type checks in the kernel launchers.
        __F32 = Element.F32(rs);
        __U8_3 = Element.U8_3(rs);
        __BOOLEAN = Element.BOOLEAN(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __F32;
    private Element __U8_3;
    private Element __BOOLEAN;
    private Element __U8_4;
    private FieldPacker __rs_fp_U8_3;
    private final static int mExportVarIdx_fade_amount = 0;
    /**
     * Java-side copy of the global, returned by the getter; it stays 0 until the setter runs.
     */
    private float mExportVar_fade_amount;
    /**
     * Synchronized, so the push to the script and the cache update are not interleaved with
     * another setter call on the same object.
     */
    public synchronized void set_fade_amount(float v) {
        setVar(mExportVarIdx_fade_amount, v);
        mExportVar_fade_amount = v;
    }

    public float get_fade_amount() {
        return mExportVar_fade_amount;
    }

    /**
     * The null second argument means the FieldID is not tied to a particular Allocation; the slot
     * index alone identifies the global.
     */
    public Script.FieldID getFieldID_fade_amount() {
        return createFieldID(mExportVarIdx_fade_amount, null);
    }

    private final static int mExportVarIdx_fade_color = 1;
    /**
     * Stays null until set_fade_color is called, so the getter returns null before then.
     */
    private Short3 mExportVar_fade_color;
    public synchronized void set_fade_color(Short3 v) {
        mExportVar_fade_color = v;
        // A three-component vector occupies four bytes in RenderScript, so the buffer is sized 4
        // even though only three values are written.
        FieldPacker fp = new FieldPacker(4);
        fp.addU8(v);
        // A one-entry dimension array of length 1 marks the global as a single U8_3 value, not an
        // array of them.
        int[] __dimArr = new int[1];
        __dimArr[0] = 1;
        setVar(mExportVarIdx_fade_color, fp, __U8_3, __dimArr);
    }

    public Short3 get_fade_color() {
        return mExportVar_fade_color;
    }

    public Script.FieldID getFieldID_fade_color() {
        return createFieldID(mExportVarIdx_fade_color, null);
    }

    private final static int mExportVarIdx_gradient_size = 2;
    private float mExportVar_gradient_size;
    /**
     * Same push-then-cache pattern as set_fade_amount, for slot 2.
     */
    public synchronized void set_gradient_size(float v) {
        setVar(mExportVarIdx_gradient_size, v);
        mExportVar_gradient_size = v;
    }

    public float get_gradient_size() {
        return mExportVar_gradient_size;
    }

    public Script.FieldID getFieldID_gradient_size() {
        return createFieldID(mExportVarIdx_gradient_size, null);
    }

    private final static int mExportVarIdx_gradient_offset = 3;
    private float mExportVar_gradient_offset;
    /**
     * Same push-then-cache pattern, for slot 3.
     */
    public synchronized void set_gradient_offset(float v) {
        setVar(mExportVarIdx_gradient_offset, v);
        mExportVar_gradient_offset = v;
    }

    public float get_gradient_offset() {
        return mExportVar_gradient_offset;
    }

    public Script.FieldID getFieldID_gradient_offset() {
        return createFieldID(mExportVarIdx_gradient_offset, null);
    }

    private final static int mExportVarIdx_gradient_color = 4;
    private Short3 mExportVar_gradient_color;
    /**
     * Packed like fade_color: three bytes in a four-byte buffer, sent to slot 4.
     */
    public synchronized void set_gradient_color(Short3 v) {
        mExportVar_gradient_color = v;
        FieldPacker fp = new FieldPacker(4);
        fp.addU8(v);
        int[] __dimArr = new int[1];
        __dimArr[0] = 1;
        setVar(mExportVarIdx_gradient_color, fp, __U8_3, __dimArr);
    }

    public Short3 get_gradient_color() {
        return mExportVar_gradient_color;
    }

    public Script.FieldID getFieldID_gradient_color() {
        return createFieldID(mExportVarIdx_gradient_color, null);
    }

    private final static int mExportVarIdx_gradient_vertical = 5;
    private boolean mExportVar_gradient_vertical;
    private FieldPacker __rs_fp_BOOLEAN;
    /**
     * The one-byte packer is reused across calls; reset rewinds it so each call writes its boolean
     * at offset 0 instead of past the previous value.
     */
    public synchronized void set_gradient_vertical(boolean v) {
        if (__rs_fp_BOOLEAN!= null) {
            __rs_fp_BOOLEAN.reset();
        } else {
            __rs_fp_BOOLEAN = new FieldPacker(1);
        }
        __rs_fp_BOOLEAN.addBoolean(v);
        setVar(mExportVarIdx_gradient_vertical, __rs_fp_BOOLEAN);
        mExportVar_gradient_vertical = v;
    }

    public boolean get_gradient_vertical() {
        return mExportVar_gradient_vertical;
    }

    public Script.FieldID getFieldID_gradient_vertical() {
        return createFieldID(mExportVarIdx_gradient_vertical, null);
    }

    private final static int mExportVarIdx_gradient_color_fade_in = 6;
    private boolean mExportVar_gradient_color_fade_in;
    private FieldPacker __rs_fp_F32;
    /**
     * Reuses the same packer as set_gradient_vertical, so the reset step is what keeps one
     * setter's byte from following the other's.
     */
    public synchronized void set_gradient_color_fade_in(boolean v) {
        if (__rs_fp_BOOLEAN!= null) {
            __rs_fp_BOOLEAN.reset();
        } else {
            __rs_fp_BOOLEAN = new FieldPacker(1);
        }
        __rs_fp_BOOLEAN.addBoolean(v);
        setVar(mExportVarIdx_gradient_color_fade_in, __rs_fp_BOOLEAN);
        mExportVar_gradient_color_fade_in = v;
    }

    public boolean get_gradient_color_fade_in() {
        return mExportVar_gradient_color_fade_in;
    }

    public Script.FieldID getFieldID_gradient_color_fade_in() {
        return createFieldID(mExportVarIdx_gradient_color_fade_in, null);
    }

    /**
     * Kernel slot numbers come from the order of kernels in the compiled script, and this wrapper
     * uses 1 for fade.
     */
    private final static int mExportForEachIdx_fade = 1;
    public Script.KernelID getKernelID_fade() {
        // The signature value 3 sets both the input bit (1) and the output bit (2), so the kernel
        // takes one input and one output allocation.
        return createKernelID(mExportForEachIdx_fade, 3, null, null);
    }

    /**
     * Passing null launch options makes the kernel run over the whole allocation.
     */
    public void forEach_fade(Allocation ain, Allocation aout) {
        forEach_fade(ain, aout, null);
    }

    /**
     * Both allocations must hold U8_4 elements, and their shapes must match; on any mismatch an
     * RSRuntimeException is thrown before the kernel is queued.
     */
    public void forEach_fade(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Verify dimensions
        Type tIn = ain.getType();
        Type tOut = aout.getType();
        // Every dimension must match exactly. For example, a 640x480 input paired with a 480x640
        // output has the same count but a different X, so it is rejected.
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.getZ() != tOut.getZ()) ||
            (tIn.hasFaces() != tOut.hasFaces()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between input and output parameters!");
        }
        // The null argument means no extra user data is passed to the kernel.
        forEach(mExportForEachIdx_fade, ain, aout, null, sc);
    }

    private final static int mExportForEachIdx_gradient = 2;
    public Script.KernelID getKernelID_gradient() {
        // Same input-plus-output signature as the fade kernel, for slot 2.
        return createKernelID(mExportForEachIdx_gradient, 3, null, null);
    }

    public void forEach_gradient(Allocation ain, Allocation aout) {
        forEach_gradient(ain, aout, null);
    }

    /**
     * Same type and dimension checks as forEach_fade, then dispatches the gradient kernel.
     */
    public void forEach_gradient(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        // Verify dimensions
        Type tIn = ain.getType();
        Type tOut = aout.getType();
        if ((tIn.getCount() != tOut.getCount()) ||
            (tIn.getX() != tOut.getX()) ||
            (tIn.getY() != tOut.getY()) ||
            (tIn.getZ() != tOut.getZ()) ||
            (tIn.hasFaces() != tOut.hasFaces()) ||
            (tIn.hasMipmaps() != tOut.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between input and output parameters!");
        }
        forEach(mExportForEachIdx_gradient, ain, aout, null, sc);
    }

}
