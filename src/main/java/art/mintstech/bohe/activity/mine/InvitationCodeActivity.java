/*
 * Fetches the customer's invitation codes with one query and lists them in an XRecyclerView with
 * pull-to-refresh and load-more turned off. initViews sets up the list and sets the loading layout
 * to status 4 before loadCodes runs. The callbacks then set status 0 when data arrives, or status
 * 2 on error or failure. On data, the "customerinvitationcode" field of the JSON reply is parsed
 * into entities and given to the adapter.
 */
package art.mintstech.bohe.activity.mine;

import app.list.adapter.ShareCodeAdapter;
import app.api.callback.DataCallback;
import app.api.request.GraphqlQueryRequest;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.ShareInvitationCodeEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener{

    private XRecyclerView recyclerView;
    private ShareCodeAdapter adapter;
    private LoadingLayout loadingLayout;
    /**
     * Starts empty and is replaced by the parsed list on each successful load.
     */
    private List<ShareInvitationCodeEntity> codes;

    private void initViews() {
        setTitleBar("","邀请码","");
        codes = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.share_code_recy);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStatus(4);
        adapter = new ShareCodeAdapter(currentActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
    }

    public void loadCodes(){
        GraphqlQueryRequest request = new GraphqlQueryRequest();
        request.queryGraphql("2", new DataCallback() {
            @Override
            public void onStart() {}

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                loadingLayout.setStatus(2);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(String failStr) {
                loadingLayout.setStatus(2);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onData(Object data) {
                handleData((String) data);
            }

            // The loading layout is set to status 0 before parsing, so a reply that is not a valid
            // JSON object leaves the list unchanged with only a printed stack trace.
            public void handleData(String s){
                try {
                    loadingLayout.setStatus(0);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    JSONObject json = new JSONObject(s);
                    String codeStr = CommonUtils.getJsonString(json, "customerinvitationcode");
                    // fastjson maps each element of the array text in codeStr to a
                    // ShareInvitationCodeEntity.
                    codes = JSON.parseArray(codeStr, ShareInvitationCodeEntity.class);
                    adapter.setItems(codes);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }


    /**
     * initViews must run before loadCodes so its callbacks find the loading layout, list and
     * adapter already created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);
        initViews();
        loadCodes();
    }
}
