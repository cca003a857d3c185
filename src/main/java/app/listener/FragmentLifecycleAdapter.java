package app.listener;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base class whose fragment lifecycle hooks are empty, so a subclass overrides only those it
 * needs. LoginCallbacks stores one instance.
 */
public class FragmentLifecycleAdapter {

    /**
     * Returns the given context unchanged unless overridden.
     */
    public Context attachBaseContext(Context context, FragmentActivity host) {
        return context;
    }

    public void onFragmentResumed(FragmentActivity host) {

    }

    public void onFragmentCreated(FragmentActivity host) {

    }

    public void onFragmentDestroyed(FragmentActivity host) {

    }

    public void onFragmentRestored(Bundle savedInstanceState, FragmentActivity host) {

    }

}
