package cc.ralveria.reader.bookstore;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurTransformation implements com.squareup.picasso.Transformation {


    RenderScript rs;

    public BlurTransformation(Context context) {
        super();
        rs = RenderScript.create(context);

    }

    /**
     * Picasso 每张图片的唯一标识，
     * */
    @Override
    public String key() {
        return "blur";
    }

    /**
     * 图片处理方法
     * */
    @Override
    public Bitmap transform(Bitmap bitmap) {

        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                rs,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(25f);

        // Start the ScriptIntrinisicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        input.destroy();
        output.destroy();
        script.destroy();

        bitmap.recycle();

        return blurredBitmap;
    }
}
