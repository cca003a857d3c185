/*
 * Contract between the floating safety guard view and its presenter. The view reports its drag
 * state, exposes the scene parameters and event listener, and takes ViewModel updates. The
 * presenter reacts to attach, detach and drag events and opens or dismisses the dashboard.
 * ViewModel pairs display text with an icon resource id.
 */
package com.dalterio.sdk.safetyguard.business;

import android.text.TextUtils;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.util.SgLog;

import java.util.Locale;

public interface SafetyGuardViewInterface {
    interface Presenter {
        void attached(SafetyGuardView view);

        void dragStart();

        void dragEnd();

        void detached();

        void dismissWindow();

        boolean openDashboard();
    }

    interface View {
        void expandText(boolean expand);

        boolean isDragging();

        ISceneParameters getParametersCallback();

        SafetyEventListener getSceneEventListener();

        void update(ViewModel viewModel);
    }

    class ViewModel {
        public String content;
        public int icon;

        public ViewModel(String content, int icon) {
            this.content = content;
            this.icon = icon;
        }

        /**
         * Valid only with non-empty content and a positive icon; for example ("", 5) or ("text",
         * 0) logs both values as a warning and returns false.
         */
        public boolean checkValid() {
            if (TextUtils.isEmpty(this.content) || this.icon <= 0) {
                SgLog.w(ViewModel.class.getSimpleName(),
                        String.format(Locale.CHINA, "content : %s, icon : %d", content, icon));
                return false;
            }

            return true;
        }
    }

}
