/*
 * Renders the passenger payment sheet and switches it between loading, error and content panels.
 * The caller drives it through the PayActionView methods. showLoading records the action that
 * caused the wait, and showSuccess reads that same lastAction to decide whether success appears on
 * the pay button or in the full-panel state view. update stores the view model, then fills the
 * title, fee rows, fee, pay channels, jump links and pay button in that order. The pay button
 * helpers write back into the stored model's pay state. User taps are forwarded to the
 * DetailListener given through setDetailListener.
 */
package app.pay.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pay.resources.IdRes;
import app.pay.resources.LayoutRes;
import app.pay.resources.PayStringIds;
import app.universal.pay.view.callback.DetailListener;
import app.universal.pay.view.callback.PayActionView;
import app.universal.pay.view.callback.PayItemListener;

import com.telbelix.universal.base.log.LogUtil;
import com.telbelix.universal.pay.biz.model.ErrorMessage;
import com.telbelix.universal.pay.biz.model.UniversalPayItemModel;
import com.telbelix.universal.pay.biz.model.UniversalViewModel;
import com.telbelix.universal.pay.biz.ui.IUniversalPayView;
import com.telbelix.universal.pay.biz.ui.UniversalTitleView;
import com.telbelix.universal.pay.onecar.view.UniversalLoadingStateView;
import com.telbelix.universal.pay.onecar.view.UniversalPayMethodView;

import java.util.List;

/**
 * 乘客端支付详情页面
 */
public class PsngerPaymentView extends InterceptLinearLayout implements PayActionView {
    private TextView titleText;
    private LinearLayout jumpListLayout;
    private UniversalTitleView titleView;
    private LinearLayout errorLayout;
    private LinearLayout topLayout;
    private TextView feeText;
    private TextView payButton;
    private View bottomLayout;
    private LinearLayout loadingLayout;
    private RelativeLayout content;
    private TextView moreButton;
    private UniversalPayMethodView payMethodView;
    /**
     * Set when the more button is tapped and never cleared in this class. While true, every later
     * update unhides all visible channels, so an expanded list survives refreshes.
     */
    private boolean isExpand;
    /**
     * Written only by showLoading and read by showSuccess. It keeps the last loading action even
     * after content or an error has been shown.
     */
    private IUniversalPayView.Action lastAction;
    /**
     * Model from the latest update. It is null until the first update, and until then
     * showPayLoading and showPayEnabled skip their writes to its pay state.
     */
    private UniversalViewModel viewModel;
    private DetailListener detailListener;
    private ImageView payButtonLoadingIcon;

    public PsngerPaymentView(Context context) {
        this(context, null);
    }

