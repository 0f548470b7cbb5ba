/*
 * Shows toasts by adding a text view straight to the WindowManager and queues them so that one
 * shows at a time. show() enqueues the toast and, when no run is active, posts nextRunnable.
 * showNext then attaches the queue's head and schedules its detach and the next step after its
 * duration; detaching removes the head from the queue so that the following toast shows. All steps
 * run through one shared static Handler, and activeCount tells whether a run is in progress,
 * falling back to zero when showNext finds the queue empty.
 */
package art.mintstech.bohe.view.toast;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import art.mintstech.bohe.utils.CommonUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

public class WindowToast implements ToastApi {
    /**
     * Bound to the thread that first loads this class, which needs a Looper; every attach, detach
     * and queue step runs on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * The head stays in the queue while shown; detachView removes it.
     */
    private static BlockingQueue<WindowToast> queue = new LinkedBlockingDeque<>();

    /**
     * 0 while idle and 1 while a chain of showNext steps runs; show() starts a chain only from 0.
     */
    private static AtomicInteger activeCount = new AtomicInteger(0);

    /**
     * One static instance, so cancel can remove the pending next step, since removeCallbacks
     * matches the same Runnable object.
     */
    private static final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            WindowToast.runNext();
        }
    };

    /**
     * Per-instance runnables let cancel remove only this toast's pending detach.
     */
    private final Runnable attachRunnable = new Runnable() {
        @Override
        public void run() {
            attachView();
        }
    };

    private final Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            detachView();
        }
    };

    private Context context;

    private WindowManager windowManager;

    private LayoutParams params;

    private View view;

    private long duration;

    public WindowToast(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        params = new LayoutParams();
        params.height = LayoutParams.WRAP_CONTENT;
        params.width = LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        // TYPE_TOAST puts the view in its own toast-type window, outside the app's activity
        // windows.
        params.type = LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");
        // The window takes no focus or touches, so input goes to the window below, and it keeps
        // the screen on while shown.
        params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER;
    }

    /**
     * Removes this toast from the queue even when its view never showed, so the next one can show.
     */
    private void detachView() {
        try {
            if (view != null) {
                if (view.getParent() != null) {
                    // The view has a parent only while it is added to a window, so a view that was
                    // never attached is not removed.
                    windowManager.removeView(view);
                }
                // Clearing view means a later attach of this same toast adds nothing.
                view = null;
            }
            queue.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing before adding keeps a view from being added twice when attach runs again.
     */
    private void attachView() {
        try {
            if (view != null) {
                // remove the view if already present
                if (view.getParent() != null) {
                    windowManager.removeView(view);
                }

                windowManager.addView(view, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void runNext() {
        showNext();
    }

    @Override
    public void cancel() {
        // With nothing showing and nothing queued there is nothing to cancel.
        if (activeCount.get() == 0 && queue.isEmpty()) {
            return;
        }
        // equals is not overridden, so this is an identity check against the head; an empty queue
        // gives null and fails it. A toast still waiting behind the head stays queued and shows
        // later.
        if (equals(queue.peek())) {
            // Drops the pending detach and next steps, then detaches and advances right away, in
            // that order.
            handler.removeCallbacks(detachRunnable);
            handler.removeCallbacks(nextRunnable);
            handler.post(detachRunnable);
            handler.post(nextRunnable);
        }
    }

    @Override
    public ToastApi setDuration(long duration) {

        if (duration < 0) this.duration = 0;
        // LENGTH_SHORT (0) becomes 2000 ms and LENGTH_LONG (1) becomes 3500 ms; any other value is
        // taken as milliseconds.
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
        return this;
    }

    @Override
    public void show() {
        // offer adds to the tail of a deque whose capacity is Integer.MAX_VALUE.
        queue.offer(this);
        // Only a show during an idle period starts the chain; later toasts wait until the head's
        // detach and the delayed next step reach them.
        if (activeCount.get() == 0) {
            activeCount.incrementAndGet();
            handler.post(nextRunnable);
        }
    }

    private static void showNext() {
        // peek leaves the toast in the queue; it leaves only when its detach runs.
        WindowToast toast = queue.peek();
        if (toast == null) {
            activeCount.decrementAndGet();
        } else {
            handler.post(toast.attachRunnable);
            // For a LENGTH_SHORT toast, attach runs now, and detach and the next step both run
            // after 2000 ms; detach was posted first with the same delay, so it runs first and the
            // next peek sees the following toast.
            handler.postDelayed(toast.detachRunnable, toast.duration);
            handler.postDelayed(nextRunnable, toast.duration);
        }
    }

    public static ToastApi makeText(Context context, String text, long duration) {
        ToastApi result = new WindowToast(context);
        result.setText(text);
        result.setDuration(duration);
        // Overrides the constructor's CENTER with bottom and a 30 dp offset.
        result.setGravity(Gravity.BOTTOM, 0, CommonUtils.dpToPx(context, 30.0));
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        // Resolves relative gravity using the context's layout direction, which exists from API 17.
        int finalGravity = gravity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            finalGravity = Gravity.getAbsoluteGravity(gravity,
                    context.getResources().getConfiguration().getLayoutDirection());
        }
        params.gravity = finalGravity;
        // FILL_HORIZONTAL or FILL_VERTICAL gravity gets a weight of 1 on that axis, so the window
        // stretches along it.
        if ((finalGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((finalGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        // Offsets are in pixels, measured from the gravity edge; with BOTTOM, y is the distance up
        // from the bottom.
        params.y = yOffset;
        params.x = xOffset;
        return this;
    }

    /**
     * The view is read only when attachView runs, so it must be set before the toast reaches the
     * head of the queue.
     */
    public ToastApi setView(View view) {
        this.view = view;
        return this;
    }

    @Override
    public ToastApi setText(String text) {
        // Borrows the platform Toast's default layout and puts the text in its message TextView.
        // When getView returns null no view is set, so attachView adds nothing and the toast only
        // takes its turn in the queue.
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        View v = toast.getView();
        if (v != null) {
            TextView tv = v.findViewById(android.R.id.message);
            tv.setText(text);
            setView(v);
        }
        return this;
    }
}
