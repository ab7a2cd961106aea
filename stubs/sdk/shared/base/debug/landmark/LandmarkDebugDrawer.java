// Stand-in for the maker's shared SDK debug drawer (sdk.shared.base.debug.landmark.LandmarkDebugDrawer):
// for debug builds, marks the landmark points on a copy of the image, saved beside it as
// "<image>_landmark.png", with the extra info written in its corner.
package sdk.shared.base.debug.landmark;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class LandmarkDebugDrawer {

    public static void draw(List<Float> points, String imagePath, String extraInfo) throws IOException {
        Bitmap image = BitmapFactory.decodeFile(imagePath);
        if (image == null || points == null) {
            return;
        }
        Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(copy);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        for (int i = 0; i + 1 < points.size(); i += 2) {
            canvas.drawCircle(points.get(i), points.get(i + 1), 3, paint);
        }
        if (extraInfo != null) {
            paint.setTextSize(24);
            canvas.drawText(extraInfo, 8, 32, paint);
        }
        try (FileOutputStream out = new FileOutputStream(imagePath + "_landmark.png")) {
            copy.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
