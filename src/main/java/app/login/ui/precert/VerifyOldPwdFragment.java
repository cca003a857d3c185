/*
 * Lets the user enter the old password and a new one, then submits the reset through the
 * reset-password presenter. Both values are exposed through getOldPassword and getNewPassword,
 * which implement the view contract given to that presenter. Two text watchers enable the next
 * button only while both fields are non-empty, and they show each field's eye icon and hint only
 * when that field has text. Two click listeners toggle masking per field, with the state held in
 * oldPwdVisible and newPwdVisible. Submitting checks the new password against PasswordRules and
 * may ask for confirmation in a dialog before resetPassword is called, while the forget link
 * switches the scene and moves to the code state.
 */
package app.login.ui.precert;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterio.unifylogin.base.net.LoginScene;
import com.dalterio.unifylogin.utils.LoginState;

import app.login.ui.ids.LoginUnifyDrawableIds;
import app.login.ui.ids.LoginUnifyLayoutIds;
import app.login.ui.ids.LoginUnifyStringIds;
import app.login.ui.ids.LoginUnifyViewIds;
import app.login.fragment.LoginBaseFragment;
import app.login.facade.LoginSettings;
import app.login.facade.LoginStrings.StringSet;
import app.listener.LanguageProvider;
import app.listener.LoginCallbacks;
import app.account.verify.ui.view.ResetPasswordView;
import app.login.core.utils.EventTracker;
import app.login.core.util.Logger;
import app.login.ui.utils.PasswordRules;
import login.net.callback.SimpleTextWatcher;
import app.account.verify.ResetPasswordPresenter;
import app.account.verify.contract.ResetPasswordContract;

/**
 * Setting Page 验证旧密码并设置新密码页面
 */
public class VerifyOldPwdFragment extends LoginBaseFragment<ResetPasswordContract> implements ResetPasswordView {
    public Button nextButton;//下一步按钮
    public TextView forgetPwdText;//忘记密码
    public EditText newPwdEdit, oldPwdEdit;
    public TextView oldPwdHint;
    public TextView newPwdHint;
    public ImageView oldPwdModeIcon, newPwdModeIcon;
    /**
     * Both flags start false to match the masking set in createView. Each visibility listener
     * changes its flag and its icon together, so the two stay in step.
     */
    public boolean oldPwdVisible = false;
    public boolean newPwdVisible = false;

    public VerifyOldPwdFragment() {
    }

    /**
     * The scene is set before changeState, so it is already in place when the code state is
     * entered. Both fields are then cleared, which leaves no password text on this page.
     */
    public final void forgetPassword() {
        messenger.setScene(LoginScene.SCENE_FORGETPWD);
        presenter.changeState(LoginState.STATE_CODE);
        oldPwdEdit.setText("");
        newPwdEdit.setText("");

        // 忘记密码事件
        new EventTracker("tone_p_x_pswdchge_forget_ck").send();
    }

    public class NewPwdVisibilityListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // The selection end is saved first because swapping the transformation method
            // re-renders the text and can move the cursor, and it is restored right after. A
            // visible field becomes masked with the hide icon, and a masked field becomes plain
            // with the show icon. The tracked Actionid is the new state: "sw" when the text is now
            // shown and "hide" when it is now masked.
            int position = newPwdEdit.getSelectionEnd();
            if (newPwdVisible) {
                newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                newPwdEdit.setSelection(position);
                newPwdModeIcon.setBackgroundResource(LoginUnifyDrawableIds.login_unify_img_pwd_hide);
                newPwdVisible = false;
            } else {
                newPwdEdit.setTransformationMethod(null);
                newPwdEdit.setSelection(position);
                newPwdModeIcon.setBackgroundResource(LoginUnifyDrawableIds.login_unify_img_pwd_show);
                newPwdVisible = true;
            }

