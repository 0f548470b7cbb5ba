/*
 * Shows a one-item list. Tapping it sends query "4" with the queryopuslistbystatus function, then
 * opens UnityActivity with the response under request code 13. When Unity returns result code 3
 * with a string containing "id", that string is sent through BindLocationRequest. Refresh and
 * retry both rebuild the same list through loadData.
 */
package art.mintstech.bohe.activity;

import app.api.request.BindLocationRequest;
import app.api.request.QueryVariablesRequest;

import app.list.adapter.TabPlayAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import app.api.callback.DataCallback;
import app.api.service.entity.HomePostEntity;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.base.BaseTabActivity;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;
import art.mintstech.bohe.view.xrecylerview.LoadingListener;

import com.unity3d.player.UnityActivity;

import java.util.ArrayList;
import java.util.List;

public class TabPlayActivity extends BaseTabActivity {
    
    private XRecyclerView recyclerView;
    private LoadingLayout loadingLayout;

    private TabPlayAdapter adapter;

    /**
     * Builds the list ["0"] (the loop runs once), ends both the refresh and load-more states, sets
     * the loading layout to status 0 and replaces the adapter items. It makes no request.
     */
    private void loadData(){
        List<String> list = new ArrayList<>();
        for(int i = 0; i < 1; i++){
            list.add(""+i);
        }
        loadingLayout.setStatus(0);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter.setItems(list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 13 is the one openUnity uses. Only result code 3 is handled, and only when
        // the result text contains "id" anywhere.
        if (requestCode == 13) {
            if(resultCode == 3){
                String jsonResult = data.getStringExtra("result");
                if(jsonResult.contains("id")){
                    bindResult(jsonResult);
                }
            }
        }
        // super runs for every result, whether handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_play);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // This status stays only until loadData, at the end of onCreate, sets status 0.
        loadingLayout.setStatus(4);
        recyclerView = (XRecyclerView) findViewById(R.id.art_recy);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new TabPlayAdapter(this);
        recyclerView.setAdapter(adapter);

        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View view) {
                loadData();
            }
        });

        recyclerView.setLoadingListener(new LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            // Load-more does nothing, so the list never grows past one item.
            @Override
            public void onLoadMore() {

            }
        });

        // Every item tap starts the same query, and the item's data is not used.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, int layoutPosition, String data) {
                openUnity();
            }
        });

        loadData();
    }

    public void openUnity() {
        HomePostEntity postEntity = new HomePostEntity();
        postEntity.setFn("authorization.customer.queryopuslistbystatus");
        // The variables bean is sent with none of its fields set.
        HomePostEntity.Variables4Bean fVariables = new HomePostEntity.Variables4Bean();
        postEntity.setVariables4(fVariables);
        new QueryVariablesRequest().queryVariables("4", postEntity,new DataCallback() {

            @Override
            public void onData(Object data) {
               handleData((String)data);
            }

            @Override
            public void onError(ResultErrorEntity error) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errCode) {

            }

            public void handleData(String dataStr){
                Log.d("fdjsiofjsio", "" + dataStr);
                // Unity opens only when a response string arrived, and it receives the whole
                // response under packData.
                if(dataStr != null){
                    Intent intent = new Intent(TabPlayActivity.this, UnityActivity.class);
                    intent.putExtra("packData",  dataStr);
                    TabPlayActivity.this.startActivityForResult(intent, 13);
                }
            }
        });

    }

    /**
     * result is the JSON string returned from Unity.
     */
    private void bindResult(String result){
        Log.d("dsfjisojdos", result);
        // The Unity result string is sent unchanged. Replies and errors are only logged, and
        // failures are ignored.
        new BindLocationRequest().bindLocation(result, new DataCallback(){

            @Override
            public void onData(Object data) {
              handleResult((String)data);
            }

            @Override
            public void onError(ResultErrorEntity error) {
                Log.d("dsfjisojdos", error.toString());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errCode) {

            }

            public void handleResult(String dataStr){
                Log.d("dsfjisojdos", dataStr);
                if("0".equals(dataStr)){

                }
            }
        });
    }

}
