/*
 * Fragment base that keeps its root view's visibility in step with routing state. onAttach takes
 * the router and host from a RouterActivity. onViewCreated picks the first visibility from the
 * saved "is_top" flag or, on a fresh start, from router.isReady(). onResume finishes a show that
 * was deferred by pendingShow, and calls onHomeShown when the fragment returns from onStop with
 * its view visible. The lifecycle callbacks apply show or hide through tasks posted to the view,
 * each of which rechecks isHostAlive first.
 */
package app.ui.router;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;

import app.util.Logger;

import java.util.HashMap;

/**
 * 可路由界面的 Fragment。
 */
public class RouterFragment extends Fragment {

  /**
   * Cleared, when it is non-null, each time the view is destroyed.
   */
  public HashMap viewCache;
  /**
   * Set when the view was created while the router was not ready; onResume consumes it and posts a
   * show.
   */
  public boolean pendingShow;
  /**
   * True between onStop and the next onResume, so onResume can tell a return from the background
   * apart from a first resume.
   */
  public boolean stopped;
  /**
   * Set in onAttach; read by isHostAlive and getHostActivity.
   */
  public FragmentActivity host;
  public Router router;

  public void clearCachedViews() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  public boolean canShow() {
    return true;
  }
  
  public final boolean isHostAlive() {
    // isAdded is checked before host is dereferenced, so by then host has been set by onAttach.
    // Any false condition makes the posted tasks do nothing.
    return getView() != null 
        && getContext() != null 
        && isAdded()
        && !host.isDestroyed() 
        && !host.isFinishing();
  }
  
  public void hide() {
    View view = getView();
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }
  
  public void show() {
    View view = getView();
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }
  
  /**
   * Hook run from onResume after a stop when this view is visible; here it only logs.
   */
  public void onHomeShown() {
    Logger.INSTANCE.logDebug( "[FragmentRouter] homeToShow fragment " + getClass().getSimpleName(), 
        new Object[0], null);
  }

  public final FragmentActivity getHostActivity() {
    return this.host;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    
    // Any other host throws, so every attached fragment has host set.
    if (context instanceof RouterActivity) {
      RouterActivity activity = (RouterActivity) context;
      this.router = activity.getRouter();
      this.host = (FragmentActivity) context;
    } else {
      throw new RuntimeException();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearCachedViews();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    View view = getView();
    if (view != null) {

      // The change is posted rather than applied at once, and isHostAlive is checked again when it
      // runs, because the fragment may be detached by then.
      view.post(new Runnable() {
        @Override
        public final void run() {
          if (RouterFragment.this.isHostAlive()) {

            if (!hidden) {
              Logger.INSTANCE.logDebug( 
                  "[FragmentRouter] show fragment " + RouterFragment.this.getClass().getSimpleName() 
                  + " onHiddenChanged", new Object[0], null);
              
              RouterFragment.this.show();
            } else {
              Logger.INSTANCE.logDebug( 
                  "[FragmentRouter] hide fragment " + RouterFragment.this.getClass().getSimpleName() 
                  + " onHiddenChanged", new Object[0], null);
              
              RouterFragment.this.hide();
            }
          }
        }
      });
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Completes a show deferred in onViewCreated. The flag is cleared even when there is no view,
    // so the show fires at most once.
    if (this.pendingShow) {
      Logger.INSTANCE.logDebug( 
          "[FragmentRouter] show fragment " + getClass().getSimpleName() + " 后台创建", new Object[0], null);

      View view = getView();
      if (view != null) {
        view.post(new Runnable() {
          @Override
          public final void run() {
            if (RouterFragment.this.isHostAlive()) {
              RouterFragment.this.show();
            }
          }
        });
      }
      pendingShow = false;
    }

    // Only after onStop. For example, when the app returns to the foreground with this fragment's
    // view VISIBLE, onHomeShown runs; a fragment whose view is GONE skips it.
    if (stopped) {
      View view = getView();
      if (view != null && view.getVisibility() == View.VISIBLE) {
        onHomeShown();
      }
    }
    stopped = false;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    View view = getView();
    boolean isVisible = view != null && view.getVisibility() == View.VISIBLE;
    // Records whether this fragment was the visible one, so onViewCreated can restore that state
    // after recreation.
    outState.putBoolean("is_top", isVisible);
  }

  @Override
  public void onStop() {
    super.onStop();
    stopped = true;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Runnable runnable;
    // Three cases. A fresh create, with no saved is_top, follows router readiness. A restore with
    // is_top true shows the view, and a restore with is_top false hides it. Example: two stacked
    // fragments saved as true and false come back with only the top one visible.
    if (savedInstanceState == null || !savedInstanceState.containsKey("is_top")) {

      if (router.isReady()) {

        runnable = new Runnable() {
          @Override
          public final void run() {
            Logger.INSTANCE.logDebug(
                "[FragmentRouter] show fragment " + RouterFragment.this.getClass().getSimpleName()
                    + " onViewCreated 前台正常创建", new Object[0],
                null);
            if (RouterFragment.this.isHostAlive()) {
              RouterFragment.this.show();
            }
          }
        };
      } else {
        // The router is not ready, so no task is posted and the view keeps its current visibility
        // until onResume posts the show.
        pendingShow = true;
        Logger.INSTANCE.logDebug( "[FragmentRouter] fragment " + getClass().getSimpleName()
            + " onViewCreated 后台创建", new Object[0], null);
        return;
      }
    } else if (savedInstanceState.getBoolean("is_top")) {

      runnable = new Runnable() {
        @Override
        public final void run() {
          Logger.INSTANCE.logDebug(
              "[FragmentRouter] show fragment " + RouterFragment.this.getClass().getSimpleName()
                  + " onViewCreated 前台崩溃恢复", new Object[0],
              null);
          if (RouterFragment.this.isHostAlive()) {
            RouterFragment.this.show();
          }
        }
      };
    } else {

      runnable = new Runnable() {
        @Override
        public final void run() {
          Logger.INSTANCE.logDebug(
              "[FragmentRouter] hide fragment " + RouterFragment.this.getClass().getSimpleName()
                  + " onViewCreated 前台崩溃恢复", new Object[0],
              null);

          if (RouterFragment.this.isHostAlive()) {
            RouterFragment.this.hide();
          }
        }
      };
    }
    view.post(runnable);
  }
}
