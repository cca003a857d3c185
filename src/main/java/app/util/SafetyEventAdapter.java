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
  public void onCallClick(int type, String number) {
    // Empty numbers are dropped here as well as in dial; type is unused.
    if (!TextUtils.isEmpty(number)) {
      DialogFactory.INSTANCE.dial(number);
    }
  }

  @Override
  public void onDisplayImage(ImageView imageView, String url) {
    Intrinsics.checkParameterIsNotNull(imageView, "imageView");
    // Glide.with(imageView) ties the load to that view's lifecycle. A null url (an entry without
    // an icon) leaves the view empty.
    Glide.with(imageView).load(url).into(imageView);
  }

  @Override
  public void onOpenWebView(String title, String url, int id) {
    WebNavigator.INSTANCE.openWebPage(this.context, url, title);
  }
}
