/*
 * Blurs bitmaps and view snapshots with RenderScript's intrinsic blur. init must run before
 * getInstance, which throws otherwise; init creates the single instance and its RenderScript
 * context. blurView draws a view into a scaled bitmap through captureView and then passes it to
 * blur, which writes the result back into that same bitmap.
 */
package template.list.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;

/**
 * @ Description: 高斯模糊工具类
 */
public class BlurKit {
    public static BlurKit instance;

    public RenderScript renderScript;

    public static BlurKit getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }

        return instance;
    }

    /**
     * Later calls return early, so the context given first is the one RenderScript keeps.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }

        instance = new BlurKit();
        instance.renderScript = RenderScript.create(context);
    }

    /**
     * 对图片做模糊处理，结果写回传入的图片
     *
     * @param bmp    原始图片
     * @param radius 模糊半径
     * @return 模糊处理过的图片
     */
    public Bitmap blur(Bitmap bmp, int radius) {
        //参数检查
        if (bmp == null) {
            return null;
        }
        // outb is the caller's bitmap, so output.copyTo overwrites the original pixels instead of
        // making a copy.
        Bitmap outb = bmp;

        //做模糊处理
        Allocation input = Allocation.createFromBitmap(renderScript, bmp);
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        // Element.U8_4 is four 8-bit channels, matching ARGB_8888 bitmaps such as those from
        // captureView.
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(output);

        output.copyTo(outb);
        //资源释放
        input.destroy();
        output.destroy();
        blur.destroy();      //模糊完毕
        return outb;
    }

    /**
     * 对view做模糊处理
     *
     * @param v      要模糊的view
     * @param radius 模糊半径
     * @param scale  截图缩放比例
     * @return 模糊处理过的图片
     */
    public Bitmap blurView(View v, int radius, float scale) {
        //将View画成bitmap
        Bitmap bmp = captureView(v, scale);
        return blur(bmp, radius);
    }

    public final Bitmap captureView(View v, float scale) {
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0) {
            return null;
        }
        // Sizes truncate toward zero. A 1080x1920 view at scale 0.25 gives 270x480, while a
        // 3-pixel width at that scale gives 0, and createBitmap then throws.
        int width = (int) (v.getWidth() * scale);
        int height = (int) (v.getHeight() * scale);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        canvas.setMatrix(matrix);
        v.draw(canvas);
        return bitmap;
    }
}
