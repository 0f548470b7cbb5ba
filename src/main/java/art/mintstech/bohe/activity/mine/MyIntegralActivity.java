/*
 * Shows the user's points balance above a paged list of points-flow records. The balance is read
 * once at creation from the user-info JSON cached in UserSession; no request is made for it.
 * loadIntegralFlow fetches one page through HomePostRequest using the shared offset and pageSize
 * fields. Pull-to-refresh resets offset to 0, and load-more moves it forward by one page. Each
 * response either replaces flowList (offset 0) or extends it, hands it to the FlowRecordAdapter
 * built with "2", and switches between the empty view and the list. The retry button of the
 * loading layout runs the same request again with the current offset.
 */
package art.mintstech.bohe.activity.mine;

import app.list.adapter.FlowRecordAdapter;
import app.api.callback.DataCallback;
import app.api.request.HomePostRequest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.api.service.entity.HomePostEntity;
import app.api.service.entity.MyMintEntity;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.UserInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;
import art.mintstech.bohe.view.xrecylerview.LoadingListener;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIntegralActivity extends BaseActivity {
    private TextView integralNumView;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    private UserInfoEntity userInfo;
    private List<MyMintEntity> flowList;
    private FlowRecordAdapter adapter;
    /**
     * Offset of the page to request next. A value of 0 marks a first page and tells onData to
     * replace the list instead of appending to it.
     */
    private int offset = 0;
    /**
     * This also decides where the list ends: a response with fewer than 10 records sets no-more.
     */
    private int pageSize = 10;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initViews();
        loadIntegralFlow();
    }

    private void initViews() {
        setTitleBar("", "我的积分", "");
        flowList = new ArrayList<>();


        // The balance comes from the cached session JSON, so this screen shows the value stored
        // there, not one fetched from the server.
        String userInfoJson = UserSession.getUserInfo();
        userInfo = new Gson().fromJson(userInfoJson, UserInfoEntity.class);

        integralNumView = (TextView) findViewById(R.id.integral_num);
        integralNumView.setText(userInfo.getCustomerbalance().getIntegralbalance() + "");

        noDataView = (TextView) findViewById(R.id.no_data);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStatus(0);
        recyclerView = (XRecyclerView) findViewById(R.id.integral_recy);

        // The adapter starts empty; it only receives records through setItems in onData.
        adapter = new FlowRecordAdapter(currentActivity, "2");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                loadIntegralFlow();
            }
        });

        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from offset 0, so onData clears flowList before adding the
                // new first page.
                offset = 0;
                loadIntegralFlow();
            }

            @Override
            public void onLoadMore() {
                // Example: the first page uses offset 0, and each load-more then asks for offset
                // 10, then 20. The offset is advanced before the request is sent.
                offset += pageSize;
                loadIntegralFlow();
            }
        });
    }

    private void loadIntegralFlow() {
        HomePostEntity homePostEntity = new HomePostEntity();
        // fn names the server query; the limit and offset placed in variables1 select which page
        // comes back.
        homePostEntity.setFn("authorization.customerintegralflow.queryListByCustomerId.graphql");
        HomePostEntity.Variables1Bean variables1Bean = new HomePostEntity.Variables1Bean();
        variables1Bean.setLimit(pageSize);
        variables1Bean.setOffset(offset);
        homePostEntity.setVariables1(variables1Bean);

        new HomePostRequest().submit(homePostEntity, new DataCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                // Both the error and failure paths stop the refresh and load-more indicators so
                // the user can pull again. Only the error path shows the server's message.
                ToastUtil.showToast(currentActivity, errorEntity.message);
                loadingLayout.setStatus(2);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(String reason) {
                loadingLayout.setStatus(2);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onData(String data) {
                Log.d("fdjsijfsiml",data);
                try {
                    loadingLayout.setStatus(0);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    JSONObject str = new JSONObject(data);
                    String recoedStr = CommonUtils.getJsonString(str, "customerintegralflow");
                    List<MyMintEntity> tempRecordList = JSON.parseArray(recoedStr, MyMintEntity.class);
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    // offset is 0 only for the initial load or a refresh, so the old records are
                    // dropped; any later page is appended.
                    if (offset == 0) {
                        flowList.clear();
                        offset = 0;
                    }
                    flowList.addAll(tempRecordList);

                    adapter.setItems(flowList);
                    // Example: 10 records returned keep load-more enabled; 7 records mean the last
                    // page was reached, so setNoMore(true).
                    if (tempRecordList.size() >= pageSize) {
                        recyclerView.setNoMore(false);
                    } else {
                        recyclerView.setNoMore(true);
                    }
                    // The empty view replaces the list only when nothing has been collected at
                    // all, for example when a refresh returns an empty array.
                    if (flowList.size() <= 0) {
                        noDataView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
