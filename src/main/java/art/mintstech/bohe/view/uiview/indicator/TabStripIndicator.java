package art.mintstech.bohe.view.uiview.indicator;

import android.view.View;

/**
 * A strip of tab views.
 */
public interface TabStripIndicator {

    View getTabAt(int position);
}
