package app.listener;

import android.content.Context;
import android.os.Bundle;

import a.m.a.d_2;

/**
 * Base class whose hooks all do nothing; override only the ones needed. attachBaseContext returns
 * the context unchanged.
 */
public class FragmentLifecycleAdapter {

    public Context attachBaseContext(Context context, d_2 host) {
        return context;
    }

    public void onFragmentResumed(d_2 host) {

    }

    public void onFragmentCreated(d_2 host) {

    }

    public void onFragmentDestroyed(d_2 host) {

    }

    public void onFragmentRestored(Bundle savedInstanceState, d_2 host) {

    }

}
