/*
 * Reuses the CodePresenter screen, but the empty onVerify() means a verify action here sends no
 * request.
 */
package app.account.verify;

import android.content.Context;

import app.account.verify.ui.view.CellCodeView;

public class SetPasswordPresenter extends CodePresenter {
    public SetPasswordPresenter(CellCodeView view, Context context) {
        super(view, context);
    }

    // Intentionally does nothing.
    @Override
    public void onVerify() {
    }
}
