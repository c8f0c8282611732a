package adservice;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial: the real service is not rebuilt here. It loads
 * when asked; shown, it is used up and reports on the main thread that it closed.
 */
public class Interstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onClosed;
    private volatile boolean loaded = false;

    public Interstitial(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    public void load() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(onClosed);
    }
}
