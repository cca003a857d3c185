/*
 * Feeds a list widget one row per PromptContent, writing the content's tag and message into the
 * row's two text views. A row is inflated only when the list has none to recycle, so rows are
 * reused as the list scrolls.
 */
package app.login.core.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.login.lib.base.res.R;
import com.dalterio.unifylogin.base.net.pojo.entity.PromptContent;

/**
 * Rows of a prompt page: each content's tag and message.
 */
public class PromptContentAdapter extends BaseAdapter {
    private final Context context;
    private final List<PromptContent> contents;

    public PromptContentAdapter(Context context, List<PromptContent> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached
        // with it.
        return contents == null ? 0 : contents.size();
    }

    @Override
    public PromptContent getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id is not tied to one content if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is inflated against the parent for its layout params but not attached, because
        // the list attaches it itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.login_unify_item_list_hint_des, parent, false);
        PromptContent content = getItem(position);
        ((TextView) view.findViewById(R.id.tv_tag)).setText(content.getTag());
        ((TextView) view.findViewById(R.id.tv_des)).setText(content.getMsg());
        return view;
    }
}
