/*
 * Lists the listings of one work, given by worksInfo.opusid, sorted by price, and lets the user
 * buy one of them. onCreate loads them in ascending order, and the price_sort button switches the
 * direction and reloads. A buy click copies the chosen listing's price, code and id into the
 * shared worksInfo, then creates an order and stores the returned order number in it. It then
 * opens BuyShopActivity with that object and closes this screen.
 */
package art.mintstech.bohe.activity.home;

import app.api.callback.DataCallback;
import app.api.request.MarketPostRequest;
import app.api.request.OpusOrderRequest;
import app.list.adapter.SellListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.MarketPostEntity;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SellListEntity;
import app.api.service.entity.WorksInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.Logger;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SellListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the intent and changed in place by buy clicks, so the object passed to
     * BuyShopActivity describes the chosen listing.
     */
    private WorksInfoEntity worksInfo;
    private ImageView close;
    /**
     * 1 while the list is ascending and 2 while it is descending. It starts at 1 to match the
     * first "asc" load.
     */
    private int sort = 1;
    private XRecyclerView recyclerView;
    private TextView countTv;
    private SellListAdapter adapter;
    private LoadingLayout loadingLayout;
    private String orderNo;

    private void initViews() {
        setTitleBarWithBack("", "", "");
        if (getIntent() != null) {
            worksInfo = getIntent().getParcelableExtra("worksInfo");
        }
        close = findViewById(R.id.iv_title_bar_skip);
        close.setOnClickListener(this);
        findViewById(R.id.tv_title_bar_back_text).setVisibility(View.GONE);
        findViewById(R.id.price_sort).setOnClickListener(this);
        ImageLoader2.loadResource(currentActivity, R.drawable.icon_close, close);
        findViewById(R.id.iv_back_arrow).setVisibility(View.GONE);
        countTv = findViewById(R.id.count);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setStatus(0);
        recyclerView = findViewById(R.id.sell_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SellListAdapter(currentActivity);
        recyclerView.setAdapter(adapter);
        // Both pull-to-refresh and load-more are off, so the list changes only through loadList,
        // which always asks for page "1".
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.setOnBuyClickListener(new SellListAdapter.OnBuyClickListener() {
            @Override
            public void onBuyClick(View view, int position, SellListEntity data) {
                // The listing price is divided by 100 into worksInfo.price, so 1250 becomes 12.5.
                worksInfo.price = Double.valueOf(data.getPrice()) / 100;
                worksInfo.code = data.getCode() + "";
                worksInfo.id = data.getId();
                createOrder();
            }
        });
    }

    /**
     * Asks for an order on the selected listing's id. The loading dialog opens in onStart and is
     * dismissed on failure, on error and on data.
     */
    public void createOrder() {
        OpusOrderRequest orderRequest = new OpusOrderRequest();
        orderRequest.queryOpusOrder(worksInfo.id, new DataCallback() {
            @Override
            public void onStart() {
                showLoading(false);
            }

            @Override
            public void onFailure(String errorMessage) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(ResultErrorEntity resultErrorEntity) {
                dismissLoadingDialog();
                ToastUtil.showToast(currentActivity, resultErrorEntity.message);
            }

            @Override
            public void onData(Object data) {
                onString((String) data);
            }

            public void onString(String obj) {
                Log.d("fdojfkso", obj);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int id = jsonObject.optInt("id");
                    // The order number is kept both in the field and on worksInfo, which is the
                    // object handed to the next screen.
                    orderNo = jsonObject.optString("orderno");
                    worksInfo.orderno = orderNo;
                    Intent intent = new Intent(currentActivity, BuyShopActivity.class);
                    intent.putExtra("worksInfo", worksInfo);
                    startActivity(intent);
                    // Finishing right after startActivity takes this list off the back stack, so
                    // back from the purchase screen skips it.
                    finish();
                    startEnterTransition();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_skip:
                finishWithTransition();
                break;
            case R.id.price_sort:
                // Each tap flips the direction and reloads from page "1".
                if (sort == 1) {
                    sort = 2;
                    loadList("1", "desc");
                } else {
                    sort = 1;
                    loadList("1", "asc");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_list);
        initViews();
        // Only this first load reads sortOrder; taps pass the direction directly.
        loadList("1", sortOrder);
    }

    private String sortOrder = "asc";

    /**
     * Builds a request body naming "opusattr.querylistbyopusid", with the work's opusid and a
     * single sort entry on price. The parameter sort hides the int field of the same name.
     */
    public void loadList(String pageIndex, String sort) {
        MarketPostEntity postEntity = new MarketPostEntity();
        postEntity.setFn("opusattr.querylistbyopusid");
        MarketPostEntity.VariablesBean variablesBean = new MarketPostEntity.VariablesBean();
        variablesBean.setOpusid(worksInfo.opusid);
        List<MarketPostEntity.VariablesBean.SortBean> sortBeanList=new ArrayList<>();
        MarketPostEntity.VariablesBean.SortBean sortBean=new MarketPostEntity.VariablesBean.SortBean();
        sortBean.setPrice(sort);//asc, desc
        sortBeanList.add(sortBean);
        variablesBean.setSort(sortBeanList);
        MarketPostRequest request = new MarketPostRequest();
        postEntity.setVariables(variablesBean);
        Logger.debug("TAG=",CommonUtils.toJson(postEntity));
        request.queryMarketPost(pageIndex, postEntity, new DataCallback() {
            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingLayout.setStatus(2);
            }

            @Override
            public void onError(ResultErrorEntity resultErrorEntity) {
                loadingLayout.setStatus(2);
            }

            @Override
            public void onData(Object data) {
                onString((String) data);
            }

            public void onString(String obj) {
                try {
                    // The loading state is reset before parsing, so a JSONException below leaves
                    // the previous items and count in place.
                    loadingLayout.setStatus(0);
                    JSONObject jsonObject = new JSONObject(obj);
                    String array = CommonUtils.getJsonString(jsonObject, "opusattr");
                    // The "opusattr" array is parsed with fastjson. The count shows its size, and
                    // the adapter's items are replaced.
                    List<SellListEntity> list = JSON.parseArray(array, SellListEntity.class);
                    countTv.setText(list.size() + "");
                    adapter.setItems(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
