/*
 * Right-side dialog that shows the driver dashboard: a grid layout of tool tiles and a grid view
 * of contact entries, with an offline layout when there are no entries. initView wires the close
 * button and, when scene parameters exist, renders any cached DrvDashboardResponse at once, while
 * the presenter from createPresenter fetches fresh data. onSuccess inflates the content stub and
 * fills it, and onFailure shows the error stub instead. Tool subtitles whose link type is 1 or 2
 * become clickable and carry a right-hand arrow icon loaded with Glide.
 */
package com.dalterio.sdk.safetyguard.ui.driver;

import androidx.core.view.ViewCompat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.driver.bean.DrvClickBean;
import com.dalterio.sdk.safetyguard.net.driver.bean.DrvToolsBean;
import com.dalterio.sdk.safetyguard.net.driver.respone.DrvDashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.ui.base.PDCallAdapter;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;
import com.dalterio.sdk.safetyguard.util.UiUtil;

import java.util.List;

public class DrvMainDialog extends BaseDialogFragment<DrvDashboardResponse> {

    public static final String TAG = "DrvMainDialog";
    public View mClose;
    public ViewStub mErrorLayoutStub;
    public ViewStub mContentLayoutStub;
    public GridLayout mGridLayout;
    public View mRightButtonImage;

    @Override
    public int getDirection() {
        return RIGHT;
    }

    @Override
    public BaseDialogInterface.Presenter createPresenter() {
        return new DrvDialogPresenter(this);
    }

