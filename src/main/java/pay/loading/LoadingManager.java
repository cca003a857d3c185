/*
 * Lazily created shared holder of the one LoadingConfig that ProgressDialogFragment reads in its
 * constructor.
 */
package pay.loading;

public class LoadingManager {
    public static LoadingManager instance;

    public LoadingConfig config = new LoadingConfig();

    public static LoadingManager getInstance() {
        if (instance == null) {
            instance = new LoadingManager();
        }
        return instance;
    }


    public LoadingConfig getConfig() {
        return config;
    }

}
