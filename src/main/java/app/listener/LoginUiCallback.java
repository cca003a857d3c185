package app.listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * UI callbacks for start, finish and an attached activity, plus titled messages shown on a
 * FragmentActivity.
 */
public interface LoginUiCallback {

    void onStart();

    void onActivityAttached(Activity activity);

    void showMessage(FragmentActivity host, String msgTitle, String msg);

    void onFinish();
    
}
