/*
 * Contract LoadingDrawable uses to start, stop, reset, set a bitmap on and draw its animation.
 */
package loading.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public interface LoadingRenderer {

    void start();

    void stop();

    void reset();

    void setBitmap(Bitmap bitmap);

    void draw(Canvas canvas, Paint paint);
}
