package app.util;

import android.content.Context;
import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayUtils {
  public static final DisplayUtils INSTANCE = new DisplayUtils();

  public final int dp2px(Context context, float dpValue) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Resources resources = context.getResources();
    Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
    float scale = resources.getDisplayMetrics().density;
    // Adds 0.5 before truncating, to round: 10dp at density 2.75 is 27.5, giving 28.
    return (int)((dpValue * scale) + 0.5f);
  }
}
