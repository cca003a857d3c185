/*
 * Singleton entry point for showing dialogs and toasts, handing parameters to the safety guard,
 * and dialling. The resource-id variant turns each nonzero id into a string and delegates to
 * showTextDialog. showTextDialog builds a FreeDialog from whichever texts are non-empty and wraps
 * each button callback in a listener that can dismiss the dialog first. The $default bridges
 * follow Kotlin's default-argument convention: each parameter whose bit is set in the mask is
 * replaced by its default.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import app.context.AppContext;
import app.ui.BaseDialog;
import app.ui.FreeDialog;
import com.dalterio.psnger.common.dialog.FreeDialogParam;
import com.dalterio.psnger.common.dialog.ToastDialog;
import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class DialogFactory {
  /**
   * Holds no state, so all callers share this one instance.
   */
  public static final DialogFactory INSTANCE = new DialogFactory();

  public static DialogFragment showResDialog$default(DialogFactory dialogFactory,
      FragmentActivity fragmentHost, int i, int i2, int i3,
      Function2 function2, int i4, Function2 function22, boolean z,
      boolean z2, boolean z3, int i5, Object object) {
    // Mask bits by parameter: 4 message, 8 negative text, 16 its listener, 32 positive text, 64
    // its listener, 128 highlight, 256 cancelable, 512 dismissOnClick. The host and the title have
    // no default. Example: mask 516 (4|512) passes message id 0 and dismissOnClick true, and keeps
    // the other arguments as given.
    return dialogFactory.showResDialog(fragmentHost, i, (i5 & 4) != 0 ? 0 : i2, (i5 & 8) != 0 ? 0 : i3, (i5 & 16) != 0 ? null : function2, (i5 & 32) != 0 ? 0 : i4, (i5 & 64) != 0 ? null : function22, (i5 & 128) != 0 ? false : z, (i5 & 256) != 0 ? false : z2, (i5 & 512) != 0 ? true : z3);
  }

  public static DialogFragment showTextDialog$default(DialogFactory dialogFactory,
      FragmentActivity fragmentHost, String str, String str2, String str3,
      Function2 function2, String str4, Function2 function22, boolean z,
      boolean z2, boolean z3, int i, Object object) {
    // Same mask layout as showResDialog$default, with empty strings as the text defaults.
    // showTextDialog drops empty texts, so a defaulted text leaves its element out.
    return dialogFactory.showTextDialog(fragmentHost, str, (i & 4) != 0 ? "" : str2, (i & 8) != 0 ? "" : str3, (i & 16) != 0 ? null : function2, (i & 32) != 0 ? "" : str4, (i & 64) != 0 ? null : function22, (i & 128) != 0 ? false : z, (i & 256) != 0 ? false : z2, (i & 512) != 0 ? true : z3);
  }

  public static DialogFragment showToast$default(DialogFactory dialogFactory,
      FragmentActivity fragmentHost, ToastDialog.TYPE type, int i, String str, int i2, Object object) {
    // Bit 2 defaults the type to success, bit 4 sets textRes to 0 and bit 8 sets text to null; if
    // both text bits are set, the toast gets a null text.
    if ((i2 & 2) != 0) {
      type = ToastDialog.TYPE.TYPE_SUCCESS;
    }
    return dialogFactory.showToast(fragmentHost, type, (i2 & 4) != 0 ? 0 : i, (i2 & 8) != 0 ? null : str);
  }

  public final DialogFragment showResDialog(FragmentActivity fragmentHost, int titleRes, int messageRes, int negativeRes,
      Function2<? super DialogFragment, ? super View, Unit> negativeListener, int positiveRes,
      Function2<? super DialogFragment, ? super View, Unit> positiveListener, boolean highlightPositive,
      boolean cancelable, boolean dismissOnClick) {
    // A null host throws at once, and the message names "activity".
    Intrinsics.checkParameterIsNotNull(fragmentHost, "activity");
    // An id of 0 becomes null, which showTextDialog treats as absent. For example, negativeRes 0
    // with a nonzero positiveRes gives a dialog with one button.
    return showTextDialog(fragmentHost, titleRes != 0 ? fragmentHost.getString(titleRes) : null, messageRes != 0 ? fragmentHost.getString(messageRes) : null, negativeRes != 0 ? fragmentHost.getString(negativeRes) : null, negativeListener, positiveRes != 0 ? fragmentHost.getString(positiveRes) : null, positiveListener, highlightPositive, cancelable, dismissOnClick);
  }

  /**
   * Builds and shows a toast dialog of the given type immediately, then returns it so the caller
   * keeps a handle.
   */
  public final DialogFragment showToast(FragmentActivity fragmentHost, ToastDialog.TYPE type, int textRes, String text) {
    Intrinsics.checkParameterIsNotNull(fragmentHost, "activity");
    Intrinsics.checkParameterIsNotNull(type, "type");
    ToastDialog.Builder builder = new ToastDialog.Builder();
    String s;
    ToastDialog build;

    builder.setType(type);
    // A nonzero resource id takes precedence over text.
    s = textRes != 0 ? fragmentHost.getString(textRes) : text;
    builder.setText(s);

    build = builder.build();
    build.showDialog(fragmentHost);
    return build;
  }

  /**
   * Takes finished strings, so callers with text already in hand skip resource lookup; the dialog
   * is shown on the host before it is returned.
   */
  public final DialogFragment showTextDialog(FragmentActivity fragmentHost, String title, String message,
      String negativeText, Function2<? super DialogFragment, ? super View, Unit> negativeListener, String positiveText,
      Function2<? super DialogFragment, ? super View, Unit> positiveListener, boolean highlightPositive, boolean cancelable,
      boolean dismissOnClick) {
    Intrinsics.checkParameterIsNotNull(fragmentHost, "activity");
    FreeDialog.Builder builder = new FreeDialog.Builder(fragmentHost);


    BaseDialog build;
    // With cancelable false, the back key and outside taps do not close the dialog; only the
    // buttons can.
    builder.setCancelable(cancelable);
    // Each of the four texts is optional; a null or empty one leaves its element out.
    // dismissOnClick decides whether the two click callbacks dismiss the dialog first.
    if (!TextUtils.isEmpty(title)) {
      builder.setTitle(new FreeDialogParam.TextParam.TextParamBuilder(title).build());
    }

    if (!TextUtils.isEmpty(message)) {
      builder.setMessage(new FreeDialogParam.TextParam.TextParamBuilder(message).build());
    }
    if (!TextUtils.isEmpty(negativeText)) {
      builder.addText(negativeText, new NegativeClickListener(dismissOnClick, negativeListener));
    }
    if (!TextUtils.isEmpty(positiveText)) {
      // highlightPositive is passed straight through to addClickableText.
      builder.addClickableText(positiveText, highlightPositive, new PositiveClickListener(dismissOnClick, positiveListener));
    }
    build = builder.build();
    build.showDialog(fragmentHost);
    return build;
  }

  /**
   * Gives the callback fresh scene parameters and an event adapter bound to this context. Nothing
   * is started here; the callback decides what to do with them.
   */
  public final void showSafetyGuard(Context context,
      Function2<? super ISceneParameters, ? super SafetyEventListener, Unit> callback) {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    callback.invoke(new SceneParameters(), new SafetyEventAdapter(context));
  }

  /**
   * A null or empty number does nothing. A number that already starts with "tel" is used as the
   * URI unchanged; otherwise "tel:" is added, so 12345 becomes tel:12345.
   */
  public final void dial(String number) {
    if (!TextUtils.isEmpty(number)) {

      Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(number.startsWith("tel") ? number : "tel:" + number));
      // NEW_TASK is required when the context that starts the intent is not an activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      AppContext.getApplication().startActivity(intent);
    }
  }
}
