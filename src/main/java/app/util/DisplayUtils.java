/*
 * Converts dp to pixels with rounding to the nearest value: 10 dp at density 2.75 gives 27.5 +
 * 0.5, which truncates to 28 px.
 */
package app.util;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayUtils {
  public static final DisplayUtils INSTANCE = new DisplayUtils();

  public final int dp2px(Context context, float dpValue) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    float scale = context.getResources().getDisplayMetrics().density;
    return (int)((dpValue * scale) + 0.5f);
  }
}
