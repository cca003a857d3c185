/*
 * Callback for a dialog's negative button. It dismisses the dialog if asked to, then passes the
 * dialog and the clicked view to the caller's listener, if one was given.
 */
package app.util;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import app.ui.FreeDialog;
import com.dalterio.psnger.common.dialog.FreeDialogParam;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NegativeClickListener implements FreeDialogParam.ButtonCallback {
  public final boolean dismissOnClick;
  public final Function2<? super DialogFragment, ? super View, Unit> listener;

  public NegativeClickListener(boolean dismissOnClick,
      Function2<? super DialogFragment, ? super View, Unit> listener) {
    this.dismissOnClick = dismissOnClick;
    this.listener = listener;
  }

  @Override
  public final void onClick(FreeDialog freeDialog, View view) {
    Intrinsics.checkParameterIsNotNull(freeDialog, "dialog");
    Intrinsics.checkParameterIsNotNull(view, "view");
    // Dismissal is requested before the listener runs, so the listener gets a dialog that is
    // already closing.
    if (this.dismissOnClick) {
      freeDialog.dismiss();
    }
    // With a null listener, a click only dismisses the dialog, or does nothing when dismissOnClick
    // is false.
    Function2 listener = this.listener;
    if (listener != null) {
      listener.invoke(freeDialog, view);
    }
  }
}
