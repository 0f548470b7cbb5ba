/*
 * Callback that WebViewHelper calls when page progress reaches 100.
 */
package art.mintstech.bohe.utils;

public interface LoadCallback {
    public void onLoadComplete();
}
