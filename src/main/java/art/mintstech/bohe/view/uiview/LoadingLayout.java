/*
 * Wraps one content child and lays a loading page, an empty page, an error page and a no-network
 * page over it, showing one of them at a time by status code. After XML inflation, onFinishInflate
 * takes the single child as the content, hides it unless keepContent is set, and builds the pages
 * in initPages, so setStatus can only be used on a layout inflated from XML. Texts, images, text
 * size and colors are static fields shared by every instance and copied into the pages when they
 * are built. Taps on the error or no-network page go to the retry listener.
 */
package art.mintstech.bohe.view.uiview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import art.mintstech.bohe.R;

public class LoadingLayout extends FrameLayout {

    /**
     * The content view of this layout.
     */
    private View contentView;
    /**
     * The loading page.
     */
    private View loadingPage;
    /**
     * The error page.
     */
    private View errorPage;
    /**
     * The empty page.
     */
    private View emptyPage;
    /**
     * The custom empty page.
     */
    private View customEmptyPage;

    private TextView errorText;
    private TextView emptyText;
    private ImageView noNetworkImage;
    private ImageView errorImage;


    private ImageView emptyImage;

    private View noNetworkPage;


    /**
     * Current status of this layout.
     */
    private int status;

    /**
     * The context.
     */
    private Context context;

    private static LoadingConfig config = new LoadingConfig();

    private OnRetryListener retryListener;
    /**
     * Read only by the two-argument constructor from the keepContent attribute; when false the
     * content stays hidden until setStatus(STATUS_CONTENT).
     */
    private boolean keepContent;

    /*可操作属性*/
    private static String emptyMessage = "暂时没有数据";
    /**
     * These messages are static, so every LoadingLayout shows the same texts; they are copied into
     * the page views once, in initPages.
     */
    private static String errorMessage = "网络错误，点击重新加载";
    private static String noNetworkMessage = "网络不给力哦";
    private TextView noNetworkInitText;
    private TextView noNetworkText;

    /*可操作图片*/
    private static int emptyImageRes = R.drawable.empty3;
    private static int errorImageRes = R.drawable.no_net;
    private static int noNetworkImageRes = R.drawable.no_net;


    /**
     * Passed to setTextSize(float), which reads the value as scaled pixels, so 14 means 14sp.
     */
    private static int textSize = 14;


    private static int textColorRes = R.color.theme_color_three;
    /**
     * Only the loading page gets this background; the other pages keep the background from their
     * layouts.
     */
    private static int backgroundColorRes = R.color.black;