    public PsngerPaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.universal_payment_psnger, this);

        titleView = (UniversalTitleView) findViewById(IdRes.universal_payment_title_total);
        loadingLayout = (LinearLayout) findViewById(IdRes.universal_payment_loading_layout);
        errorLayout = (LinearLayout) findViewById(IdRes.universal_payment_error_layout);
        content = (RelativeLayout) findViewById(IdRes.universal_payment_content_layout);

        topLayout = (LinearLayout) findViewById(IdRes.universal_payment_top_layout);
        titleText = (TextView) findViewById(IdRes.universal_payment_title);
        feeText = (TextView) findViewById(IdRes.universal_payment_fee);
        // Asset loading throws when the font file cannot be read. The failure is only logged, and
        // the fee keeps the layout's default typeface.
        try {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"Barlow_Medium.ttf");
            feeText.setTypeface(tf);
        } catch (Exception e) {
            LogUtil.fi("PsngerPaymentView", "set price typeface failed. " + Log.getStackTraceString(e));
        }
        jumpListLayout = (LinearLayout) findViewById(IdRes.universal_payment_jumplist_layout);
        payMethodView = (UniversalPayMethodView) findViewById(IdRes.universal_payment_paylist_outside);
        moreButton = (TextView) findViewById(IdRes.universal_payment_paylist_more);
        payButton = (TextView) findViewById(IdRes.universal_payment_paybtn);
        bottomLayout = findViewById(IdRes.universal_payment_bottom_layout);

        payButtonLoadingIcon = (ImageView) findViewById(IdRes.universal_payment_paybtn_loading);
        // A close-icon tap is forwarded as onClose(), and only when a listener is set.
        titleView.setCloseIconListener(new UniversalTitleView.CloseIconListener() {
            @Override
            public void onClose() {
                if (detailListener != null) {
                    detailListener.onClose();
                }
            }
        });
    }

    @Override
    public void setDetailListener(DetailListener listener) {
        detailListener = listener;
    }

    private void updateFee(UniversalViewModel viewModelData) {
        CharSequence showPayFee = viewModelData.mShowPayFee;
        feeText.setText(showPayFee);
    }

    /**
     * Unlike showPayEnabled, this leaves the model's pay state untouched. The bottom area is
     * disabled together with the button.
     */
    private void showPayDisabled() {
        payButtonLoadingIcon.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(false);
        bottomLayout.setEnabled(false);
    }

    /**
     * Rebuilds one ArrowTextView per jump item. A null or empty list only hides the container, so
     * old rows stay inside it until the next non-empty list replaces them.
     */
    private void updateJumpList(UniversalViewModel viewModelData) {
        List<UniversalViewModel.JumpItem> jumpItems = viewModelData.mJumplistModel;
        if (jumpItems == null || jumpItems.size() == 0) {
            jumpListLayout.setVisibility(View.GONE);
        } else {
            jumpListLayout.setVisibility(View.VISIBLE);
            jumpListLayout.removeAllViews();
            for (UniversalViewModel.JumpItem item : jumpItems) {
                final UniversalViewModel.JumpItem finalItem = item;
                ArrowTextView arrowview = new ArrowTextView(getContext());
                arrowview.setName(item.name);
                // Only items with a title get icons and a click action, which passes that title to
                // onTitle. Items without a title show just their name.
                if (!TextUtils.isEmpty(item.title)) {
                    arrowview.setIcons(item.iconType, true);
                    arrowview.setClickAction(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            detailListener.onTitle(finalItem.title);
                        }
                    });
                }
                // The accessibility description is the row text followed by the jump string
                // resource.
                String s = arrowview.getText() + arrowview.getContext().getString(PayStringIds.contentDescription_jump);
                arrowview.setContentDescription(s);
                jumpListLayout.addView(arrowview);
            }
        }
    }

    /**
     * Swaps the button for the animated icon and marks the model as paying (state 3). A later
     * showPayEnabled checks for that value to reset it.
     */
    private void showPayLoading() {
        payButton.setVisibility(View.GONE);
        payButtonLoadingIcon.setVisibility(View.VISIBLE);
        ((AnimationDrawable) payButtonLoadingIcon.getDrawable()).start();
        if (viewModel != null && viewModel.mPayModel != null) {
            viewModel.mPayModel.state = 3;
        }
    }

    /**
     * Shows the channels returned by getVisibleChannels. A null or empty result hides both the
     * list and the more button.
     */
    private void updatePayMethods(UniversalViewModel viewModelData) {
        final List<UniversalPayItemModel> items = UniversalViewModel.getVisibleChannels(viewModelData.paychannelsModel);
        if (items == null || items.size() == 0) {
            payMethodView.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
        } else {
            // Keeps an earlier expand in effect: items that arrive with isHidden set are unhidden
            // before they reach the list.
            if (isExpand) {
                for (UniversalPayItemModel item : items) {
                    item.isHidden = false;
                }
            }
            payMethodView.setVisibility(View.VISIBLE);
            payMethodView.setListener(new PayItemListener() {
                @Override
                public void onItemChanged(int position, UniversalPayItemModel item) {
                    // The action code decides what a tap means. Action 1 marks the row as loading
                    // and calls onSelected(id, false), but only when canCancel is set. Action 2
                    // does the same with true. Action 3 forwards the item's url through onMessage.
                    // Other codes are ignored.
                    switch (item.getAction()) {
                        case 1:
                            if (item.canCancel) {
                                payMethodView.setLoadingItem(position);
                                detailListener.onSelected(item.id, false);
                            }
                            break;
                        case 2:
                            if (detailListener != null) {
                                payMethodView.setLoadingItem(position);
                                detailListener.onSelected(item.id, true);
                            }
                            break;
                        case 3:
                            if (detailListener != null) {
                                detailListener.onMessage(item.id, item.url);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            payMethodView.setItems(items);
            // hasHiddenItem is asked after setItems, so it reflects the list that was just set.
            if (payMethodView.hasHiddenItem()) {
                moreButton.setVisibility(View.VISIBLE);
                // The handler unhides the items captured from this update, sets them again and
                // records isExpand, so later updates stay expanded.
                moreButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreButton.setVisibility(View.GONE);
                        for (UniversalPayItemModel item : items) {
                            item.isHidden = false;
                        }
                        payMethodView.setItems(items);
                        isExpand = true;
                    }
                });

            } else {
                moreButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets state 3 to 1 so the model no longer reports paying; any other state is left alone.
     * Example: showPayLoading set 3, then showContent calls this and the state becomes 1.
     */
    private void showPayEnabled() {
        payButtonLoadingIcon.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setEnabled(true);
        bottomLayout.setEnabled(true);
        if (viewModel != null && viewModel.mPayModel != null && viewModel.mPayModel.state == 3) {
            viewModel.mPayModel.state = 1;
        }
    }

    /**
     * Returns early on a null pay model, leaving the button as the previous update left it.
     */
    private void updatePayButton(UniversalViewModel viewModelData) {
        UniversalViewModel.PayButtonState payModel = viewModelData.mPayModel;
        if (payModel == null) {
            return;
        }
        // 3: paying (loading shown), 2: disabled, otherwise payable
        if (payModel.state == 3) {
            showPayLoading();
        } else if (payModel.state == 2) {
            showPayDisabled();
        } else {
            showPayEnabled();
            // The click listener is attached only in the payable branch. It stays on the button
            // afterwards, but a disabled button does not deliver clicks.
            payButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (detailListener != null) {
                        detailListener.onPayClick();
                    }
                }
            });
        }
        // The text is skipped while the spinner hides the button. 3 → showPayLoading → GONE, so
        // text is not applied.
        if (payButton.getVisibility() == View.VISIBLE) {
            payButton.setText(payModel.text);
        }
    }

    /**
     * Puts the button back in place of the spinner and shows the success string. Its enabled state
     * and click listener are not changed.
     */
    private void showPaySuccess() {
        payButtonLoadingIcon.setVisibility(View.GONE);
        payButton.setVisibility(View.VISIBLE);
        payButton.setText(PayStringIds.universal_pay_success);
    }

    private void updateTitle(UniversalViewModel viewModelData) {
        titleText.setText(viewModelData.title);
    }

    /**
     * Clears the rows first, so a null or empty list leaves the area empty instead of showing
     * stale rows.
     */
    private void updateTotalFeeList(UniversalViewModel viewModelData) {
        topLayout.removeAllViews();
        List<UniversalViewModel.TotalFeeItem> feeItemList = viewModelData.mTotalFeeList;
        if (feeItemList == null || feeItemList.size() == 0) {
            return;
        }
        for (final UniversalViewModel.TotalFeeItem item : feeItemList) {
            TotalFeeItemView itemView = new TotalFeeItemView(getContext());
            // Only rows with a detail title get the arrow and a click that forwards type, id and
            // title to onDetail.
            if (!TextUtils.isEmpty(item.detailTitle)) {
                itemView.setData(item.label, item.labelInfo, item.value, item.desc, item.style, true);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailListener.onDetail(item.detailType, item.detailId, item.detailTitle);
                    }
                });
            } else {
                itemView.setData(item.label, item.labelInfo, item.value, item.desc, item.style, false);
            }
            topLayout.addView(itemView);
        }
    }

    @Override
    public IUniversalPayView.Action getLastAction() {
        return this.lastAction;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setViewEnabled(boolean viewEnabled) {
        // setIntercept from InterceptLinearLayout takes the inverse flag, so disabling the view
        // passes true.
        setIntercept(!viewEnabled);
    }

    @Override
    public void showContent() {
        // Re-enables touch and resets the pay button, which also clears a paying state left by
        // showPayLoading.
        setViewEnabled(true);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        content.setVisibility(VISIBLE);

        showPayEnabled();
    }

    @Override
    public void showError(ErrorMessage errorMessage) {
        setViewEnabled(true);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        content.setVisibility(GONE);

        // Only one FailStateView is kept.
        errorLayout.removeAllViews();
        FailStateView failView = new FailStateView(getContext());
        failView.setupView(errorMessage);
        errorLayout.addView(failView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showLoading(IUniversalPayView.Action lastAction, String subTitle) {
        // Touch handling is turned off while loading. update, showContent and showError turn it
        // back on; showSuccess does not.
        setViewEnabled(false);
        this.lastAction = lastAction;
        // A pay-button tap keeps the content visible and only spins the button. Any other action
        // replaces the panels with the loading view.
        if (lastAction == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showPayLoading();
        } else {
            loadingLayout.setVisibility(VISIBLE);
            errorLayout.setVisibility(GONE);
            content.setVisibility(GONE);

            // Reuses the state view when it is the loading layout's only child, so repeated loads
            // avoid a rebuild. Otherwise the layout is cleared and a fresh state view is added.
            if (loadingLayout.getChildCount() == 1 && loadingLayout.getChildAt(0) instanceof UniversalLoadingStateView) {
                UniversalLoadingStateView stateView = (UniversalLoadingStateView) loadingLayout.getChildAt(0);
                stateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
                stateView.setText(subTitle);
            } else {
                loadingLayout.removeAllViews();
                UniversalLoadingStateView stateView = new UniversalLoadingStateView(getContext());
                stateView.setState(UniversalLoadingStateView.State.LOADING_STATE);
                stateView.setText(subTitle);
                loadingLayout.addView(stateView);
            }
        }
    }

    @Override
    public void showSuccess() {
        // Relies on lastAction from showLoading: after a pay tap, success is shown on the button
        // itself.
        if (lastAction == IUniversalPayView.Action.CLICK_PAY_BTN) {
            showPaySuccess();
        } else if (loadingLayout.getVisibility() == VISIBLE && loadingLayout.getChildCount() == 1) {
            UniversalLoadingStateView stateView = (UniversalLoadingStateView) loadingLayout.getChildAt(0);
            stateView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
            stateView.setText(getResources().getString(PayStringIds.universal_pay_success) + "!");
        } else {
            // Otherwise a new success view replaces whatever the loading panel held, and the other
            // panels are hidden.
            loadingLayout.setVisibility(VISIBLE);
            errorLayout.setVisibility(GONE);
            content.setVisibility(GONE);
            loadingLayout.removeAllViews();
            UniversalLoadingStateView stateView = new UniversalLoadingStateView(getContext());
            stateView.setState(UniversalLoadingStateView.State.SUCCESS_STATE);
            stateView.setText(getResources().getString(PayStringIds.universal_pay_success) + "!");
            loadingLayout.addView(stateView);
        }
    }

    @Override
    public void update(UniversalViewModel viewModelData) {
        setViewEnabled(true);
        // The model is stored before the updaters run because the pay button helpers write the pay
        // state through this.viewModel, which here is the same object. Example: state 3 arrives,
        // and showPayLoading writes 3 back to it.
        this.viewModel = viewModelData;
        updateTitle(viewModelData);
        updateTotalFeeList(viewModelData);
        updateFee(viewModelData);
        updatePayMethods(viewModelData);
        updateJumpList(viewModelData);
        updatePayButton(viewModelData);
    }
}
