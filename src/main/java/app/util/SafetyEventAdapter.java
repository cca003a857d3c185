package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import kotlin.jvm.internal.Intrinsics;

public final class SafetyEventAdapter extends SafetyEventListener {
  public final Context context;

  public SafetyEventAdapter(Context context) {
    this.context = context;
  }

  @Override
  public void onCallClick(int i, String str) {
    // Empty numbers are dropped here as well as in dial; i is unused.
    if (!TextUtils.isEmpty(str)) {
      DialogFactory.INSTANCE.dial(str);
    }
  }

  @Override
  public void onDisplayImage(ImageView imageView, String str) {
    Intrinsics.checkParameterIsNotNull(imageView, "imageView");
    // Glide.with(imageView) ties the load to that view's lifecycle. A null url (an entry without
    // an icon) leaves the view empty.
    Glide.with(imageView).load(str).into(imageView);
  }

  @Override
  public void onOpenWebView(String str, String str2, int i) {
    WebNavigator.INSTANCE.openWebPage(this.context, str2, str);
  }
}
