/*
 * Chooses a toast implementation and forwards every call to it: the system Toast when
 * notifications are enabled, otherwise the window-based WindowToast. The choice is made on the
 * first toast created and kept in a static field, so later changes to the notification setting are
 * not seen. When the context is gone no delegate is made and each call does nothing.
 */
package art.mintstech.bohe.view.toast;

import android.content.Context;

import art.mintstech.bohe.utils.SplashHelper;

public class ToastDelegate implements ToastApi {

    /**
     * -1 means not yet decided, 0 the system toast and 1 the window toast; it is shared by all
     * instances.
     */
    private static int implMode = -1;

    private ToastApi delegate;

    ToastDelegate(Context context, String text, int duration) {
        // On an invalid context, delegate stays null and every call does nothing.
        if (SplashHelper.isActivityGone(context)) {
            return;
        }
        if (implMode == -1) {
            implMode = SplashHelper.areNotificationsEnabled() ? 0 : 1;
        }
        // Both factories receive the same text and duration, and both place the toast at the
        // bottom with a 30 dp offset.
        if (implMode == 1) {
            delegate = WindowToast.makeText(context, text, duration);
        } else {
            delegate = SystemToast.makeText(context, text, duration);
        }
    }

    public static ToastApi create(Context context, String text, int duration) {
        return new ToastDelegate(context, text, duration);
    }

    @Override
    public void cancel() {
        if (delegate != null) {
            delegate.cancel();
        }
    }

    /**
     * Returns the delegate, so chained calls continue on the inner object (this without one).
     */
    @Override
    public ToastApi setDuration(long duration) {
        return delegate == null ? this : delegate.setDuration(duration);
    }

    @Override
    public void show() {
        if (delegate != null) {
            delegate.show();
        }
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        return delegate == null ? this : delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastApi setText(String text) {
        return delegate == null ? this : delegate.setText(text);
    }
}
