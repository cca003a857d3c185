/*
 * Plugin view for one-key login built from its own layout. It finds the title bar, phone label,
 * login button, agreement checkbox, agreement row, agreement link and other-way link, then binds
 * their clicks. The login button asks the listener for a token only when the agreement box is
 * checked; otherwise it builds a tip string and passes it to showLawTip. The back button and the
 * other-way link both call listener.onClose. A tracking event fires each time the view is attached
 * to a window.
 */
package app.login.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.core.utils.EventTracker;
import app.login.core.utils.LinkOpener;
import app.plugin.view.PluginView;
import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.ui.ids.LoginUnifyViewIds;

import com.dalterio.unifylogin.utils.customview.LoginTitleBar;

public class CmccLoginView extends PluginView {

    public LoginTitleBar titleBar;
    public TextView phoneView;
    public Button loginButton;
    public TextView lawLink;
    public CheckBox lawCheckBox;
    public LinearLayout lawLayout;
    public TextView otherWayView;
    public Context context;

    public CmccLoginView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Called from the constructor. It is final, so subclasses cannot replace this setup while it
     * runs.
     */
    public final void initView(Context context) {
        this.context = context;
        // Passing this as the root inflates the layout straight into this view.
        View view = LayoutInflater.from(context).inflate(LoginUnifyLayoutIds.login_unify_view_cmcc_login, this);
        titleBar = view.findViewById(LoginUnifyViewIds.v_title_bar);

        phoneView = view.findViewById(LoginUnifyViewIds.tv_phone);
        loginButton = view.findViewById(LoginUnifyViewIds.btn_next);
        lawCheckBox = view.findViewById(LoginUnifyViewIds.cb_law);
        lawLayout = view.findViewById(LoginUnifyViewIds.ll_cb_law);
        lawLink = view.findViewById(LoginUnifyViewIds.tv_law);
        otherWayView = view.findViewById(LoginUnifyViewIds.tv_other_way);

        bindListeners();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        new EventTracker("tone_p_x_onekeylogin_authorize_sw").track();
    }

    public final void bindListeners() {
        // Tapping anywhere on the agreement row flips the checkbox.
        lawLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lawCheckBox.setChecked(!lawCheckBox.isChecked());
            }
        });

        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement must be checked before listener.getToken is called.
                if (lawCheckBox.isChecked()) {
                    listener.getToken();
                } else {
                    showLawTip(context.getString(LoginUnifyStringIds.login_unify_cmcc_need_agree_law));
                }
            }
        });

        titleBar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });

        lawLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed agreement page through LinkOpener, using the activity field of the
                // base view.
                LinkOpener.open(activity, "http://wap.cmpassport.com/resources/html/contract.html");
            }
        });

        otherWayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
    }

    public void showLawTip(String message) {

    }

    @Override
    public void setPhone(String phone) {
        if (phoneView != null) {
            // Adds a fixed prefix, for example "123" becomes "+86 123". A null phone becomes "+86
            // null" through string concatenation.
            phoneView.setText("+86 " + phone);
        }
    }
}
