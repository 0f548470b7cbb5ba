/*
 * Shows the account balance and a paged list of balance-flow records, with a button that opens
 * RechargeActivity. The balance first comes from the user info cached in UserSession.
 * refreshBalance then replaces it with the value from a type "1" GraphQL query; both paths divide
 * the stored number by 100.0 for display. loadBalanceFlow pages through the records via
 * HomePostRequest, using offset and pageSize, which the refresh and load-more listeners also
 * change. onResume resets offset and reloads both the list and the balance, so returning from the
 * recharge screen shows current data.
 */
package art.mintstech.bohe.activity.mine;

import app.list.adapter.FlowRecordAdapter;
import app.api.callback.DataCallback;
import app.api.request.GraphqlQueryRequest;
import app.api.request.HomePostRequest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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

public class MyMintActivity extends BaseActivity implements View.OnClickListener {
    private TextView mintNumView;
    private TextView promptlyPayButton;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    private UserInfoEntity userInfo;
    private List<MyMintEntity> flowList;
    private FlowRecordAdapter adapter;
    private int offset = 0;
    /**
     * Twelve records per page; a shorter page marks the list as complete.
     */
    private int pageSize = 12;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mint);
        initViews();
        loadBalanceFlow();
    }

    private void initViews() {
        setTitleBar("", "我的余额", "");
        flowList = new ArrayList<>();


        String userInfoJson = UserSession.getUserInfo();
        userInfo = new Gson().fromJson(userInfoJson, UserInfoEntity.class);

        mintNumView = (TextView) findViewById(R.id.mint_num);
        // Dividing by 100.0 forces floating-point division, so the fraction is kept: a stored 1250
        // shows as "12.5" and 1200 shows as "12.0". Concatenating with "" uses the double's string
        // form.
        double balance = userInfo.getCustomerbalance().getBalance() / 100.0;
        mintNumView.setText(balance + "");

        promptlyPayButton = (TextView) findViewById(R.id.promptly_pay);
        noDataView=(TextView)findViewById(R.id.no_data);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The loading layout starts here in status 4. onData later sets 0, and errors and failures
        // set 2.
        loadingLayout.setStatus(4);
        recyclerView = (XRecyclerView) findViewById(R.id.mint_recy);

        promptlyPayButton.setOnClickListener(this);

        adapter = new FlowRecordAdapter(currentActivity, "1");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                loadBalanceFlow();
            }
        });

        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                offset = 0;
                loadBalanceFlow();
            }

            @Override
            public void onLoadMore() {
                // Example: with a page size of 12, successive load-mores request offsets 12, 24
                // and 36.
                offset += pageSize;
                loadBalanceFlow();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.promptly_pay) {
            // Opens the recharge screen with "2" through RechargeActivity's open helper. When it
            // closes, onResume runs and reloads both the balance and the records.
            RechargeActivity.open(currentActivity, "2");
            startEnterTransition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting offset makes the reload a first-page fetch, so onData clears the list instead
        // of appending the same records again after the user returns.
        offset = 0;
        loadBalanceFlow();
        refreshBalance();
    }

    private void loadBalanceFlow() {
        HomePostEntity homePostEntity = new HomePostEntity();
        homePostEntity.setFn("authorization.customerBalanceFlow.queryListByCustomerId.graphql");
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
                try {
                    // The indicators are stopped before parsing, so a JSONException from a bad
                    // body still leaves the list ready to pull again.
                    loadingLayout.setStatus(0);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    JSONObject str = new JSONObject(data);
                    String recoedStr = CommonUtils.getJsonString(str, "customerbalanceflow");
                    List<MyMintEntity> tempRecordList = com.alibaba.fastjson.JSON.parseArray(recoedStr, MyMintEntity.class);
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                    // Same replace-or-append rule as in MyIntegralActivity: offset is 0 only after
                    // onResume or a refresh.
                    if (offset == 0) {
                        flowList.clear();
                        offset = 0;
                    }
                    flowList.addAll(tempRecordList);
                    adapter.setItems(flowList);

                    // Example: 12 rows returned keep load-more on; 5 rows set no-more.
                    if (tempRecordList.size() >= pageSize) {
                        recyclerView.setNoMore(false);
                    } else {
                        recyclerView.setNoMore(true);
                    }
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

    /*
     * 请求当前用户的信息，刷新余额显示
     */
    public void refreshBalance() {
        // Query type "1" answers with a "customer" array, and only its first element is read.
        // Errors and failures are ignored, so the balance already on screen stays.
        new GraphqlQueryRequest().queryGraphql("1", new DataCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {

            }

            @Override
            public void onFailure(String reason) {

            }

            @Override
            public void onData(String data) {
                try {
                    JSONObject object = new JSONObject(data);
                    // getJSONArray and get(0) throw JSONException when "customer" is missing or
                    // empty. The catch below only prints it, leaving the earlier balance shown.
                    UserInfoEntity mCurrentUserInfo = JSON.parseObject(object.getJSONArray("customer").get(0).toString(), UserInfoEntity.class);
                    double balance = mCurrentUserInfo.getCustomerbalance().getBalance() / 100.0;
                    mintNumView.setText(balance + "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
