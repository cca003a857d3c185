/*
 * A headless platform fragment that maps random request codes to callbacks, starts the activity,
 * and hands each result to its callback once.
 */
package app.launcher;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class LauncherFragment extends Fragment {

  public static LauncherFragment newInstance() {
    return new LauncherFragment();
  }

  public SparseArray<ActivityLauncher.ResultCallback> callbacks = new SparseArray<>();
  public Random random = new Random();

  public final int nextRequestCode() {
    int code;
    int count = 0;
    do {
      // Codes stay between 0 and 65534; a code that is already pending is redrawn, with at most
      // ten draws.
      code = random.nextInt(65535);
      count++;
    } while (callbacks.indexOfKey(code) >= 0 && count < 10);
    return code;
  }

  public void startForResult(Intent intent, ActivityLauncher.ResultCallback callback) {
    int code = nextRequestCode();
    callbacks.put(code, callback);
    this.startActivityForResult(intent, code);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ActivityLauncher.ResultCallback callback = callbacks.get(requestCode);
    // The entry is removed before the callback runs, so each callback runs at most once; results
    // with unknown codes are ignored.
    callbacks.remove(requestCode);
    if (callback != null) {
      callback.onResult(resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the callback map across configuration changes.
    setRetainInstance(true);
  }

}
