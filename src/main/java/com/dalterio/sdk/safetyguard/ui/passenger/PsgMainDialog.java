/*
 * Builds the passenger dashboard dialog. initView binds the views and hooks the shield grid to a
 * PDCallAdapter in PASSENGER mode. When scene parameters exist, it also renders any cached
 * DashboardResponse at once through onSuccess. onSuccess rebuilds the tool rows in the bottom
 * GridLayout and hands shieldInfos to the adapter. Tool rows are clickable and show status text
 * only when the data did not come from cache. Data fetching is delegated to the
 * PsgMainDialogPresenter returned by createPresenter.
 */
package com.dalterio.sdk.safetyguard.ui.passenger;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.business.SafetyGuardCore;
import com.dalterio.sdk.safetyguard.net.ApiResult;
import com.dalterio.sdk.safetyguard.net.BaseDashBoardResponse;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ToolsBean;
import com.dalterio.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;
import com.dalterio.sdk.safetyguard.ui.base.PDCallAdapter;
import com.dalterio.sdk.safetyguard.util.SgLog;
import com.dalterio.sdk.safetyguard.util.SgUtil;

import java.util.List;

public class PsgMainDialog extends BaseDialogFragment<DashboardResponse> {

    public static final String TAG = "PsgMainDialog";
    public ImageView mClose;
    public LinearLayout mAlarmOffline;

    public GridView mGridView;
    public PDCallAdapter mPsgAdapter;
    public GridLayout mGridLayout;

    @Override
    public int getContentRes() {
        return R.layout.op_sg_psg_dialog;
    }

    @Override
    public void initView(View view){
        mClose = view.findViewById(R.id.sg_main_close);
        mGridLayout = view.findViewById(R.id.sg_main_bottom_grid);
        mAlarmOffline = view.findViewById(R.id.alarm_offline);
        mGridView = (GridView) view.findViewById(R.id.grid);
        mPsgAdapter = new PDCallAdapter(PDCallAdapter.PASSENGER, mSafetyEventListener);
        mGridView.setAdapter(mPsgAdapter);
        mGridView.setOnItemClickListener(this);
        mClose.setOnClickListener(this);
        mAlarmOffline.setOnClickListener(this);
        // The key comes from SgUtil.getCacheKey(this), the same call the presenter makes with this
        // view when it stores a fresh response. A dashboard fetched earlier can therefore be shown
        // without waiting for the network.
        if (mSceneParametersCallback != null) {
            BaseDashBoardResponse baseDashBoardResponse = SafetyGuardCore.getInstance().getDashboardResponseFromCache(SgUtil.getCacheKey(this));
            // instanceof also rejects null and any other BaseDashBoardResponse type stored under
            // the key.
            if (baseDashBoardResponse instanceof DashboardResponse){
                SgLog.d(TAG, " onDialogShowed use cache!");
                onSuccess((DashboardResponse)baseDashBoardResponse);
            }
        }
    }

    @Override
    public void updateView(ApiResult apiResult, boolean isCache) {
        super.updateView(apiResult, isCache);
    }

    @Override
    public void onSuccess(DashboardResponse dashboardResponse) {
        refreshGridlayout(dashboardResponse.tools);
        mShieldInfos = dashboardResponse.shieldInfos;
        mPsgAdapter.notifyData(mShieldInfos);
        // With null or no entries only the alarm row shows. With exactly one entry both the grid
        // and the alarm row are visible. With two or more only the grid shows.
        mGridView.setVisibility(((mShieldInfos != null) && (mShieldInfos.size() > 0)) ? View.VISIBLE : View.GONE);
        mAlarmOffline.setVisibility(((mShieldInfos != null) && (mShieldInfos.size() > 1)) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored unless both the event listener and the scene callback are set. The
        // alarm row reports a call (index 0, "110") and dismisses at once. The close button
        // dismisses with an animation instead.
        if (mSafetyEventListener != null && mSceneParametersCallback != null){
            boolean needDismiss = true;
            if (view == mAlarmOffline){
                mSafetyEventListener.onCallClick(0, "110");
            } else if (view == mClose){
                needDismiss = false;
            }
            if (needDismiss){
                dismiss();
            } else {
                dismissWithAnimation();
            }
        }
    }

    /**
     * A listener is attached and the trailing image revealed only for a non-zero linkType. The
     * listener acts only for linkType 1 with a non-empty link: it opens the link through the event
     * listener and sets mNeedRefreshData.
     */
    private void handleItemSetClick(final RelativeLayout item, ImageView img, final ToolsBean itemData){
        if (itemData.linkType != 0) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 1: 普通网页
                    if (itemData.linkType == 1 && !TextUtils.isEmpty(itemData.link)) {
                        mSafetyEventListener.onOpenWebView(itemData.title, itemData.link, itemData.id);
                        mNeedRefreshData = true;
                    }
                }
            });
            img.setVisibility(View.VISIBLE);
        }
    }

    private void refreshGridlayout(List<ToolsBean> tools) {
        // A null or empty list, or a missing layout, leaves the existing rows in place rather than
        // clearing them.
        if (tools == null || tools.isEmpty() || mGridLayout == null) {
            return;
        }
        if(mGridLayout.getChildCount()>0){
            mGridLayout.removeAllViews();
        }

        for (int i=0; i<tools.size(); i++){
            // attachToRoot is false, so the row joins the grid only through the explicit addView
            // below.
            final RelativeLayout item = (RelativeLayout)LayoutInflater.from(mActivity).inflate(R.layout.op_sg_psg_item, mGridLayout, false);
            View line = item.findViewById(R.id.line);
            TextView title = item.findViewById(R.id.sg_main_item_title);
            TextView desc = item.findViewById(R.id.sg_main_item_desc);
            ImageView endImage = item.findViewById(R.id.sg_main_item_end_image);
            final ToolsBean itemData = tools.get(i);
            // Rows with a null or empty title are never added.
            if (TextUtils.isEmpty(itemData.title)) {
                continue;
            }
            title.setText(itemData.title);
            line.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            // A cached render gets titles and dividers only. Status text appears for fresh data
            // when showDesc is true and statusDesc is non-empty.
            if (!mIsCache) {
                if (itemData.showDesc && !TextUtils.isEmpty(itemData.statusDesc)){
                    desc.setText(itemData.statusDesc);
                    desc.setVisibility(View.VISIBLE);
                }
                handleItemSetClick(item, endImage, itemData);
            }
            mGridLayout.addView(item);
        }
    }

    @Override
    public BaseDialogInterface.Presenter createPresenter() {
        return new PsgMainDialogPresenter(this);
    }

    @Override
    public void onTouchOutside() {
        super.onTouchOutside();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void closeDashboard() {
        super.closeDashboard();
    }
}
