/*
 * Builds the home tab: a two-column list of market deals under a scrolling header that holds an
 * image carousel and two horizontal strips filled by loadBoxOrLimit. onCreate sets up the views,
 * and that setup ends by requesting banners; it then requests the recommendation strip and the
 * pay-list flag, and the flag's response is what sends the first deal request. Deals appear only
 * when that flag arrives as "true". They page by moving offset in steps of pageSize, and
 * pull-to-refresh or retry reloads every source. loadDeals and loadBoxOrLimit share one request
 * object, and each sets its function name before sending.
 */
package art.mintstech.bohe.activity;

import app.list.adapter.HomeDealMarketAdapter;
import app.list.adapter.LimitActivityAdapter;
import app.list.adapter.RecommendAdapter;
import app.api.callback.DataCallback;
import app.api.request.BannerRequest;
import app.api.request.HomeDealMarketRequest;
import app.api.request.QueryVariablesRequest;
import app.net.common.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.api.service.entity.BannerEntity;
import app.api.service.entity.HomeDealMarketEntity;
import app.api.service.entity.HomeLimitActivitiesEntity;
import app.api.service.entity.HomePostEntity;
import app.api.service.entity.NewBoxRecommendEntity;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.home.DetailsActivity;
import art.mintstech.bohe.activity.home.ShopDetailsActivity;
import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseTabActivity;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.uiview.MyImageLoader;
import art.mintstech.bohe.view.xrecylerview.LoadingListener;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the search and message icons and for the three "more" links in
 * the header, and dispatches on the view id in onClick.
 */
public class TabHomeActivity extends BaseTabActivity implements View.OnClickListener{
    /**
     * 声明一个 banner栏， activity
     */
    private Banner banner;
    /**
     * Set first thing in initViews so the anonymous callbacks below can pass it as a Context
     * without writing TabHomeActivity.this.
     */
    private Activity activity;

    /**
     * The outer vertical list; its header view carries the banner and both horizontal strips, and
     * its own rows are the deal items.
     */
    private XRecyclerView mainRecyclerView;
    private HomeDealMarketAdapter dealAdapter;
    /**
     * Sits in the header and is shown in place of deals whenever the pay-list flag is not "true".
     */
    private LinearLayout noDataView;
    //数据集
    private List<NewBoxRecommendEntity> recommendList;
    /**
     * Backed by recommendList, which loadBoxOrLimit clears and refills in place before calling
     * notifyDataSetChanged.
     */
    private RecommendAdapter recommendAdapter;

    /**
     * Filled by loadBoxOrLimit when its type is anything other than "1".
     */
    private List<HomeLimitActivitiesEntity.LimitedtimeeventBean> limitList;
    private LimitActivityAdapter limitAdapter;

    /**
     * Accumulates deal pages: cleared when a response arrives while offset is 0, appended to
     * otherwise, and then handed to dealAdapter.
     */
    private List<HomeDealMarketEntity> dealList;
    /**
     * A single request body reused by loadDeals and loadBoxOrLimit; each call overwrites its
     * function name, and they write different variable fields, setVariables and setVariables1.
     */
    private HomePostEntity postEntity;
    private LoadingLayout loadingLayout;
    private RecyclerView recommendRecy,limitRecy;
    //分页参数
    private int offset = 0;
    /**
     * offset counts the items already requested, and each load-more advances it by pageSize, so
     * pages start at 0, 12, 24. A response with fewer than pageSize items ends paging.
     */
    private int pageSize = 12;
    /**
     * Empty until loadPayList reads the flag, so until then a deal response only reveals
     * noDataView.
     */
    private String showPayList = "";

    /**
     * 注册点击事件
     */

    @Override
    public void onClick(View v) {
        // The search icon posts a plain String event on the default EventBus rather than starting
        // an activity, so the move to the market screen depends on a subscriber for that string.
        // Ids without a case do nothing here.
        switch (v.getId()){
            case R.id.search_iv://点击放大镜 跳转到交易市场
                EventBus.getDefault().post("跳转至交易市场");
                break;
        }
    }

