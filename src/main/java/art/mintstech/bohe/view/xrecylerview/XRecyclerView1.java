package art.mintstech.bohe.view.xrecylerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same list as {@link XRecyclerView}, used by screens that embed it in a scrolling page.
 */
public class XRecyclerView1 extends XRecyclerView {

    public XRecyclerView1(Context context) {
        super(context);
    }

    public XRecyclerView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