    public LoadingLayout(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor reads keepContent; the other two leave it false even when attributes
     * are given.
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
        keepContent = t.getBoolean(R.styleable.LoadingLayout_keepContent, false);
        t.recycle();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Each page is inflated without a parent, so its XML root params are dropped and addView gives
     * it FrameLayout's default of matching the parent in both directions.
     */
    private void initPages() {
        // initialize the pages
        loadingPage = LayoutInflater.from(context).inflate(R.layout.widget_loading_page, null);
        errorPage = LayoutInflater.from(context).inflate(R.layout.widget_error_page, null);
        emptyPage = LayoutInflater.from(context).inflate(R.layout.widget_empty_page, null);
        noNetworkPage = LayoutInflater.from(context).inflate(R.layout.widget_nonetwork_page, null);
        customEmptyPage = null;


        loadingPage.setBackgroundColor(resolveColor(context, backgroundColorRes));
        errorText = findChild(errorPage, R.id.error_text);
        emptyText = findChild(emptyPage, R.id.empty_text);
        TextView gotoSeeText = findChild(emptyPage, R.id.gotosee);
        noNetworkInitText = findChild(noNetworkPage, R.id.tv_init_net_text);
        noNetworkText = findChild(noNetworkPage, R.id.no_network_text);

        errorImage = findChild(errorPage, R.id.error_img);
        emptyImage = findChild(emptyPage, R.id.empty_img);
        noNetworkImage = findChild(noNetworkPage, R.id.no_network_img);


        // error page click to reload
        errorPage.setOnClickListener((v) -> {
            // The listener is read at click time, so it may be set after inflation; until then
            // taps do nothing.
            if (retryListener != null) {
                retryListener.onRetry(v);
            }
        });

        noNetworkPage.setOnClickListener((v) ->

        {
            if (retryListener != null) {
                retryListener.onRetry(v);
            }
        });


        errorText.setText(errorMessage);
        emptyText.setText(emptyMessage);
        noNetworkInitText.setText(noNetworkMessage);

        errorText.setTextSize(textSize);
        emptyText.setTextSize(textSize);
        noNetworkInitText.setTextSize(textSize);

        errorText.setTextColor(resolveColor(context, textColorRes));
        emptyText.setTextColor(resolveColor(context, textColorRes));
        noNetworkInitText.setTextColor(resolveColor(context, textColorRes));

        // Characters 6 through 10 of this eleven-character prompt get the color, since the end
        // index 11 is exclusive; EXCLUSIVE_EXCLUSIVE keeps the color off text inserted at either
        // edge.
        SpannableString s = new SpannableString("网络不稳定，请点击刷新");
        //设置文字的前景色
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6C00")), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noNetworkText.setText(s);


        errorImage.setImageResource(errorImageRes);
        emptyImage.setImageResource(emptyImageRes);
        noNetworkImage.setImageResource(noNetworkImageRes);

        // Add the pages to the LoadingLayout
        addView(noNetworkPage);
        // Later children draw above earlier ones, so the loading page is topmost and every page
        // sits above the content, which stays child 0.
        addView(emptyPage);
        addView(errorPage);
        addView(loadingPage);
    }

    /**
     * Settings for the LoadingLayout.
     */
    public static class LoadingConfig {

    }

    public static LoadingConfig getConfig() {
        return config;
    }


    /**
     * Get the custom empty page.
     *
     * @return The custom empty page view.
     */
    public View getEmptyPage() {
        return customEmptyPage;
    }

    /**
     * Get the default empty page.
     *
     * @return The default empty page view.
     */
    public View getGlobalEmptyPage() {
        return emptyPage;
    }

    /**
     * Get the current status of this LoadingLayout.
     *
     * @return The current status of this LoadingLayout.
     */
    public int getStatus() {
        // Before any setStatus call this returns 0, the STATUS_CONTENT code, even if the content
        // is hidden.
        return status;
    }

    @Override
    protected void onFinishInflate() {
        // super runs first so the XML children are attached; the count below is taken before the
        // pages are added, so only XML children count and more than one is rejected.
        super.onFinishInflate();

        // content view can only be one child of this layout.
        if (getChildCount() > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        }

        contentView = getChildAt(0);
        if (!keepContent) {
            contentView.setVisibility(View.GONE);
        }

        // Pages are built after the content is captured, so getChildAt(0) above is the content and
        // the pages follow it.
        initPages();
    }

    /**
     * Set the status of the LoadingLayout, which can be STATUS_CONTENT, STATUS_EMPTY_DATA, STATUS_NETWORK_ERROR, STATUS_NO_NETWORK and STATUS_LOADING.
     * <p>
     * STATUS_CONTENT shows the content view, while the other status show the empty, error, no network and loading page respectively.
     *
     * @param status The status of LoadingLayout.
     */
    public void setStatus(int status) {
        // The code is stored even if it matches no case, and then no visibility changes. Each case
        // shows one view and hides the rest; for example setStatus(2) shows the error page and
        // hides the content, loading, no-network and empty pages.
        this.status = status;
        switch (status) {
            case STATUS_CONTENT:
                contentView.setVisibility(View.VISIBLE);
                errorPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                noNetworkPage.setVisibility(View.GONE);

                // A custom empty page, when present, takes the default one's place in every
                // status.
                if (customEmptyPage != null) {
                    customEmptyPage.setVisibility(View.GONE);
                } else {
                    emptyPage.setVisibility(View.GONE);
                }
                break;
            case STATUS_LOADING:
                contentView.setVisibility(View.GONE);
                errorPage.setVisibility(View.GONE);
                noNetworkPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.VISIBLE);
                if (customEmptyPage != null) {
                    customEmptyPage.setVisibility(View.GONE);
                } else {
                    emptyPage.setVisibility(View.GONE);
                }
                break;

            case STATUS_EMPTY_DATA:
                contentView.setVisibility(View.GONE);
                errorPage.setVisibility(View.GONE);
                noNetworkPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                if (customEmptyPage != null) {
                    customEmptyPage.setVisibility(View.VISIBLE);
                } else {
                    emptyPage.setVisibility(View.VISIBLE);
                }
                break;

            case STATUS_NETWORK_ERROR:
                contentView.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                errorPage.setVisibility(View.VISIBLE);
                noNetworkPage.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                if (customEmptyPage != null) {
                    customEmptyPage.setVisibility(View.GONE);
                } else {
                    emptyPage.setVisibility(View.GONE);
                }
                break;

            case STATUS_NO_NETWORK:
                contentView.setVisibility(View.GONE);
                loadingPage.setVisibility(View.GONE);
                errorPage.setVisibility(View.GONE);
                noNetworkPage.setVisibility(View.VISIBLE);
                loadingPage.setVisibility(View.GONE);
                if (customEmptyPage != null) {
                    customEmptyPage.setVisibility(View.GONE);
                } else {
                    emptyPage.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * The interface Retry listerner.
     *
     * Register this listerner if you want to add some action when retrying.
     */
    public interface OnRetryListener {
        /**
         * On retry.
         *
         * @param view the view
         */
        void onRetry(View view);
    }



    /**
     * Returns this so the call can be chained.
     */
    public LoadingLayout setRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
        return this;
    }

    /**
     * The indicator of content view.
     */
    private static final int STATUS_CONTENT = 0;

    /**
     * The indicator of empty page.
     */
    private static final int STATUS_EMPTY_DATA = 1;
    /**
     * The indicator of error page.
     */
    private static final int STATUS_NETWORK_ERROR = 2;
    /**
     * The indicator of no network page.
     */
    private static final int STATUS_NO_NETWORK = 3;
    /**
     * The indicator of loading page.
     */
    private static final int STATUS_LOADING = 4;


    /**
     * Finds a child view of the given container by id.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findChild(View container, int id) {
        // Returns null if the id is absent; a wrong view type surfaces as a ClassCastException
        // where the result is assigned, not here.
        View view = container.findViewById(id);
        return (T) view;
    }

    /**
     * Resolves the color against the given context's resources each time it is called.
     */
    private int resolveColor(Context context, @ColorRes int id) {
        return context.getResources().getColor(id);
    }
}
