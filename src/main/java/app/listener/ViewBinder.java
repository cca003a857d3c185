/*
 * Paired attach and detach calls for a root view and its Context.
 */
package app.listener;

import android.content.Context;
import android.view.View;

public interface ViewBinder {

    void attach(Context context, View rootView);

    void detach(Context context, View rootView);

}
