package app.account.verify;

import static com.dalterio.psnger.app.TestSupport.waitFor;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.login.core.account.AccountManager;
import app.login.lib.base.res.R;
import app.login.ui.ids.LoginUnifyViewIds;

import com.dalterio.psnger.app.TestPsngerApplication;
import com.dalterio.psnger.app.TestSupport;

/** Steps the login SDK's flow tests share. */
final class LoginFlow {
    private LoginFlow() {
    }

    /** The page the login host shows now. */
    static Fragment page(FragmentActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(LoginUnifyViewIds.fl_fragment);
    }

    /** Waits until the host shows a page of that class, and returns it. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T pageOf(FragmentActivity a, Class<T> type) {
        waitFor(type.getSimpleName(), 0, () -> type.isInstance(page(a)) && page(a).getView() != null);
        return (T) page(a);
    }

    /** Types into the EditText with that id on the current page and taps its Next button. */
    static void enter(FragmentActivity a, int inputId, String text) {
        ((EditText) page(a).getView().findViewById(inputId)).setText(text);
        page(a).getView().findViewById(R.id.btn_next).performClick();
    }

    /** Waits for the code the server sent to the cell and enters it on the code page. */
    static void enterCode(FragmentActivity a, String cell) {
        waitFor("SMS code", 0, () -> TestPsngerApplication.server().smsCode(cell) != null);
        enter(a, R.id.login_unify_code_input, TestPsngerApplication.server().smsCode(cell));
    }

    /** A user of the stand-in server with that password, signed out here. */
    static void userWithPassword(String cell, String password) throws Exception {
        TestSupport.signIn(cell);
        TestSupport.post("/login/password/set", "{\"ticket\":\"" + AccountManager.getInstance().getToken()
                + "\",\"new_password\":\"" + password + "\"}");
        AccountManager.getInstance().clear();
    }
}
