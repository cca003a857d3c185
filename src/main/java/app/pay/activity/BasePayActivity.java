/*
 * Base screen for a payment flow. onCreate reads the pay parameters from the intent extras under
 * "universal_pay_params" and accepts either a JSON string, which it parses, or a
 * UniversalPayParams object. If no parameters result, the activity finishes. Subclasses supply the
 * content view, a container and the pay view. onCreate sets the content view first, then puts the
 * pay view into the container, stretched to fill it. finish plays a slide-out animation, and
 * finishWithCancel and finishWithSuccess return a result code to the caller before finishing.
 */
package app.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import app.pay.resources.AnimRes;
import app.statusbar.StatusBarHelper;
import app.util.JsonHelper;

import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.sdk.model.UniversalPayParams;

import java.io.Serializable;

public abstract class BasePayActivity extends FragmentActivity {
    public UniversalPayParams payParams;
    public IUniversalPayView payView;

    public abstract ViewGroup createContainer();

    public abstract IUniversalPayView createPayView();

    public abstract ViewGroup createContentView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();

        Bundle bundle = getIntent().getExtras();
        // getExtras is null when the intent carries no extras, so the screen closes at once.
        if (finishIfNull(bundle)) return;

        Serializable value = null;
        // If deserializing the extra throws, the exception is only printed and value stays null,
        // so the next check finishes the activity.
        try {
            value = bundle.getSerializable("universal_pay_params");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (finishIfNull(value)) return;
        if (value instanceof String) {
            String json = (String) value;
            if (TextUtils.isEmpty(json)) {
                finish();
                return;
            }

            payParams = JsonHelper.instance.fromJson(json, UniversalPayParams.class);
            // Replaces the JSON string in this bundle with the parsed object under the same key,
            // so later reads of this bundle get the object rather than the string.
            bundle.remove("universal_pay_params");
            bundle.putSerializable("universal_pay_params", payParams);
        } else if (value instanceof UniversalPayParams) {
            payParams = (UniversalPayParams) value;
        }
        // payParams is still null here if the extra was of another type, or if fromJson returned
        // null.
        if (finishIfNull(payParams)) return;


        ViewGroup contentView = createContentView();
        setContentView(contentView);

        // createContainer runs after setContentView, so a subclass can return a view found inside
        // the content view.
        ViewGroup container = createContainer();
        payView = createPayView();
        container.removeAllViews();
        container.addView(payView.getView());
        // The cast needs the container to give the added view FrameLayout.LayoutParams; any other
        // params type throws ClassCastException.
        FrameLayout.LayoutParams payViewParams = (FrameLayout.LayoutParams) payView.getView().getLayoutParams();
        payViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        payViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        payView.getView().setLayoutParams(payViewParams);


        overridePendingTransition(AnimRes.bottom_in, 0);
    }

    @Override
    public void finish() {
        super.finish();

        // Exit animation for this screen, paired with the bottom_in entry set at the end of
        // onCreate.
        overridePendingTransition(0, AnimRes.bottom_out);
    }

    public final void setupStatusBar() {
        StatusBarHelper.setDarkMode(this, true);
    }

    /**
     * Both outcomes use RESULT_OK, so callers tell cancel (2) from success (1) only by the "code"
     * extra.
     */
    public void finishWithCancel() {
        Intent intent = new Intent();
        intent.putExtra("code", 2);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    public void finishWithSuccess() {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    public UniversalPayParams getPayParams() {
        return payParams;
    }

    /**
     * Finishes for a null obj and tells so: onCreate then stops.
     */
    public final boolean finishIfNull(Object obj) {
        if (null == obj) {
            finish();
            return true;
        }
        return false;
    }
}