    @Override
    public void initView(View root) {
        mClose = root.findViewById(R.id.sg_driver_close);
        mErrorLayoutStub = (ViewStub) root.findViewById(R.id.sg_driver_error_stub);
        mContentLayoutStub = (ViewStub)root.findViewById(R.id.sg_driver_content_stub);
        mClose.setOnClickListener(this);
        // Enlarges the close button's touch target through a touch delegate, so taps slightly
        // outside the icon still close the dialog.
        UiUtil.expandViewTouchDelegate(mActivity, mClose, 10, 10, 20, 20);
        setMainBGColor(R.color.sg_driver_dashboard_bg);
        // The instanceof check skips a cached response of another type stored under the same key,
        // so only driver data is rendered from the cache.
        if(mSceneParametersCallback != null) {
            String key = SgUtil.getCacheKey(this);
            BaseDashBoardResponse response = SafetyGuardCore.getInstance().getDashboardResponseFromCache(key);
            if(response instanceof DrvDashboardResponse) {
                SgLog.d(TAG, " onDialogShowed use cache!");
                onSuccess((DrvDashboardResponse) response);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mClose) {
            dismissWithAnimation();
        } else if (v == mRightButtonImage) {
            // mRightButtonImage is assigned only inside onSuccess, so this branch can match only
            // after content has been inflated.
            mSafetyEventListener.onCallClick(1, "110");
        }
    }

    @Override
    public void onDialogShowed() {
    }

    @Override
    public void onSuccess(DrvDashboardResponse data) {
        SgLog.e("", "  onSuccess() **************");
        mErrorLayoutStub.setVisibility(View.GONE);
        // A ViewStub leaves its parent once inflated, so only the first onSuccess builds and fills
        // the content; later calls only hide the error layout and keep the first data.
        if(mContentLayoutStub.getParent() != null) {
            View root = mContentLayoutStub.inflate();
            root.setVisibility(View.VISIBLE);
            mGridLayout = (GridLayout) root.findViewById(R.id.sg_driver_grid);

            mRightButtonImage = root.findViewById(R.id.sg_driver_alarm_image);
            LinearLayout offlineLayout = (LinearLayout) root.findViewById(R.id.sg_driver_alarm_offline);
            mRightButtonImage.setOnClickListener(this);
            GridView grid = (GridView) root.findViewById(R.id.grid);
            // The adapter reports item clicks through this dialog, which is registered as the
            // grid's item-click listener.
            PDCallAdapter adapter = new PDCallAdapter(PDCallAdapter.DRIVER, mSafetyEventListener);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
            refreshGridlayout(data.tools);
            // mShieldInfos is stored in the base-class field before the adapter is given it.
            mShieldInfos = data.shieldInfos;
            adapter.notifyData(mShieldInfos);
            // Exactly one of the two is visible: the grid when the list has at least one entry,
            // and the offline layout when it is null or empty.
            grid.setVisibility((mShieldInfos != null && mShieldInfos.size() > 0) ? View.VISIBLE : View.GONE);
            offlineLayout.setVisibility(mShieldInfos == null || mShieldInfos.size() <= 0 ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onFailure() {
        SgLog.e("", "  onFailure() **************");
        mErrorLayoutStub.setVisibility(View.VISIBLE);
        // Once a ViewStub has been inflated, setVisibility applies to the inflated view, so this
        // also hides content shown earlier.
        mContentLayoutStub.setVisibility(View.GONE);
    }

    /**
     * Wires a tool subtitle's click and arrow icon. Link types other than 1 and 2 return at once,
     * leaving the view with no listener and no icon. A type 1 click opens the link in a web view
     * titled with the tool title, but only when the link is non-empty. A type 2 click only sets
     * mNeedRefreshData.
     */
    private void handleClickEvent(final int itemID, final View clickView, final DrvClickBean clickBean, final String webTitle, final int defClickArrow) {
        // only link types 1 (web page) and 2 are clickable
        if (clickBean.linkType != 2 && clickBean.linkType != 1) {
            return;
        }
        clickView.setOnClickListener(new android.view.View.OnClickListener() {

            public void onClick(View v) {
                if (clickBean.linkType == 1) {
                    if(!TextUtils.isEmpty(clickBean.link)) {
                        mSafetyEventListener.onOpenWebView(webTitle, clickBean.link, itemID);
                    }
                }
                // Set on every click of either link type, including a type 1 click whose link is
                // empty.
                mNeedRefreshData = true;
            }
        });
        if (clickView instanceof TextView && !TextUtils.isEmpty(clickBean.link)) {
            // The Glide load is tied to the application context rather than the activity.
            // defClickArrow is both the placeholder and the error image, so the arrow shows while
            // loading and on failure. Every path sets the same right-hand compound drawable.
            Glide.with(mActivity.getApplicationContext()).asBitmap().load(clickBean.icon).placeholder(defClickArrow).error(defClickArrow).into(new CustomTarget<Bitmap>(){

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
                    Drawable drawable = new BitmapDrawable(clickView.getResources(), resource);
                    drawable = UiUtil.getTextDrawable(mActivity, drawable, 7, 11);
                    ((TextView) clickView).setCompoundDrawables(null, null, drawable, null);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    Drawable drawable = UiUtil.getTextDrawable(mActivity, placeholder, 7, 11);
                    ((TextView) clickView).setCompoundDrawables(null, null, drawable, null);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Drawable drawable = UiUtil.getTextDrawable(mActivity, errorDrawable, 7, 11);
                    ((TextView) clickView).setCompoundDrawables(null, null, drawable, null);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    ((TextView) clickView).setCompoundDrawables(null, null, UiUtil.getTextDrawable(mActivity, placeholder, 7, 11), null);
                }
            });
        }
    }

    @Override
    public ViewGroup.LayoutParams getContentLayoutParms() {
        // Starts from the base layout params and only forces the height to fill the parent.
        ViewGroup.LayoutParams params = super.getContentLayoutParms();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        return params;
    }

    @Override
    public int getContentRes() {
        return R.layout.op_sg_drv_dialog;
    }

    /**
     * The subtitle is shown only when it exists, isShow is true and its title is non-empty;
     * otherwise the view is left as the layout inflated it. If transformColor throws
     * IllegalArgumentException, the error is logged, the text keeps its current color, and the
     * subtitle is still shown and wired.
     */
    private void handleActionTitleAndSubTitleClick(TextView textView, DrvToolsBean item) {
        if (item.subTitle != null && item.subTitle.isShow && !TextUtils.isEmpty(item.subTitle.title)) {
            textView.setText(item.subTitle.title);
            try {
                textView.setTextColor(UiUtil.transformColor(mActivity, item.subTitle.titleColor, R.color.sg_driver_subtitle_text_color_def));
            } catch (IllegalArgumentException e) {
                SgLog.e(TAG, "refreshGridlayout", e);
            }
            textView.setVisibility(View.VISIBLE);
            handleClickEvent(item.id, textView, item.subTitle, item.title, R.drawable.op_drv_enter);
        }
    }

    /**
     * Does nothing for a null or empty list or before onSuccess has found the grid. Existing
     * children are removed first, so repeated calls replace the tiles instead of appending to
     * them.
     */
    private void refreshGridlayout(List<DrvToolsBean> tools) {
        if (tools == null || tools.isEmpty() || mGridLayout == null) {
            return;
        }
        if (mGridLayout.getChildCount() > 0) {
            mGridLayout.removeAllViews();
        }

        for (int i = 0; i < tools.size(); ++i) {
            // Inflated with attachToRoot false, so a tile joins the grid only through the addView
            // call at the end of the loop.
            RelativeLayout relativeLayout = (RelativeLayout)LayoutInflater.from(mActivity).inflate(R.layout.op_sg_drv_item, mGridLayout, false);
            TextView itemTitle = (TextView) relativeLayout.findViewById(R.id.sg_driver_item_title);
            TextView itemStatus = (TextView) relativeLayout.findViewById(R.id.sg_driver_item_status);
            TextView extendTitle = (TextView) relativeLayout.findViewById(R.id.sg_driver_bottom_desc);

            DrvToolsBean item = tools.get(i);
            // A tool with an empty title is skipped after inflation, and its tile is discarded
            // without being added.
            if (TextUtils.isEmpty(item.title)) {
                continue;
            }
            itemTitle.setText(item.title);
            itemTitle.setTextColor(UiUtil.transformColor(mActivity, item.titleColor, R.color.sg_driver_title_color_def));

            if (item.showStatusDesc && !TextUtils.isEmpty(item.statusDesc)) {
                itemStatus.setText(item.statusDesc);
                itemStatus.setTextColor(UiUtil.transformColor(mActivity, item.statusDescColor, R.color.sg_driver_notice_content_color_def));
                // The status badge background is a gradient drawable whose second color comes from
                // statusBgColor, falling back to the default status background resource.
                ViewCompat.setBackground(itemStatus,UiUtil.getGradientDrawable(mActivity, 0.5f, 5.0f, UiUtil.transformColor(mActivity, "", R.color.sg_transparent), UiUtil.transformColor(mActivity, item.statusBgColor, R.color.sg_def_status_bg_color)));
                itemStatus.setVisibility(View.VISIBLE);
            }
            handleActionTitleAndSubTitleClick(extendTitle, item);

            mGridLayout.addView(relativeLayout);
        }
    }


}
