/*
 * Supplies dialog texts for a Context: the title, message, hint, and positive and negative button
 * labels.
 */
package app.listener;

import android.content.Context;

public interface TextProvider {

    String getTitle(Context context);

    String getMessage(Context context);

    String getPositiveText(Context context);

    String getNegativeText(Context context);

    String getHint(Context context);

}
