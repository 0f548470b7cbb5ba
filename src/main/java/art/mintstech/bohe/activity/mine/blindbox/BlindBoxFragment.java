/*
 * Shows the user's on-sale works in an XRecyclerView with pull-refresh and load-more turned off.
 * loadSellingOpus builds a HomePostEntity with status 2, sends it through QueryVariablesRequest,
 * and the callback drives LoadingLayout states and hands the raw JSON to handleResponse. The
 * dataList created in initView is cleared and refilled on each response, then given to the
 * adapter. A login receiver is registered in initView and unregistered in onDestroy, so the two
 * must stay paired. Tapping a row passes its ids, code and formatted price to DetailsActivity.
 */
package art.mintstech.bohe.activity.mine.blindbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.list.adapter.PersonalListAdapter;
import app.api.callback.DataCallback;
import app.api.request.QueryVariablesRequest;
import app.api.service.entity.HomePostEntity;
import app.api.service.entity.PersonalListEntity;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.home.DetailsActivity;
import art.mintstech.bohe.base.BaseFragment;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's works on sale (status 2), requested through query "3". The adapter runs in mode "3",
 * which also shows the asking price. The list reloads on resume, on a login broadcast and on retry.
 */
public class BlindBoxFragment extends BaseFragment {
    private View rootView;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    private List<PersonalListEntity> dataList;
    private PersonalListAdapter adapter;
    private TextView emptyText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.all_blindbox_fragment_item, null);
        // initView registers the login receiver, so this has to run before onDestroy unregisters
        // it.
        initView(rootView);
        return rootView;
    }
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String isLogin=intent.getStringExtra("isLogin");
            // Only an isLogin value of "1" triggers a reload; other values are ignored.
            if(isLogin.equals("1")){
                loadSellingOpus();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView on the same activity.
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so returning from DetailsActivity shows the
        // current listings.
        loadSellingOpus();
    }

    private void initView(View view) {
        // The single list instance that handleResponse clears and refills.
        dataList=new ArrayList<>();
        IntentFilter intentFilter=new IntentFilter();
        // Receives only broadcasts whose action is "isLogin.action".
        intentFilter.addAction("isLogin.action");
        getActivity().registerReceiver(loginReceiver,intentFilter);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        emptyText=view.findViewById(R.id.no_data);
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PersonalListAdapter(getActivity(),"3");
        recyclerView.setAdapter(adapter);
        // Refresh and paging are off, so the whole list arrives in one response.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                loadSellingOpus();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PersonalListEntity>() {
            @Override
            public void onItemClick(View view, int position, PersonalListEntity t) {
                // Opens the on-sale detail (type "3") with the asking price in yuan, e.g. 12345
                // becomes "123.45".
                String shopPrice=new DecimalFormat("0.00").format(t.getPrice()/100.0);
                Intent intent=new Intent(getActivity(), DetailsActivity.class);
                // Every extra is sent as a string; the ints become text by appending an empty
                // string.
                intent.putExtra("id",t.getOpusid()+"");
                intent.putExtra("type","3");
                intent.putExtra("code",t.getCode()+"");
                intent.putExtra("shopId",t.getId()+"");
                intent.putExtra("shopPrice",shopPrice);
                startActivity(intent);
            }
        });
    }
    public void loadSellingOpus(){
        HomePostEntity homePostEntity=new HomePostEntity();
        // fn names the server function; variables3 carries the status filter and pairs with query
        // kind "3".
        homePostEntity.setFn("authorization.customer.queryopuslistbystatus");
        HomePostEntity.Variables3Bean bean=new HomePostEntity.Variables3Bean();
        bean.setStatus(2);
        homePostEntity.setVariables3(bean);
      // onStart shows status 4, onData passes the raw string to handleResponse, and both onError
      // and onFailure set status 2.
      new QueryVariablesRequest().queryVariables("3", homePostEntity, new DataCallback<String>() {
          @Override
          public void onData(String data) {
              handleResponse(data);
          }
          public void handleResponse(String result){
              // Status 0 is set before parsing, so status 4 is cleared even when parsing fails.
              loadingLayout.setStatus(0);
              try {
                  JSONObject jsonObject=new JSONObject(result);
                  // The listings are read from the "opusattr" key of the response object.
                  String jsonString=CommonUtils.getJsonString(jsonObject,"opusattr");
                  List<PersonalListEntity> arrayList = JSON.parseArray(jsonString, PersonalListEntity.class);
                  // Clearing and refilling keeps the same list instance the adapter already holds.
                  dataList.clear();
                  dataList.addAll(arrayList);
                  adapter.setItems(dataList);
                  // An empty result hides the list and shows the no-data text; any rows do the
                  // reverse.
                  if(dataList.size()<=0){
                      emptyText.setVisibility(View.VISIBLE);
                      recyclerView.setVisibility(View.GONE);
                  }else{
                      emptyText.setVisibility(View.GONE);
                      recyclerView.setVisibility(View.VISIBLE);
                  }
              } catch (JSONException e) {
                  // Text that is not a JSON object throws before dataList is cleared, so the
                  // previous rows stay on screen.
                  e.printStackTrace();
              }
          }

          @Override
          public void onStart() {
              loadingLayout.setStatus(4);
          }

          @Override
          public void onError(ResultErrorEntity error) {
              loadingLayout.setStatus(2);
          }

          @Override
          public void onFailure(String msg) {
              loadingLayout.setStatus(2);
          }
      });
    }
}
