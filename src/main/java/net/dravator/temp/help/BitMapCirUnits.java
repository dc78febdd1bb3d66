/*
 * Crops a bitmap to a centered circle for avatars, through one lazily created shared instance.
 */
package net.dravator.temp.help;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 图片裁成圆形 (头像)
 */
public class BitMapCirUnits {

    private static BitMapCirUnits ins;

    public static BitMapCirUnits getIns() {
        if (ins == null) {
            ins = new BitMapCirUnits();
        }
        return ins;
    }

    public Bitmap doHandle(Bitmap src) {
        int size = Math.min(src.getWidth(), src.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps source pixels only where the circle was painted, and negative offsets
        // center the longer side, e.g. a 200x100 source gives a 100-pixel square drawn from x -50.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, (size - src.getWidth()) / 2f, (size - src.getHeight()) / 2f, paint);
        return out;
    }
}
