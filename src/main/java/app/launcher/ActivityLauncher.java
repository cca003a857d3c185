/*
 * Starts activities for a result without the caller overriding onActivityResult. A headless
 * fragment tagged ActivityLauncher is attached to the activity once and then reused; it issues the
 * request and routes the result back to a ResultCallback. Platform activities get a
 * LauncherFragment and a FragmentActivity gets a SupportLauncherFragment, and startForResult
 * forwards to whichever one the constructor attached.
 */
package app.launcher;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class ActivityLauncher {

  public interface ResultCallback {
    void onResult(int resultCode, Intent intent);
  }

  public static ActivityLauncher fromFragment(Fragment fragment) {
    // getActivity is passed on as a plain Activity, so this takes the platform fragment path, not
    // the support one.
    return fromActivity(fragment.getActivity());
  }

  public static ActivityLauncher fromFragmentActivity(FragmentActivity activity) {
    // The static FragmentActivity type selects the support constructor.
    return new ActivityLauncher(activity);
  }

  public static ActivityLauncher fromActivity(Activity activity) {
    return new ActivityLauncher(activity);
  }

  public LauncherFragment fragment;
  public SupportLauncherFragment supportFragment;

  public ActivityLauncher(Activity activity) {
    fragment = attachFragment(activity);
  }

  public ActivityLauncher(FragmentActivity activity) {
    supportFragment = attachSupportFragment(activity);
  }

  public final LauncherFragment findFragment(Activity activity) {
    android.app.FragmentManager fragmentManager = activity.getFragmentManager();
    return (LauncherFragment) fragmentManager.findFragmentByTag("ActivityLauncher");
  }

  public final SupportLauncherFragment findSupportFragment(FragmentActivity activity) {
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    return (SupportLauncherFragment) fragmentManager.findFragmentByTag("ActivityLauncher");
  }

  public final LauncherFragment attachFragment(Activity activity) {
    LauncherFragment fragment = findFragment(activity);
    if (fragment == null) {
      fragment = LauncherFragment.newInstance();
      android.app.FragmentManager fragmentManager = activity.getFragmentManager();
      fragmentManager.beginTransaction()
          .add(fragment, "ActivityLauncher")
          .commitAllowingStateLoss();
      // Running the transaction now attaches the fragment before it is used and lets a later
      // findFragment see it, so a second launcher reuses it instead of adding another.
      fragmentManager.executePendingTransactions();
    }
    return fragment;
  }

  public final SupportLauncherFragment attachSupportFragment(FragmentActivity activity) {
    SupportLauncherFragment fragment = findSupportFragment(activity);
    if (fragment == null) {
      fragment = SupportLauncherFragment.newInstance();
      FragmentManager fragmentManager = activity.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(fragment, "ActivityLauncher");
      // Committing while allowing state loss avoids an exception when the activity has already
      // saved its state.
      transaction.commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
    }
    return fragment;
  }

  /**
   * The support fragment is checked first; the constructors set exactly one of the two.
   */
  public void startForResult(Intent intent, ResultCallback callback) {
    if(supportFragment!=null){
      supportFragment.startForResult(intent, callback);
    }else if(fragment!=null){
      fragment.startForResult(intent, callback);
    }else {
      throw new RuntimeException("please do init first!");
    }

  }
}