            EventTracker tracker = new EventTracker("tone_p_x_pswdchge_new_display_ck");
            tracker.put("Actionid", newPwdVisible ? "sw" : "hide");
            tracker.send();
        }
    }

    public class OldPwdVisibilityListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Same toggle as the new-password listener, acting on the old field, its icon and
            // oldPwdVisible, and tracked under its own event name.
            int position = oldPwdEdit.getSelectionEnd();
            if (oldPwdVisible) {
                oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                oldPwdEdit.setSelection(position);
                oldPwdModeIcon.setBackgroundResource(LoginUnifyDrawableIds.login_unify_img_pwd_hide);
                oldPwdVisible = false;
            } else {
                oldPwdEdit.setTransformationMethod(null);
                oldPwdEdit.setSelection(position);
                oldPwdModeIcon.setBackgroundResource(LoginUnifyDrawableIds.login_unify_img_pwd_show);
                oldPwdVisible = true;
            }

            EventTracker tracker = new EventTracker("tone_p_x_pswdchge_old_display_ck");
            tracker.put("Actionid", oldPwdVisible ? "sw" : "hide");
            tracker.send();
        }
    }

    /**
     * 提交新密码
     */
    public final void submitNewPassword() {
        // Checks run in this order. A failed validation stops with an event and no presenter call.
        // A custom string set from LoginSettings takes precedence and shows its dialog. Otherwise,
        // with the agreement checked and a language of zh-cn (case ignored), a built-in
        // confirmation dialog is shown. In every other case resetPassword runs at once; for
        // example, no custom set, agreement checked and language "en" gives a direct reset.
        String newPassword = getNewPassword();
        if (!validatePasswords(newPassword)) {
            // 新密码校验未通过
            new EventTracker("tone_p_x_pswdchge_new_mismatch_sw").send();
            return;
        }

        // With a custom string set, resetPassword is reached only through the listener passed to
        // showDialog. The other listener argument is null.
        final StringSet stringSet = LoginSettings.initStrings(messenger).getCustomView(appContext);
        if (stringSet != null) {
            // 自定义提示弹窗
            showDialog(stringSet.title, stringSet.message,
                    stringSet.positiveText, stringSet.negativeText,
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.resetPassword();
                        }
                    }, null);
            return;
        }

        if (LoginSettings.isAgreementChecked()) {
            LanguageProvider languageProvider = LoginCallbacks.getLanguageProvider();
            // A null language provider skips the dialog and falls through to a direct reset.
            if (languageProvider != null && "zh-cn".equalsIgnoreCase(languageProvider.getLanguage())) {
                //中文环境下提示是否重置登录密码
                showDialog(null,
                        getString(LoginUnifyStringIds.login_unify_reset_password_dialog_msg),
                        getString(LoginUnifyStringIds.login_unify_reset_password_dialog_positive),
                        getString(LoginUnifyStringIds.login_unify_reset_password_dialog_negative),
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                presenter.resetPassword();
                            }
                        }, null);
                return;
            }
        }

        presenter.resetPassword();
    }

    public class OldPwdWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field hides the eye icon with GONE and the hint with INVISIBLE, so the hint
            // keeps its space in the layout. The button check reads both fields, not only this
            // one: old "abc" with an empty new field leaves the button disabled.
            if (TextUtils.isEmpty(editable.toString())) {
                oldPwdModeIcon.setVisibility(View.GONE);
                oldPwdHint.setVisibility(View.INVISIBLE);
            } else {
                oldPwdModeIcon.setVisibility(View.VISIBLE);
                oldPwdHint.setVisibility(View.VISIBLE);
            }

            nextButton.setEnabled(!TextUtils.isEmpty(getOldPassword())
                    && !TextUtils.isEmpty(getNewPassword()));
        }
    }

    public class NewPwdWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable editable) {
            // Mirrors OldPwdWatcher for the new-password field. The enable rule is the same, so
            // whichever watcher fires, the button ends in the same state.
            if (TextUtils.isEmpty(editable.toString())) {
                newPwdModeIcon.setVisibility(View.GONE);
                newPwdHint.setVisibility(View.INVISIBLE);
            } else {
                newPwdModeIcon.setVisibility(View.VISIBLE);
                newPwdHint.setVisibility(View.VISIBLE);
            }

            nextButton.setEnabled(!TextUtils.isEmpty(getOldPassword())
                    && !TextUtils.isEmpty(getNewPassword()));
        }
    }

    /**
     * Returns false at the first rule that fails, each with its own feedback. A format failure
     * shows a toast that includes PasswordRules' minimum length, and a strength failure shows an
     * error text. The isShowCancel flag is passed through to matches.
     */
    public final boolean validatePasswords(String newPassword) {
        //使用密码强度要求
        if (!PasswordRules.matches(newPassword, LoginSettings.isShowCancel())) {
            showToast(getString(LoginUnifyStringIds.login_unify_verify_old_password_err_tips_1, PasswordRules.getMinLength()));
            return false;
        }
        if (!PasswordRules.isStrong(newPassword)) {
            showErrorTextRes(LoginUnifyStringIds.login_unify_verify_old_password_err_tips_2);
            return false;
        }
        return true;
    }

    @Override
    public LoginState getLoginState() {
        return LoginState.STATE_VERIFY_OLD_PWD;
    }

    @Override
    public String getNewPassword() {
        // Returns null until createView has bound the field. The watchers that call it are
        // attached only after that, in initData.
        return newPwdEdit != null ? newPwdEdit.getText().toString() : null;
    }

    @Override
    public String getOldPassword() {
        return oldPwdEdit != null ? oldPwdEdit.getText().toString() : null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LoginUnifyLayoutIds.login_unify_fragment_verify_old_pwd,
                container, false);
        titleView = view.findViewById(LoginUnifyViewIds.tv_title);
        messageView = view.findViewById(LoginUnifyViewIds.tv_sub_title);
        nextButton = view.findViewById(LoginUnifyViewIds.btn_next);
        forgetPwdText = view.findViewById(LoginUnifyViewIds.tv_forget_password);
        oldPwdEdit = view.findViewById(LoginUnifyViewIds.et_old_pwd);
        newPwdEdit = view.findViewById(LoginUnifyViewIds.et_new_pwd);
        oldPwdEdit.setTypeface(Typeface.DEFAULT);
        newPwdEdit.setTypeface(Typeface.DEFAULT);

        oldPwdHint = view.findViewById(LoginUnifyViewIds.tv_verify_old_password_hint);
        newPwdHint = view.findViewById(LoginUnifyViewIds.tv_verify_new_password_hint);

        oldPwdModeIcon = view.findViewById(LoginUnifyViewIds.iv_old_pwd_mode);
        newPwdModeIcon = view.findViewById(LoginUnifyViewIds.iv_new_pwd_mode);

        // Both fields start masked, as the visibility flags and the eye icons say, until the eye
        // icon is used.
        oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
        newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());

        // The prompt depends on LoginSettings.isShowCancel: true picks the weak-old-password text,
        // and false picks the plain old-password text.
        showMessage(getString(LoginSettings.isShowCancel() ? LoginUnifyStringIds.login_unify_please_input_ur_weak_old_password
                : LoginUnifyStringIds.login_unify_please_input_ur_old_password));
        return view;
    }

    @Override
    public void initData() {

        //绑定监听
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new EventTracker("tone_p_x_login_confm_ck").send();
                submitNewPassword();
            }
        });
        forgetPwdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(logTag + " forgetPwdTv click");
                forgetPassword();
            }
        });
        // Listeners are attached in initData, after createView has bound every view they touch.
        // The watchers' enable check runs only when text changes, so the button's first state
        // comes from the layout.
        oldPwdEdit.addTextChangedListener(new OldPwdWatcher());
        oldPwdModeIcon.setOnClickListener(new OldPwdVisibilityListener());
        newPwdModeIcon.setOnClickListener(new NewPwdVisibilityListener());
        newPwdEdit.addTextChangedListener(new NewPwdWatcher());
    }

    @Override
    public ResetPasswordContract createPresenter() {
        return new ResetPasswordPresenter(this, appContext);
    }

}
