/*
 * Lists all of the user's works with their sale state and opens a tapped one in the detail screen,
 * passing its price. loadOpusList posts the same queryopuslistbystatus request as the on-sale
 * list, but with a Variables4 bean on which no setter is called. It parses the opusattr array and
 * replaces dataList and the adapter items with it. Loads run on each onResume, on retry, and on an
 * isLogin.action broadcast with "1". The receiver is registered in initView and removed in
 * onDestroy.
 */
package art.mintstech.bohe.activity.mine.blindbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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

public class OpusListFragment extends BaseFragment {
    private View rootView;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    /**
     * Holds the last parsed opusattr entries; each successful reply clears and refills it in
     * place.
     */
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
        initView(rootView);
        return rootView;
    }
    /**
     * Only an isLogin extra of "1" triggers a reload; other values leave the list unchanged.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String isLogin=intent.getStringExtra("isLogin");
            if(isLogin.equals("1")){
                loadOpusList();

            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initView when the view was built.
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOpusList();
    }

    private void initView(View view) {
        dataList=new ArrayList<>();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("isLogin.action");
        getActivity().registerReceiver(loginReceiver,intentFilter);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        emptyText=view.findViewById(R.id.no_data);
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built with "1", while the detail type sent on a tap depends on each
        // work's status.
        adapter = new PersonalListAdapter(getActivity(),"1");
        recyclerView.setAdapter(adapter);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.notifyDataSetChanged();
        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                loadOpusList();
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PersonalListEntity>() {
            @Override
            public void onItemClick(View view, int position, PersonalListEntity t) {
                // Price is read as hundredths and shown with two decimals: 1990 becomes 19.9 and
                // then "19.90", and 5 becomes "0.05".
                double price=t.getPrice();
                DecimalFormat df = new DecimalFormat("0.00");
                double prices=price/100;
                String shopPrice=df.format(prices);
                Intent intent=new Intent(getActivity(),DetailsActivity.class);
                intent.putExtra("id",t.getOpusid()+"");
                // Status 1 maps to type "2" and status 2 to "3"; any other status sends an empty
                // type.
                String type="";
                if(t.getStatus()==1){
                    type="2";
                }else if(t.getStatus()==2){
                    type="3";
                }
                intent.putExtra("code",t.getCode()+"");
                intent.putExtra("shopId",t.getId()+"");
                intent.putExtra("type",type);
                // shopPrice is already a String, so +"" leaves it unchanged.
                intent.putExtra("shopPrice",shopPrice+"");
                startActivity(intent);
            }
        });
    }
    public void loadOpusList(){
        HomePostEntity homePostEntity=new HomePostEntity();
        homePostEntity.setFn("authorization.customer.queryopuslistbystatus");
        // No setter is called on this bean, unlike the status-1 Variables3 bean in
        // OnSaleOpusFragment.
        HomePostEntity.Variables4Bean bean=new HomePostEntity.Variables4Bean();
        homePostEntity.setVariables4(bean);
      // "4" here pairs with the Variables4 bean set above.
      new QueryVariablesRequest().queryVariables("4", homePostEntity, new DataCallback<String>() {
          @Override
          public void onData(String data) {
              handleResponse(data);
          }
          public void handleResponse(String result){
              Log.d("fdjsiofjsio",result);
              // Status 0 is set before parsing, so a malformed body still ends the loading state,
              // and its JSONException is only printed.
              loadingLayout.setStatus(0);
              try {
                  JSONObject jsonObject=new JSONObject(result);
                  String jsonString=CommonUtils.getJsonString(jsonObject,"opusattr");

                  List<PersonalListEntity> arrayList = JSON.parseArray(jsonString, PersonalListEntity.class);
                  // Clearing and refilling keeps the same list object that the adapter was given
                  // through setItems.
                  dataList.clear();
                  dataList.addAll(arrayList);
                  adapter.setItems(dataList);
                  adapter.notifyDataSetChanged();
                  // An empty opusattr array hides the list and shows the no_data text; one or more
                  // entries reverse that.
                  if(dataList.size()<=0){
                      emptyText.setVisibility(View.VISIBLE);
                      recyclerView.setVisibility(View.GONE);
                  }else{
                      emptyText.setVisibility(View.GONE);
                      recyclerView.setVisibility(View.VISIBLE);
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
          }

          @Override
          public void onError(ResultErrorEntity error) {
              // Errors leave the previous items in place; only the loading layout status changes.
              loadingLayout.setStatus(2);
          }

          @Override
          public void onStart() {
              // onStart sets status 4. onError and onFailure set status 2.
              loadingLayout.setStatus(4);
          }

          @Override
          public void onFailure(String msg) {
              loadingLayout.setStatus(2);
          }
      });
    }
}
