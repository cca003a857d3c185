/*
 * Grid adapter that shows shield entries as an icon and a title, inflating a passenger or driver
 * item layout according to the type given at construction. Views are recycled with a ViewHolder
 * stored in the view's tag, and icons go through the event listener first, with Glide also loading
 * them for drivers.
 */
package com.dalterio.sdk.safetyguard.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.dalterio.sdk.safetyguard.R;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.net.passenger.bean.ShieldInfo;

public class PDCallAdapter extends GridAdapter<ShieldInfo> {

    /**
     * Values for the type argument; any type other than PASSENGER gets the driver layout and the
     * Glide loading.
     */
    public static final int DRIVER = 0;
    public static final int PASSENGER = 1;

    public final int mType;
    public final SafetyEventListener mListener;

    public PDCallAdapter(int type, SafetyEventListener listener) {
        mType = type;
        mListener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // The layout is chosen only when a new view is inflated; recycled views keep the
            // layout they were made with, which is safe because mType is final.
            if (mType == PASSENGER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.op_sg_psg_shield_item, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.op_sg_drv_shield_item, parent, false);
            }

            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.sg_icon);
            viewHolder.title = (TextView) view.findViewById(R.id.sg_title);
            view.setTag(viewHolder);

        } else {
            // A recycled view already holds its ViewHolder, so findViewById is skipped.
            viewHolder = (ViewHolder) view.getTag();
        }

        if (mListener != null) {
            // The listener is given the icon view and address so the host can load the image
            // itself.
            mListener.onDisplayImage(viewHolder.icon, getItem(position).icon);
        }
        // For drivers Glide loads the icon too, showing sg_default_protect until it arrives, so a
        // driver icon may be set by both the listener and Glide.
        if (mType == DRIVER) {
            Glide.with(parent.getContext()).load(getItem(position).icon)
                    .placeholder(R.drawable.sg_default_protect)
                    .into(viewHolder.icon);
        }

        // The title shows the entry's content text.
        viewHolder.title.setText(getItem(position).content);

        return view;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }
}
