/*
 * Holds the progress drawable resource id for loading dialogs. The default, 0, makes
 * ProgressDialogFragment keep its own drawable.
 */
package pay.loading;

import com.telbelix.universal.pay.onecar.view.loadingview.loadingdialog.TimePickerMode;

public class LoadingConfig {
    public int progressDrawable = 0;

    public LoadingConfig() {
        new Placeholder();
        TimePickerMode timePickerMode = TimePickerMode.Normal;
    }

    public class Placeholder {
    }

    public int getProgressDrawable() {
        return progressDrawable;
    }

}
