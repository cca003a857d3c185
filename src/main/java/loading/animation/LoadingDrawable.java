/*
 * Draws an animated circular loading indicator as a stroked Drawable. The nested Builder gathers
 * stroke width, colors, timing and sweep limits, packs them into a LoadingSpec and constructs the
 * drawable. The drawable configures its Paint from the spec and creates a CircularRenderer. start
 * and stop flip the running flag and forward to the renderer, and draw delegates to the renderer
 * only while running. onBoundsChange keeps an inset drawing rectangle exposed through
 * getDrawingBounds, and scheduleInvalidate lets redraws be requested from any thread.
 */
package loading.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.PowerManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import app.pay.resources.ColorRes;
import app.pay.resources.DimenRes;

public class LoadingDrawable extends Drawable implements Animatable {

    /**
     * Handed to the renderer on every draw and returned by getPaint; setAlpha and setColorFilter
     * change it directly.
     */
    public Paint paint;
    public LoadingRenderer renderer;
    public Context context;
    /**
     * Final, so getDrawingBounds always hands out the same instance, which each bounds change
     * updates in place.
     */
    public final RectF bounds = new RectF();
    public LoadingSpec spec;
    /**
     * Set only by start and stop; draw checks it, so nothing is painted before start or after
     * stop.
     */
    public boolean running;