    /**
     * initViews must run first because the loaders write into the lists and adapters it creates;
     * the deal list is not requested here but from loadPayList's response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_home);
        initViews();
        loadBoxOrLimit("1");
        loadPayList();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 加载 banner 数据
     */
    private void loadBanners() {
        // Fetches the carousel entries as a JSON array string; the error and failure callbacks are
        // empty, so a failed request leaves the banner as it was.
        final BannerRequest request = new BannerRequest();
        request.loadBanner(new DataCallback() {
            @Override
            public void onData(Object entity) {
                handleBanners((String) entity);
            }

            @Override
            public void onStart() {
            }

            public void handleBanners(final String result) {
                Log.d("fksokfods",result);
                //解析banner放的数据源
                final List<BannerEntity> banners = JSON.parseArray(result, BannerEntity.class);
                //将数据反转集合
                Collections.reverse(banners);
                //创建集合并添加数据
                ArrayList<String> imageUrls = new ArrayList<String>();
                // The list was reversed above, so the last entry of the response becomes the first
                // slide; the click handler indexes the same reversed list, which keeps each slide
                // matched to its link.
                for (int i=0;i<banners.size();i++){
                    Log.d("fksokfods",AppConfig.imageBaseUrl+banners.get(i).getUrl());
                    //获取地址添加到集合中
                    imageUrls.add(AppConfig.imageBaseUrl+banners.get(i).getUrl());
                }
                //设置banner
                //执行banner的后续操作
                banner.setBannerStyle(1);//样式
                banner.setIndicatorGravity(6);//位置
                banner.setImageLoader(new MyImageLoader());//加载
                banner.setImages(imageUrls);//放图片
                banner.isAutoPlay(true);//自动轮播
                banner.setDelayTime(3000);//设置时间
                banner.start();//开始

                //设置banner监听事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Links are routed three ways. A boxDetail link opens the box page:
                        // "shop/boxDetail?id=42" splits on '?' to "id=42", then on '=' to the id
                        // "42". A boxDetail query with more than one parameter ('&') only shows a
                        // toast. Any other link containing "http" opens in the web view, and the
                        // rest show an error toast.
                        String link = banners.get(position).getLink();
                        //链接有效吧
                        if (!TextUtils.isEmpty(link)){
                            if (link.contains("boxDetail")){
                                String[] split = link.split("\\?");
                                String part2 = split[1];
                                if (part2.contains("&")){
                                    ToastUtil.showToast(TabHomeActivity.this,"还没有整呢");
                                }else{
                                    String[] split1 = part2.split("=");
                                    String id = split1[1];
                                    Intent intent = new Intent(activity, ShopDetailsActivity.class);
                                    intent.putExtra("id",id);
                                    startActivity(intent);
                                }
                            }else {
                                if (link.contains("http")||link.contains("https")){
                                    Intent i = new Intent(TabHomeActivity.this, WebViewActivity.class).putExtra("contentUrl", link);
                                    startActivity(i);
                                }else {
                                    ToastUtil.showToast(TabHomeActivity.this,"地址有问题，暂不能跳转");
                                }

                            }
                        }
                    }
                });
            }

