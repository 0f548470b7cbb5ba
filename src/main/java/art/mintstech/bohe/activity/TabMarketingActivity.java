/*
 * Shows a two-column, paged and searchable grid of deals for sale, with a sort selector in a list
 * header. onCreate sets up the views and then fetches a config. The config response starts the
 * first list load and sets showPayList, which decides whether results are shown at all. Every
 * later load (retry, refresh, load-more, search or sort pick) goes through loadDeals, which
 * rebuilds the shared postEntity from the current offset, search text and sort choice. offset,
 * sortMode and selectedSort are shared mutable state: each caller sets offset before calling
 * loadDeals, and onList reads it to decide whether to replace or append rows.
 */
package art.mintstech.bohe.activity;

import app.list.adapter.DealMarketAdapter;
import app.api.request.BannerRequest;
import app.api.request.HomeDealMarketRequest;
import app.api.callback.DataCallback;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.HomeDealMarketEntity;
import app.api.service.entity.HomePostEntity;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SortEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.home.DetailsActivity;
import art.mintstech.bohe.base.BaseTabActivity;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.utils.SortDialog;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;
import art.mintstech.bohe.view.xrecylerview.LoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类 {@link TabMarketingActivity}用于展示市场交易列表，支持搜索和排序。
 */
public class TabMarketingActivity extends BaseTabActivity implements View.OnClickListener{
    private XRecyclerView recyclerView;
    private DealMarketAdapter adapter;
    /**
     * Holds every page loaded since the last reset, and the same list is handed to the adapter
     * after each page.
     */
    private List<HomeDealMarketEntity> deals;
    /**
     * One request body is reused for every load, and buildQueryVariables rewrites its variables
     * before each request.
     */
    private HomePostEntity postEntity;
    /**
     * Grows by pageSize on load-more and returns to 0 on refresh, search and sort change; from a
     * fresh list, two load-mores request offsets 12 and then 24.
     */
    private int offset = 0;//分页偏移量
    private int pageSize = 12;
    private String sortMode = "1";//排序依据，"1" 是 updated ，"2"是 lowprice
    /**
     * Index into sortOptions, so it ranges over the five entries added in initViews.
     */
    private int selectedSort = 0;//选中的排序位置
    /**
     * Stays empty until a config response contains the key, and until then onList discards every
     * page it receives.
     */
    private String showPayList = "";//为 "true" 时才展示交易列表
    private LoadingLayout loadingLayout;//数据呈现状态
    private Activity activity;
    private EditText searchEdit;//输入的是搜索的内容
    private LinearLayout sortLayout;//排序方式的选择
    private ImageView sortIcon;
    private TextView sortText;
    private TextView noDataText;
    private List<SortEntity> sortOptions;//记录显示排序选项
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_marketing);
        initViews();
        // The first list load is started only from the config callback, so initViews must
        // run first: that callback reads sortOptions and the views it sets up.
        loadConfig();
    }
    private void initViews() {
        deals = new ArrayList<>();
        sortOptions = new ArrayList<>();
        activity = this;
        loadingLayout = findViewById(R.id.loading_layout);
        searchEdit = findViewById(R.id.market_serach);
        postEntity = new HomePostEntity();
        recyclerView = findViewById(R.id.marketing_recy);
        GridLayoutManager layoutManager = new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DealMarketAdapter(activity);
        // The header is inflated against the RecyclerView without being attached, so it gets
        // matching layout params, and addHeaderView attaches it afterwards.
        View header = LayoutInflater.from(activity).inflate(R.layout.home_header,recyclerView,false);
        noDataText = header.findViewById(R.id.no_data2);
        sortLayout = header.findViewById(R.id.sort_layout);
        sortLayout.setVisibility(View.VISIBLE);
        sortLayout.setOnClickListener(this);
        sortIcon = header.findViewById(R.id.sort_iv);
        sortText = header.findViewById(R.id.sort_tv);
        // Only the sort row and the no-data text of this shared header layout are used here, so
        // the section with this id is hidden.
        header.findViewById(R.id.home_layout).setVisibility(View.GONE);
        recyclerView.addHeaderView(header);//将排序模块作为头部添加到 recyclerView 中
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View view) {//重新加载数据
                // The offset is left unchanged, so the same page is requested again instead of
                // restarting from the first page.
                loadDeals(sortMode,sortOptions.get(selectedSort).sorts);
            }
        });
        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onLoadMore() {//下滑加载数据
                // The offset is advanced before the request so that buildQueryVariables asks for
                // the next page, and onList then appends because offset is no longer 0.
                offset = offset + pageSize;
                loadDeals(sortMode,sortOptions.get(selectedSort).sorts);
            }
            @Override
            public void onRefresh() {//下拉刷新，重新加载数据
                offset = 0;
                loadDeals(sortMode,sortOptions.get(selectedSort).sorts);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<HomeDealMarketEntity>() {
            @Override
            public void onItemClick(View v, int position, HomeDealMarketEntity item) {//点击列表项，跳转到交易详情界面
                Intent i = new Intent(activity, DetailsActivity.class);
                i.putExtra("id",item.id);
                i.putExtra("type","1");
                startActivity(i);
            }
        });
        // Order matters because onClick maps positions 0, 3 and 4 to sortMode "1" and positions 1
        // and 2 to "2", so inserting or reordering entries changes which query a choice builds.
        sortOptions.add(new SortEntity("默认排序","1","desc"));
        sortOptions.add(new SortEntity("价格由高到低","0","desc"));
        sortOptions.add(new SortEntity("价格由低到高","0","asc"));
        sortOptions.add(new SortEntity("上架日期由近到远","0","desc"));
        sortOptions.add(new SortEntity("上架日期由远到近","0","asc"));
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action reloads, and it starts from offset 0 so the
                // matches replace the current rows; returning false leaves every other action to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    offset = 0;
                    loadDeals(sortMode,sortOptions.get(selectedSort).sorts);
                    return true;
                }
                return false;
            }
        });
    }
    private void loadConfig() {
        BannerRequest bannerRequest = new BannerRequest();
        // onStart, onError and onFailure are empty, so the first list load and the showPayList
        // flag come only from onData.
        bannerRequest.loadBuyButton(new DataCallback<String>() {
            @Override
            public void onStart() {
            }
            @Override
            public void onError(ResultErrorEntity resultError) {
            }
            @Override
            public void onFailure(String error) {
            }
            @Override
            public void onData(String data) {
                handleResponse(data);
            }
            public void handleResponse(String data){
                loadDeals(sortMode,sortOptions.get(selectedSort).sorts);
                Log.d("fjsdijfsoi",data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // If the key is missing or the JSON cannot be parsed, showPayList keeps its
                    // previous value.
                    if (jsonObject.has("isShowPayList")){
                        showPayList = jsonObject.optString("isShowPayList");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Mode "1" fills VariablesBean and sorts on updated and then id, while every other mode fills
     * Variables9Bean and sorts on lowprice and then id; both use pageSize, the current offset and
     * one direction string for both sort keys.
     */
    public void buildQueryVariables(String sortMode,String sort) {
        if ("1".equals(sortMode)){
            HomePostEntity.VariablesBean variablesBean = new HomePostEntity.VariablesBean();
            variablesBean.setLimit(pageSize);//每页展示数量
            variablesBean.setOffset(offset);//分页偏移量
            HomePostEntity.VariablesBean.SortBean sortBean = new HomePostEntity.VariablesBean.SortBean();
            sortBean.setId(sort);//升序，降序
            sortBean.setUpdated(sort);
            // The trimmed search text is wrapped in % on both sides, so typing " lamp " sends
            // "%lamp%".
            variablesBean.setName("%"+searchEdit.getText().toString().trim()+"%");
            List<String> distincton = new ArrayList<>();
            List<HomePostEntity.VariablesBean.SortBean> sortBeanList = new ArrayList<>();
            sortBeanList.add(sortBean);
            // The distinct-on columns are the same as the sort keys, with the sort column first.
            distincton.add("updated");
            distincton.add("id");
            variablesBean.setSort(sortBeanList);
            variablesBean.setDistincton(distincton);
            postEntity.setVariables(variablesBean);
        }else {
            HomePostEntity.Variables9Bean variables9Bean = new HomePostEntity.Variables9Bean();
            variables9Bean.setLimit(pageSize);//每页展示数量
            variables9Bean.setOffset(offset);//分页偏移量
            variables9Bean.setName("%"+searchEdit.getText().toString().trim()+"%");
            HomePostEntity.Variables9Bean.SortBean sortBean = new HomePostEntity.Variables9Bean.SortBean();
            sortBean.setId(sort);//升序，降序
            sortBean.setLowprice(sort);
            List<String> distincton = new ArrayList<>();
            List<HomePostEntity.Variables9Bean.SortBean> sortBeanList = new ArrayList<>();
            sortBeanList.add(sortBean);
            distincton.add("lowprice");
            distincton.add("id");
            variables9Bean.setSort(sortBeanList);
            variables9Bean.setDistincton(distincton);
            postEntity.setVariables9(variables9Bean);
        }
    }
    /**
     * Sets the query function name and builds the variables before the request; sortMode is passed
     * again so the request knows which variables block applies.
     */
    public void loadDeals(String sortMode,String sort) {//加载市场交易列表的接口
        postEntity.setFn("opus.querylistofsaling");
        buildQueryVariables(sortMode,sort);
        HomeDealMarketRequest request = new HomeDealMarketRequest();
        request.queryHomeDeals(sortMode,postEntity, new DataCallback<HomeDealMarketEntity>() {
            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }
            @Override
            public void onError(ResultErrorEntity resultError) {//错误状态下执行的UI
                // Error results show the server message and leave any rows already loaded in
                // place.
                ToastUtil.showToast(activity,resultError.message);
                loadingLayout.setStatus(2);
                // Both completion calls are made because the callback does not know whether a
                // refresh or a load-more started this request.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
            @Override
            public void onFailure(String error) {//加载失败，如断网
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
            @Override
            public void onList(List<HomeDealMarketEntity> data) {
                loadingLayout.setStatus(0);
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                if ("true".equals(showPayList)){
                    noDataText.setVisibility(View.GONE);
                    // A zero offset means refresh, search, sort or the first load, so the old rows
                    // are cleared and replaced; any other offset appends a further page.
                    if (offset == 0){
                        deals.clear();
                        offset = 0;
                    }
                    deals.addAll(data);
                    adapter.setItems(deals);
                    // A full page means more rows may exist; with pageSize 12, a page of 12 keeps
                    // load-more enabled and a page of 7 turns it off.
                    if (data.size()>=pageSize){
                        recyclerView.setNoMore(false);
                    }else {
                        recyclerView.setNoMore(true);
                    }
                }else {
                    // The received page is not added, so the grid keeps whatever it showed before.
                    noDataText.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Restores the drop-down icon each time the window gains focus.
        if (hasFocus){
            ImageLoader2.loadResource(activity,R.drawable.im_dropdown,sortIcon);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sort_layout:
                // The icon switches to an up arrow while the sort choice is open, and it is set
                // back once a choice is picked.
                ImageLoader2.loadResource(activity, R.drawable.icon_arrows_up,sortIcon);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                Rect frame = new Rect();
                // frame.top is the on-screen top of the sort row, and the dialog is placed 75
                // below it.
                sortLayout.getGlobalVisibleRect(frame);
                Rect rect = new Rect();
                sortLayout.getHitRect(rect);
                getWindowManager();
                SortDialog.showSortDialog(activity, sortOptions, frame.top+75, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Every checked flag is cleared first, so exactly one option is marked
                        // after the pick.
                        for (int i = 0; i < sortOptions.size(); i++) {//清除之前的选中状态
                            if (("1").equals(sortOptions.get(i).isCheck)){
                                sortOptions.get(i).isCheck = "0";
                            }
                        }
                        sortOptions.get(position).isCheck = "1";
                        selectedSort = position;
                        // Positions 0, 3 and 4 sort by update time and positions 1 and 2 sort by
                        // price, matching the option order in initViews.
                        if (position == 0 || position == 3 || position ==4){
                            sortMode = "1";
                        }else {
                            sortMode = "2";
                        }
                        // The offset is reset so the new ordering starts from the first page and
                        // onList replaces the old rows.
                        offset = 0;
                        loadDeals(sortMode,sortOptions.get(selectedSort).sorts);
                        sortText.setText(sortOptions.get(selectedSort).type);
                        ImageLoader2.loadResource(activity, R.drawable.im_dropdown,sortIcon);
                    }
                });
                break;
            default:
                break;
        }
    }
}