    /**
     * Builds the paint before creating the renderer, so renderer is non-null once construction
     * finishes and stop can be called before start.
     */
    public LoadingDrawable(Context context,PowerManager powerManager, LoadingSpec spec) {
        this.context = context;
        this.spec = spec;
        createPaint(spec);
        ensureRenderer();
    }
    /**
     * Reuses an existing paint, so calling it again reapplies a spec to the same object the
     * renderer receives in draw. strokeCap 1 picks ROUND and any other value BUTT, so the
     * builder's default 0 gives BUTT. The initial color is colors[0], so the color array needs at
     * least one element.
     */
    public Paint createPaint(LoadingSpec spec) {
        if(paint==null){
            paint = new Paint();
        }
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spec.strokeWidth);
        paint.setStrokeCap(spec.strokeCap==1 ? Paint.Cap.ROUND :Paint.Cap.BUTT);
        paint.setColor(spec.colors[0]);
        return paint;
    }
    public void resetRenderer(){
        if(renderer!=null){
            renderer.reset();
        }
    }
    public void setBitmap(Bitmap bitmap){
        if(renderer!=null){
            renderer.setBitmap(bitmap);
        }
    }
    public Paint getPaint() {
        return paint;
    }
    public RectF getDrawingBounds() {
        return bounds;
    }

    /**
     * Creates the renderer only once, so a start after stop resumes with the same renderer object.
     */
    public final void ensureRenderer() {
        if(renderer==null){
            renderer = new CircularRenderer(context, this, spec);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if(isRunning()) renderer.draw(canvas, paint);
    }

    /**
     * With no callback the drawable is not attached to anything that would redraw it, so the
     * animation is stopped, though invalidateSelf is still requested afterwards. On the main
     * thread invalidateSelf runs directly; from any other thread it is posted to the main thread
     * through MainThreadPoster.
     */
    public void scheduleInvalidate() {
        if(getCallback()==null){
            stop();
        }
        if(Looper.getMainLooper() == Looper.myLooper()){
            invalidateSelf();
        }else{
            MainThreadPoster.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            });
        }
    }

    /**
     * Always reports TRANSLUCENT, whatever the paint's alpha or color.
     */
    @Override
    @SuppressLint("WrongConstant")
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Shrinks the drawing rectangle by the full stroke width on each side; for example, bounds
     * 0,0,100,100 with stroke width 8 give 8,8,92,92.
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float strokeInset = spec.strokeWidth;
        this.bounds.left = bounds.left + strokeInset;
        this.bounds.right = bounds.right - strokeInset;
        this.bounds.top = bounds.top + strokeInset;
        this.bounds.bottom = bounds.bottom - strokeInset;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
    /**
     * The renderer is started before running becomes true, and the final invalidate triggers the
     * first draw that passes the running check.
     */
    @Override
    public void start() {
        ensureRenderer();
        renderer.start();
        running = true;
        invalidateSelf();
    }

    /**
     * Clears running first so any later draw paints nothing, then stops the renderer and
     * invalidates so the view redraws without the indicator.
     */
    @Override
    public void stop() {
        running = false;
        renderer.stop();
        invalidateSelf();
    }

    /**
     * Collects the settings for a LoadingSpec; build reads the fields only when it is called, so
     * setters must run before build.
     */
    public static class Builder {

        public Context context;
        public PowerManager powerManager;
        public float strokeWidth;
        public int[] colors;
        public float headScale;
        public float tailScale;
        public int durationMs;
        public int rotationDelay;
        public int strokeCap;
        public int repeatCount;
        public int minSweepAngle;
        public int maxSweepAngle;

        /**
         * Static, so every builder shares these interpolator instances; by default the start uses
         * the decelerating one and the end the linear one.
         */
        public static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
        public static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateEaseInterpolator();
        public Interpolator startInterpolator = DECELERATE_INTERPOLATOR;
        public Interpolator endInterpolator = LINEAR_INTERPOLATOR;

        public Builder(Context context) {
            this(context, false);
        }
        /**
         * isUserInEditMode selects fixed preview values, blue and a rotation delay of 20, instead
         * of the resource color and a delay of 0.
         */
        public Builder(Context context, boolean isUserInEditMode) {
            initialize(context,isUserInEditMode);
        }

        /**
         * Other defaults are a stroke width from a dimension resource, head and tail scale 1,
         * duration 300 ms, sweep from 20 to 300 degrees, repeat count 1 and stroke cap 0.
         */
        public final void initialize(Context context,boolean isUserInEditMode) {
            this.context = context;
            strokeWidth = context.getResources().getDimension(DimenRes.pay_loading_default_stroke_width);
            headScale = 1f;
            tailScale = 1f;

            if (isUserInEditMode) {
                colors = new int[] { Color.BLUE };
                rotationDelay = 20;
            } else {
                colors = new int[] { context.getResources().getColor(ColorRes.color_FC9153) };
                rotationDelay = 0;
            }
            durationMs = 300;
            minSweepAngle = 20;
            maxSweepAngle = 300;
            repeatCount = 1;
            powerManager =  LoadingUtils.getPowerManager(context);
        }

        /**
         * Values are validated by LoadingUtils.checkArgument before being stored.
         */
        public Builder setStrokeWidth(float strokeWidth) {
            LoadingUtils.checkArgument(strokeWidth, "StrokeWidth");
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setColors(int[] colors) {
            LoadingUtils.checkArgument(colors);
            this.colors = colors;
            return this;
        }

        /**
         * Replaces the colors with a one-element array without calling checkArgument.
         */
        public Builder setColor(int color){
            colors = new int[]{color};
            return this;
        }

        public Builder setHeadScale(float headScale) {
            LoadingUtils.checkArgument(headScale);
            this.headScale = headScale;
            return this;
        }

        public Builder setTailScale(float tailScale) {
            LoadingUtils.checkArgument(tailScale);
            this.tailScale = tailScale;
            return this;
        }

        public Builder setDurationMs(int durationMs) {
            LoadingUtils.checkArgument(durationMs);
            this.durationMs = durationMs;
            return this;
        }

        public Builder setRotationDelay(int rotationDelay) {
            LoadingUtils.checkArgument(rotationDelay);
            this.rotationDelay = rotationDelay;
            return this;
        }

        /**
         * No check is made; createPaint turns 1 into round caps and any other value into butt
         * caps.
         */
        public Builder setStrokeCap(int strokeCap) {
            this.strokeCap = strokeCap;
            return this;
        }

        /** The arc's shortest sweep, in degrees. */
        public Builder setMinSweepAngle(int minSweepAngle) {
            this.minSweepAngle = minSweepAngle;
            return this;
        }

        /** The arc's longest sweep, in degrees. */
        public Builder setMaxSweepAngle(int maxSweepAngle) {
            this.maxSweepAngle = maxSweepAngle;
            return this;
        }

        /**
         * Packs the current builder values into a new LoadingSpec on each call, so one builder can
         * produce several drawables.
         */
        public LoadingDrawable build() {
            LoadingSpec loadingSpec = new LoadingSpec(this.endInterpolator,
                this.startInterpolator, strokeWidth,colors,headScale,tailScale,
                rotationDelay,durationMs, repeatCount, strokeCap, minSweepAngle, maxSweepAngle);
            return new LoadingDrawable(context,powerManager,loadingSpec);
        }

    }

}
