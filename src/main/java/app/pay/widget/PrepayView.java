/*
 * A payment sheet that shows a title, a fee, selectable pay channels, an optional agreement switch
 * and a pay button, and moves between loading, content, error and success states as the
 * PayItemView calls drive it. update() copies a model into the widgets. It first derives the
 * button state from the agreement switch, then sets the titles, fee, channels and button text, so
 * setPayBtnText reads the state that updateProtocolState has just written. The model's
 * mPayModel.state is shared with the button helpers: they write 3 while the button is loading and
 * put 1 back when it is ready. Clicks go to the MessageListener, and the agreement choice is kept
 * in preferences so later instances start with it.
 */
package app.pay.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.prefs.PrefsHelper;
import app.ui.util.ClickThrottle;
import app.ui.util.ResourceUtil;
import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.resources.PayStringIds;
import app.universal.pay.view.callback.MessageListener;
import app.universal.pay.view.callback.PayItemListener;
import app.universal.pay.view.callback.PayItemView;
import pay.loading.ProgressDialogFragment;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.biz.model.ErrorMessage;
import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.biz.ui.UniversalTitleView;
import com.telbelix.universal.pay.onecar.view.UniversalPayMethodView;

import java.util.HashMap;
import java.util.List;

public class PrepayView extends InterceptLinearLayout implements View.OnClickListener, PayItemView {

    public Context context;
    /**
     * Set once the user taps the "more" button. Later showPayChannels calls then clear isHidden on
     * every visible channel, so the expanded list stays expanded across updates.
     */
    public boolean showAllChannels;
    public MessageListener listener;
    public LinearLayout bizLayout;//业务信息
    public LinearLayout protocolLayout;//用户协议
    public LinearLayout errorLayout;//错误信息
    public LinearLayout loadingLayout;//loading view
    public ImageView loadingIcon;//loading icon

    public UniversalTitleView titleView;
    public TextView titleText;//业务标题
    public TextView detailText;//标题详情
    public TextView feeText;//支付金额
    public UniversalPayMethodView payMethodView;//支付方式切换
    public TextView payListMoreButton;//查看更多
    public TextView payButton;//支付按钮
    public ImageView payButtonLoadingIcon;//支付按钮loading

    public ProgressDialogFragment loadingDialog;
    public FragmentManager fragmentManager;

    public ImageView protocolSwitch;//用户协议开关

    /**
     * Holds the last non-null model given to update, and is null before that. toggleProtocol
     * re-runs update with it, and the agreement-link click reads its extra map.
     */
    public UniversalViewModel viewModel;

