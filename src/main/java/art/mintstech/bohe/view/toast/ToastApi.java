/*
 * Toast operations shared by the system and window-based toasts; the setters return a ToastApi so
 * calls can be chained.
 */
package art.mintstech.bohe.view.toast;

public interface ToastApi {
    void cancel();

    ToastApi setDuration(long duration);

    void show();

    ToastApi setGravity(int gravity, int xOffset, int yOffset);

    ToastApi setText(String text);
}
