/*
 * Explains face sign-in before it starts. The title bar shows a fixed centered title and the
 * messenger's phone number in masked form, and the keyboard is shown on contentView after a short
 * delay. A click on the next button clears the messenger's callback, asks the face sign-in
 * presenter to sign in and records a click event. An exposure event is recorded in onCreate.
 */
package app.login.ui.precert;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterio.unifylogin.utils.LoginState;
import com.dalterio.unifylogin.utils.customview.LoginNextButton;

import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.fragment.LoginBaseFragment;
import app.account.verify.ui.view.FaceSignInView;
import app.login.core.utils.EventTracker;
import app.util.DeviceUtil;
import login.ui.phone.PhoneNumberFormatter;
import app.account.verify.FaceSignInPresenter;
import app.account.verify.contract.FaceSignInContract;

/**
 * Face Pre Page 刷脸登录说明页面
 */
public class PreFaceFragment extends LoginBaseFragment<FaceSignInContract> implements FaceSignInView {
    public LoginNextButton nextButton;
    public TextView hintCellText;

    public PreFaceFragment() {
    }


    @Override
    public void setupTitleBar() {
        // hintCellText is read here, so createView must already have bound it.
        super.setupTitleBar();
        hintCellText.setText(PhoneNumberFormatter.maskPhone(messenger.getPhone()));

        setTitleCenterVisible(true);
        setTitleCenterMsg(getString(LoginUnifyStringIds.login_unify_pre_face_title_bar));

        //delay show keyboard
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceUtil.INSTANCE.showKeyboard(contentView);
            }
        }, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? 400 : 200);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LoginUnifyLayoutIds.login_unify_fragment_pre_face,
                container, false);
        nextButton = view.findViewById(LoginUnifyViewIds.btn_next);
        hintCellText = view.findViewById(LoginUnifyViewIds.tv_hint_cell);
        return view;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_PRE_FACE;
    }

    @Override
    public void initData() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is cleared before signInByFace, so the messenger holds no callback
                // when face sign-in starts.
                messenger.setCallback(null);
                presenter.signInByFace();
                EventTracker.track("tone_p_x_login_face_desc_ck");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The exposure event is tracked once per fragment creation, separately from the click
        // event.
        EventTracker.track("tone_p_x_login_face_desc_sw");
    }

    @Override
    public FaceSignInContract createPresenter() {
        return new FaceSignInPresenter(this, appContext);
    }
}
