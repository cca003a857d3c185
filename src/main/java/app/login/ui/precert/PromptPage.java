/*
 * Base for pages that show a title, subtitle, optional second subtitle, a content list and one
 * button. All of them come from the messenger's PromptPageData. Subclasses give the state and wire
 * the button in initData. setupTitleBar fills the views bound in createView.
 */
package app.login.ui.precert;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.login.fragment.LoginBaseFragment;
import app.login.core.base.presenter.BasePresenter;
import app.login.core.base.presenter.LoginBasePresenter;
import app.login.core.page.adapter.PromptContentAdapter;
import app.login.lib.base.res.R;

import com.dalterio.unifylogin.base.net.pojo.entity.PromptPageData;

public abstract class PromptPage extends LoginBaseFragment {

    public ListView listView;
    public TextView titleText;
    public TextView subTitleText;
    public TextView secondTitleText;
    public Button nextButton;

    @Override
    public boolean useScrollView() {
        return false;
    }

    @Override
    public void setupTitleBar() {
        super.setupTitleBar();
        PromptPageData data = messenger.getPromptData();
        // Without prompt data, the views keep their layout defaults, including the button text.
        if (null == data) {
            return;
        }
        titleText.setText(data.getTitle());
        subTitleText.setText(data.getSubTitle());
        // The second subtitle is made visible only when it has text. Otherwise it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(data.getSubSecondTitle())) {
            secondTitleText.setText(data.getSubSecondTitle());
            secondTitleText.setVisibility(View.VISIBLE);
        }
        // A new adapter is set each time the title bar is set up, replacing the list's previous
        // contents.
        listView.setAdapter(new PromptContentAdapter(appContext, data.getContents()));

        nextButton.setText(data.getBtnStr());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, parent, false);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        secondTitleText = view.findViewById(R.id.tv_sub_sencend_title);
        listView = view.findViewById(R.id.lv_des);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Plain base presenter; subclasses call its navigateTo from their buttons.
     */
    @Override
    public BasePresenter createPresenter() {
        return new LoginBasePresenter<>(this, appContext);
    }
}
