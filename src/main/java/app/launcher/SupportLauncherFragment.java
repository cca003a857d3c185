/*
 * The androidx counterpart of LauncherFragment: it maps random request codes to callbacks in a
 * SparseArray, starts the activity from the support fragment, and delivers each result to its
 * callback once.
 */
package app.launcher;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.Random;

public class SupportLauncherFragment extends Fragment {

  public static SupportLauncherFragment newInstance() {
    return new SupportLauncherFragment();
  }

  public SparseArray<ActivityLauncher.ResultCallback> callbacks = new SparseArray<>();
  public Random random = new Random();

  public final int nextRequestCode() {
    int code;
    int count = 0;
    do {
      // The bound keeps codes in 0 to 65534, within the 16 bits support fragments allow; codes
      // already pending are redrawn, up to ten draws.
      code = random.nextInt(65535);
      count++;
    } while (callbacks.indexOfKey(code) >= 0 && count < 10);
    return code;
  }

  public void startForResult(android.content.Intent intent, ActivityLauncher.ResultCallback callback) {
    int code = nextRequestCode();
    callbacks.put(code, callback);
    this.startActivityForResult(intent, code);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ActivityLauncher.ResultCallback callback = callbacks.get(requestCode);
    // Dropping the entry first means a repeated result code finds no callback.
    callbacks.remove(requestCode);
    if (callback != null) {
      callback.onResult(resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
  }

}