            @Override
            public void onError(ResultErrorEntity entity) {
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });

    }


    /**
     * Creates the data lists before their adapters so the loaders can later fill them in place,
     * then builds the header, wires the listeners and finally starts the banner request.
     */
    private void initViews() {
        activity = this;
        postEntity = new HomePostEntity();
        recommendList = new ArrayList<>();
        dealList = new ArrayList<>();
        limitList = new ArrayList<>();
        loadingLayout = findViewById(R.id.loading_layout);
        // Status 4 is the same value each deal request sets in its onStart; setting it here puts
        // the screen in that state before any data arrives.
        loadingLayout.setStatus(4);
        /**
         * 第一个就是多布局添加一个头部，xrecy滚动
         * 第二个就是主页的展示
         * 第三个就是推荐的数据
         * 第四个就是限时活动的数据展示
         */
        mainRecyclerView = findViewById(R.id.home_recy);
        // Two spans lay the deal rows out in two columns.
        mainRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        dealAdapter = new HomeDealMarketAdapter(activity);
        // Inflated against the list with attachToRoot false, so it takes the list's layout params
        // but is attached only later by addHeaderView.
        View headerView = LayoutInflater.from(activity).inflate(R.layout.home_header, mainRecyclerView, false);
        //获取搜索栏编号
        findViewById(R.id.search_iv).setOnClickListener(this);//获取放大镜
        findViewById(R.id.message_iv).setOnClickListener(this);//信息图片
        //获取Banner对象
        banner = headerView.findViewById(R.id.banner);
        noDataView = headerView.findViewById(R.id.no_data);

        //加载头部推荐的xml布局
        headerView.findViewById(R.id.recommend_more_tv).setOnClickListener(this);
        RelativeLayout recommendLayout = headerView.findViewById(R.id.recommend_layout);
        recommendRecy = headerView.findViewById(R.id.recommend_recy);

        headerView.findViewById(R.id.limit_more_tv).setOnClickListener(this);
        RelativeLayout limitLayout = headerView.findViewById(R.id.limit_layout);
        limitRecy = headerView.findViewById(R.id.limit_recy);

        headerView.findViewById(R.id.market_more_tv).setOnClickListener(this);
        //设置不可以滑动
        recommendRecy.setNestedScrollingEnabled(false);
        recommendRecy.setFocusableInTouchMode(false);
        recommendRecy.requestFocus();

        limitRecy.setNestedScrollingEnabled(false);
        limitRecy.setFocusableInTouchMode(false);
        limitRecy.requestFocus();
        ///加载适配器
        recommendAdapter = new RecommendAdapter(activity,recommendList);
        recommendRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recommendRecy.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();

        limitAdapter = new LimitActivityAdapter(activity,limitList);
        limitRecy.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        limitRecy.setAdapter(limitAdapter);
        limitAdapter.notifyDataSetChanged();

        mainRecyclerView.addHeaderView(headerView);
        mainRecyclerView.setAdapter(dealAdapter);
        dealAdapter.notifyDataSetChanged();

        /**
         * 第一个 主页滑动的列表的监听。
         * 盲盒 添加条目监听
         */
        recommendAdapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A logged-out user is sent to RegisterActivity instead of the box
                // details.
                if (!CommonUtils.isLoggedIn()){
                    Intent intent = new Intent(TabHomeActivity.this,RegisterActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, ShopDetailsActivity.class);
                    intent.putExtra("id",recommendList.get(position).id);
                    startActivity(intent);
                }
            }
        });
        // Retry reloads every source while leaving offset unchanged; loadDeals runs directly here
        // and is also sent again from loadPayList's response.
        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View view) {
                loadBanners();
                loadPayList();
                loadBoxOrLimit("1");
                loadDeals();
            }
        });
        mainRecyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {
                //下一页
                offset = offset + pageSize;
                loadDeals();
            }
            @Override
            public void onRefresh() {
                // Resetting offset to 0 before loadDeals makes onList replace dealList instead of
                // appending to it.
                offset = 0;
                loadBanners();
                loadPayList();
                loadDeals();
                /**
                 *
                 *刷新
                 */
                loadBoxOrLimit("1");
            }
        });
        dealAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HomeDealMarketEntity>() {
            @Override
            public void onItemClick(View view, int position, HomeDealMarketEntity entity) {
                // Deal items open the detail screen with type "1"; unlike the recommendation
                // strip, this listener makes no login check.
                Intent intent = new Intent(activity, DetailsActivity.class);
                intent.putExtra("id", entity.id);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        loadBanners();
    }

    /**
     * Reads whether the deal list may be shown. A successful response both sends the deal request
     * and stores the isShowPayList value. The error and failure callbacks are empty, so on those
     * paths no deal request is made from here.
     */
    private void loadPayList() {
        BannerRequest request = new BannerRequest();
        request.loadBuyButton(new DataCallback() {
            @Override
            public void onData(Object entity) {
                handlePayList((String) entity);
            }

            @Override
            public void onStart() { }

            public void handlePayList(String result) {
                loadDeals();
                Log.d("fjsdijfsoi",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the key is absent or the text is not a JSON object, showPayList keeps its
                    // previous value. optString turns a boolean true into the string "true" that
                    // onList compares against.
                    if (jsonObject.has("isShowPayList")) {//判断是否是一个正确的信息
                        showPayList = jsonObject.optString("isShowPayList");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResultErrorEntity entity) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Sends one page request for the market list using the current offset and pageSize, then
     * merges the response into dealList in onList.
     */
    public void loadDeals() {
        postEntity.setFn("opus.querylistofsaling");
        HomePostEntity.VariablesBean variablesBean = new HomePostEntity.VariablesBean();
        variablesBean.setLimit(pageSize);
        variablesBean.setOffset(offset);
        HomePostEntity.VariablesBean.SortBean sortBean = new HomePostEntity.VariablesBean.SortBean();
        // Sorts by id and by update time, both descending, and passes the same two field names
        // through setDistincton.
        sortBean.setId("desc");
        sortBean.setUpdated("desc");
        variablesBean.setName("%%");
        List<String> list = new ArrayList<>();
        List<HomePostEntity.VariablesBean.SortBean> beanList = new ArrayList<>();
        beanList.add(sortBean);
        list.add("updated");
        list.add("id");
        variablesBean.setSort(beanList);
        variablesBean.setDistincton(list);
        postEntity.setVariables(variablesBean);

        final HomeDealMarketRequest request = new HomeDealMarketRequest();
        request.queryHomeDeals("1", postEntity, new DataCallback<HomeDealMarketEntity>() {
            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }

            @Override
            public void onError(ResultErrorEntity entity) {
                ToastUtil.showToast(activity, entity.message);
                loadingLayout.setStatus(2);
                // Both the refresh and load-more indicators are stopped because this one method
                // serves both gestures.
                mainRecyclerView.refreshComplete();
                mainRecyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingLayout.setStatus(2);
                mainRecyclerView.refreshComplete();
                mainRecyclerView.loadMoreComplete();
            }

            @Override
            public void onList(List<HomeDealMarketEntity> list) {
                loadingLayout.setStatus(0);
                mainRecyclerView.loadMoreComplete();
                mainRecyclerView.refreshComplete();
                // With any other flag value the fetched page is dropped: dealList, offset and the
                // no-more state stay as they were, and only noDataView is shown.
                if ("true".equals(showPayList)) {
                    noDataView.setVisibility(View.GONE);
                    // offset 0 means a first page or a refresh, so earlier pages are discarded; on
                    // later pages the new items are appended.
                    if (offset == 0) {
                        dealList.clear();
                        offset = 0;
                    }
                    dealList.addAll(list);
                    dealAdapter.setItems(dealList);
                    // Example: a page of 12 with pageSize 12 keeps load-more enabled, and a page
                    // of 7 marks the end. A final page of exactly 12 still allows one more
                    // request, which then returns fewer items.
                    if (list.size() >= pageSize) {
                        mainRecyclerView.setNoMore(false);//允许再次加载
                    } else {
                        mainRecyclerView.setNoMore(true);//加载完毕
                    }
                }else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    /**
     *  根据类型加载盲盒推荐或限时活动
     */
    public void loadBoxOrLimit(final String type) {
        //根据传递过来的内容，加载这个方法。
        if ("1".equals(type)){
            // type "1" queries the box list and any other value queries the limited-time events;
            // both ask only for the first 10 entries, with no paging.
            postEntity.setFn("packconfig.querylistofended.graphql");
        }else {
            postEntity.setFn("authorizationany.limitedtimeevent.query");
        }
        HomePostEntity.Variables1Bean variableBean1 = new HomePostEntity.Variables1Bean();
        variableBean1.setLimit(10);
        variableBean1.setOffset(0);
        postEntity.setVariables1(variableBean1);

        QueryVariablesRequest queryVariablesRequest = new QueryVariablesRequest();
        queryVariablesRequest.queryVariables("1", postEntity, new DataCallback() {
            @Override
            public void onData(Object entity) {
                handleLoadResult((String) entity);
            }

            @Override
            public void onStart() { }

            // The response is one JSON object. The array sits under "packconfig" or
            // "limitedtimeevent" depending on type, and it is pulled out as text and parsed with
            // fastjson into entity objects.
            public void handleLoadResult(String result) {
                Log.d("fksdiojfpos",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    /**
                     * 根据不同的类型加载数据到不同的view中
                     * 1  盲盒
                     *
                     */
                    if ("1".equals(type)){
                        List<NewBoxRecommendEntity> boxList = JSON.parseArray(optJsonString(jsonObject, "packconfig"), NewBoxRecommendEntity.class);
                        // The list is cleared even when the array is absent, so a response without
                        // it empties the strip.
                        recommendList.clear();
                        // A response without the array parses to null and leaves the list empty.
                        if (boxList != null) {
                            recommendList.addAll(boxList);
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }else {
                        List<HomeLimitActivitiesEntity.LimitedtimeeventBean> limitedtimeeventBeans= JSON.parseArray(optJsonString(jsonObject, "limitedtimeevent"),HomeLimitActivitiesEntity.LimitedtimeeventBean.class);
                        limitList.clear();
                        if (limitedtimeeventBeans != null) {
                            limitList.addAll(limitedtimeeventBeans);
                        }
                        limitAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A result that is not a JSON object stops here, and both lists stay
                    // untouched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ResultErrorEntity entity) {
                // Sets the same status 2 that deal errors set, and also shows the server's
                // message.
                loadingLayout.setStatus(2);
                ToastUtil.showToast(activity, entity.message);
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingLayout.setStatus(2);
            }
        });
    }

    /**
     * 取出指定键的字符串，不存在时返回空串
     * @param jsonObject
     * @param key
     * @return
     */

    public String optJsonString(JSONObject jsonObject, String key) {
        // has() covers the missing case. For a present array value, optString returns its JSON
        // text, which parseArray then reads back.
        return jsonObject.has(key) ? jsonObject.optString(key) : "";
    }
}