    /**
     * The layout is inflated here, so every widget field is set before any other method can run.
     */
    public PrepayView(Context context, FragmentManager fragmentManager) {
        super(context, null);
        this.context = context;
        this.fragmentManager = fragmentManager;

        initViews();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void update(UniversalViewModel model) {
        // A null model is ignored, and the widgets keep whatever they last showed.
        if (model == null) {
            return;
        }
        // Stored first because updateProtocolState reads viewModel.extra and writes
        // viewModel.mPayModel.state, so mPayModel must be non-null here.
        this.viewModel = model;
        //如果勾选了，直接显示可用
        updateProtocolState();

        setTitleTexts(model.title, model.titleDetail, model.subTitle);
        showTotalFee(model);
        showPayChannels(model);
        // Runs last so it acts on the state just derived. For example, with an agreement link
        // present and the switch off, the state is 2 and the button is shown disabled.
        setPayBtnText(model.mPayModel);
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        // The inverse of enabled is passed to setIntercept, so disabling the view turns
        // interception on.
        setIntercept(!enabled);
    }

    @Override
    public void showContent() {
        showBizView();
        dismissLoadingDialog();
        // Any state of 3 left from a pay-button spinner is reset to 1, so a later update does not
        // bring the spinner back.
        showPayButtonReady();
        hideError();
        if(loadingDialog != null && loadingDialog.isAdded()){
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showError(ErrorMessage message) {
        showBizView();
        dismissLoadingDialog();
        showErrorMessage(message);
    }

    @Override
    public void showLoading(IUniversalPayView.Action action, String message) {
        hideError();
        // GET_PAY_INFO replaces the whole content with a spinner, and CLICK_PAY_BTN only swaps the
        // button for its loading icon. Every other action opens the blocking dialog.
        if (action == IUniversalPayView.Action.GET_PAY_INFO) {
            showLoadingAnimation();
        } else if (action == IUniversalPayView.Action.CLICK_PAY_BTN) {
            startPayButtonLoading();
        } else {
            showLoadingDialog();
        }
    }

    @Override
    public void showSuccess() {
        hideError();
        showPaySuccess();
        errorLayout.setVisibility(GONE);
    }

    @Override
    public void setMessageListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped. With no listener set, every click is ignored, including
        // the agreement switch toggle.
        if (ClickThrottle.isDoubleClick() || listener == null) {
            return;
        }
        int id = v.getId();
        if (id == IdRes.universal_prepay_btn) {
            listener.onPayClick();
        } else if (id == IdRes.universal_prepay_protocol_switch) {
            toggleProtocol();
            // Saved after the toggle, so the stored value is the new selection. initViews reads
            // the same key, spelled as here, at start-up.
            PrefsHelper.putBoolean(context, "IsSeclectdPrepayProtocol", protocolSwitch.isSelected());
        } else if (id == IdRes.universal_prepay_protocol_url) {
            // With no extra map, or an empty one, tapping the link sends nothing.
            HashMap extra = viewModel.extra;
            if (extra == null || extra.size() <= 0) {
                return;
            }
            // The cast sits inside the try, so a non-String value only prints a stack trace and no
            // notice is sent.
            try {
                String url = (String) extra.get("agreement_link");
                listener.onNotice(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initViews() {
        // Inflating with this as the root attaches the layout as children, which is why the
        // findViewById calls below find its widgets.
        LayoutInflater.from(getContext()).inflate(LayoutRes.universal_prepay_layout, this);
        bizLayout = findViewById(IdRes.universal_prepay_biz_view);
        protocolLayout = findViewById(IdRes.universal_prepay_protocol);
        errorLayout = findViewById(IdRes.universal_prepay_error_layout);
        titleView = findViewById(IdRes.universal_prepay_total_title);
        detailText = findViewById(IdRes.universal_prepay_detail);
        titleText = findViewById(IdRes.universal_prepay_title);
        feeText = findViewById(IdRes.universal_prepay_fee);
        // The fee font is loaded from assets. If loading fails it is only logged, and the default
        // typeface stays.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "Barlow_Medium.ttf");
            feeText.setTypeface(typeface);
        } catch (Exception e) {
            LogUtil.fi("PrepayView", "set price typeface failed. " + Log.getStackTraceString(e));
        }
        payMethodView = findViewById(IdRes.universal_prepay_pay_method);
        payListMoreButton = findViewById(IdRes.universal_prepay_pay_list_more);
        payButton = findViewById(IdRes.universal_prepay_btn);
        payButtonLoadingIcon = findViewById(IdRes.universal_prepay_btn_loading);
        loadingLayout = findViewById(IdRes.universal_prepay_loading);
        loadingIcon = findViewById(IdRes.universal_prepay_loading_icon);
        findViewById(IdRes.universal_prepay_protocol_url).setOnClickListener(this);
        protocolSwitch = findViewById(IdRes.universal_prepay_protocol_switch);
        protocolSwitch.setOnClickListener(this);
        // Restores the saved agreement choice, which is false when nothing has been stored yet.
        boolean select = PrefsHelper.getBoolean(context, "IsSeclectdPrepayProtocol", false);
        protocolSwitch.setSelected(select);
        payButton.setOnClickListener(this);
        titleView.setCloseIconListener(new UniversalTitleView.CloseIconListener() {
            @Override
            public void onClose() {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    public final void showBizView(){
        // The rotation is cleared so the hidden spinner does not keep animating.
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(GONE);
        bizLayout.setVisibility(VISIBLE);
        payButton.setVisibility(VISIBLE);

    }

    public final void hideError() {
        errorLayout.setVisibility(GONE);
        // The old FailStateView is dropped, so the next error starts from an empty container.
        errorLayout.removeAllViews();
    }

    public final void showErrorMessage(ErrorMessage message) {
        errorLayout.setVisibility(VISIBLE);
        errorLayout.removeAllViews();
        FailStateView view = new FailStateView(this.getContext());
        view.setupView(message);
        errorLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each null or empty argument falls back to a string resource. A title equal to the
     * universal_title string also counts as unset, so both "" and that string become
     * universal_pay.
     */
    public final void setTitleTexts(CharSequence titleStr, CharSequence detailStr, CharSequence usage) {
        //标题 采用通用文案；接入层定制为空，可直接使用
        if (titleStr == null || TextUtils.isEmpty(titleStr.toString())
                || TextUtils.equals(titleStr,getResources().getString(PayStringIds.universal_title))) {
            titleStr = getResources().getString(PayStringIds.universal_pay);
        }
        //检查下是否有详情内容 没有则采用默认
        if (detailStr == null || TextUtils.isEmpty(detailStr.toString())) {
            detailStr = getResources().getString(PayStringIds.universal_prepay_title);
        }
        //描述 没有则采用默认
        if (usage == null || TextUtils.isEmpty(usage.toString())) {
           usage = getResources().getString(PayStringIds.universal_prepay_description);
        }

        // The bar shows the title, the page's title line the detail, the line below it the usage.
        titleView.setTitle(titleStr);
        titleText.setText(detailStr);
        detailText.setText(usage);
    }

    public final void showTotalFee(UniversalViewModel viewModel) {
        // The fee text is shown exactly as the model gives it.
        feeText.setText(viewModel.mShowPayFee);
    }

    public final void showPayChannels(final UniversalViewModel viewModel) {
        final List payList = viewModel.paychannelsModel;
        // Only the subset returned by getVisibleChannels decides what is shown. When that subset
        // is null or empty, both the method view and the more button are hidden and no item
        // listener is installed.
        final List visibleItems = UniversalViewModel.getVisibleChannels(payList);
        if (visibleItems == null || visibleItems.size() == 0) {
            payMethodView.setVisibility(GONE);
            payListMoreButton.setVisibility(GONE);
            return;
        } else {
            if (showAllChannels) {//查看了全部支付方式
                for (Object item : visibleItems) {
                    ((UniversalPayItemModel) item).isHidden = false;
                }
            }
        }
        payMethodView.setVisibility(VISIBLE);
        payMethodView.setItems(viewModel.paychannelsModel);
        payMethodView.setListener(new PayItemListener() {
            @Override
            public void onItemChanged(int index, UniversalPayItemModel itemModel) {
                // Action 1 deselects the channel only when canCancel is true, and action 2 selects
                // it. Both mark the row as loading. Action 3 forwards the channel url through
                // onMessage, and any other action does nothing.
                switch (itemModel.getAction()) {
                    case 1: {
                        if (itemModel.canCancel) {
                            payMethodView.setLoadingItem(index);
                            listener.onSelected(itemModel.id, false);
                        }
                        break;
                    }
                    case 2: {
                        if (listener != null) {
                            payMethodView.setLoadingItem(index);
                            listener.onSelected(itemModel.id,true);
                        }
                        break;
                    }
                    case 3: {
                        if (listener != null) {
                            listener.onMessage(itemModel.id, itemModel.url);
                        }
                        break;
                    }
                }
            }
        });
        // This visible subset is the list that stays shown.
        payMethodView.setItems(visibleItems);

        // Checked after the visible list has been set, so the more button appears only when that
        // list still has hidden items.
        if (payMethodView.hasHiddenItem()) {
            payListMoreButton.setVisibility(VISIBLE);
            payListMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears isHidden on the captured visible items and shows them again. It then
                    // records showAllChannels so that later updates keep the list expanded.
                    payListMoreButton.setVisibility(GONE);//隐藏查看更多按钮
                    //修改hidden标记，表示查看了更多
                    for (Object item : visibleItems) {
                        ((UniversalPayItemModel) item).isHidden = false;
                    }
                    payMethodView.setItems(visibleItems);
                    showAllChannels = true;
                }
            });
        } else {
            payListMoreButton.setVisibility(GONE);
        }
    }

    private void setPayBtnText(UniversalViewModel.PayButtonState model) {
        if (model == null) {
            return;
        }
        // 1 means ready, 2 disabled and 3 loading. Any other value leaves the button as it is, but
        // the text is still applied.
        if (model.state == 1) {
            showPayButtonReady();
        } else if (model.state == 2) {
            showPayButtonDisabled();
        } else if (model.state == 3) {
            startPayButtonLoading();
        }
        // In the loading state the button is GONE, so its text is not updated until it is shown
        // again.
        if (payButton.getVisibility() == VISIBLE) {
            payButton.setText(model.text);
        }
    }

    /**
     * 展示loading
     */
    public final void showLoadingAnimation() {
        payButton.setVisibility(GONE);
        bizLayout.setVisibility(GONE);
        // The guard keeps a repeated call from restarting the spinner. The icon turns from 0 to
        // 359 degrees about its centre every 1500 ms, at constant speed and without end.
        if(loadingLayout.getVisibility() != VISIBLE){
            final RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setFillAfter(true);
            animation.setInterpolator(new LinearInterpolator());
            loadingIcon.startAnimation(animation);
            loadingLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * 按钮不可点击
     */
    public final void showPayButtonDisabled() {
        payButtonLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        payButton.setEnabled(false);
    }

    /**
     * 开始支付loading
     */
    public final void startPayButtonLoading() {
        // The icon's drawable must be an AnimationDrawable, or the cast below throws
        // ClassCastException.
        payButton.setVisibility(GONE);
        payButtonLoadingIcon.setVisibility(VISIBLE);
        ((AnimationDrawable) payButtonLoadingIcon.getDrawable()).start();
        // Writing 3 into the model keeps the button loading when a later update runs
        // setPayBtnText.
        if (viewModel != null && viewModel.mPayModel != null) {
            viewModel.mPayModel.state = 3;
        }
    }

    /**
     * 支付前的准备
     */
    public final void showPayButtonReady() {
        payButtonLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        payButton.setEnabled(true);
        if (viewModel != null && viewModel.mPayModel != null) {
            // Only a loading state is moved back to 1. A disabled state of 2 is left as it is.
            if (viewModel.mPayModel.state == 3) {
                viewModel.mPayModel.state = 1;
            }
        }
    }

    /**
     * 支付成功
     */
    public final void showPaySuccess() {
        payButtonLoadingIcon.setVisibility(GONE);
        payButton.setVisibility(VISIBLE);
        // The success text is set from a resource id, replacing the model's button text.
        payButton.setText(PayStringIds.universal_pay_success);
    }


    public final void toggleProtocol() {
        // The selection flips first. update then runs only when the model, its pay state and its
        // channel list all exist, and it recomputes the button state. For example, turning the
        // switch on with an agreement link present gives state 1 and an enabled button.
        protocolSwitch.setSelected(!protocolSwitch.isSelected());
        if (viewModel == null || viewModel.mPayModel == null || viewModel.paychannelsModel == null) {
            return;
        }
        update(viewModel);
    }

    public final void updateProtocolState() {
        // Starts from the switch. If there is no agreement link (no extra map, no "agreement_link"
        // value, or a failed read), the protocol row is hidden and paying is allowed whatever the
        // switch says.
        boolean enabled = protocolSwitch.isSelected();
        HashMap extra = viewModel.extra;
        if (extra == null || extra.size() <=0){
            protocolLayout.setVisibility(GONE);
            enabled = true;
        }else{
            try {
                String url = (String) extra.get("agreement_link");
                if (TextUtils.isEmpty(url)){
                    protocolLayout.setVisibility(GONE);
                    enabled = true;
                }else {
                    protocolLayout.setVisibility(VISIBLE);
                }
            }catch (Exception e){
                LogUtil.fi("PrepayView", Log.getStackTraceString(e));
                protocolLayout.setVisibility(GONE);
                enabled = true;
            }
        }
        // Requires a non-null mPayModel. The result overwrites any previous state, including 3.
        if (enabled){
            viewModel.mPayModel.state = 1;
        }else{
            viewModel.mPayModel.state = 2;
        }
    }

    public final void showLoadingDialog() {
        // The dialog is built once, on first use, and set up with the query-loading text. The
        // isAdded check keeps it from being shown twice.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialogFragment();
            String text = ResourceUtil.getStringRes(context, PayStringIds.universal_prepay_queryloading);
            loadingDialog.configure(text, false);
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(fragmentManager, "");
        }
    }

    public final void dismissLoadingDialog(){
        // dismissAllowingStateLoss lets the dismissal go through even after the host's state has
        // been saved, instead of throwing.
        if(loadingDialog != null && loadingDialog.isAdded()){
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
