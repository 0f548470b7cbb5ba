/*
 * Lists the user's blind boxes in a list that does not page, and opens the box-opening screen for
 * a tapped box. loadBlindBoxList sends a GraphQL query and reads the pack array from the reply. It
 * replaces dataList and the adapter items with that array, then switches between the list and an
 * empty-state text. The list reloads on every onResume, on a retry from the loading layout, and
 * when an isLogin.action broadcast carries isLogin "1". The receiver is registered while the view
 * is built and unregistered in onDestroy.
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

import app.list.adapter.PersonalBlindBoxAdapter;
import app.api.callback.DataCallback;
import app.api.request.GraphqlQueryRequest;
import app.api.service.entity.PersonalBlindBoxListEntity;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.home.OpenBlindBoxActivity;
import art.mintstech.bohe.base.BaseFragment;
import art.mintstech.bohe.base.BaseRecyclerAdapter;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BlindBoxListFragment extends BaseFragment {
    private View rootView;
    private LoadingLayout loadingLayout;
    private XRecyclerView recyclerView;
    /**
     * Holds the boxes from the last reply that parsed; item clicks index into it by position, so
     * it must keep the order handed to the adapter.
     */
    private List<PersonalBlindBoxListEntity> dataList;
    private PersonalBlindBoxAdapter adapter;
    private TextView emptyText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.all_blindbox_fragment_item, null);
        initView(rootView);
        return rootView;
    }

    /**
     * Reloads only when the extra equals "1"; any other value leaves the list as it is.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String isLogin=intent.getStringExtra("isLogin");
            if(isLogin.equals("1")){
                loadBlindBoxList("3");
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView, so the receiver stops getting
        // broadcasts once the fragment is destroyed.
        getActivity().unregisterReceiver(loginReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the box-opening screen resumes this fragment, so the list is fetched
        // again.
        loadBlindBoxList("3");
    }

    private void initView(View view) {
        dataList=new ArrayList<>();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("isLogin.action");
        getActivity().registerReceiver(loginReceiver,intentFilter);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        // Status 4 is set before the first request, and handleResponse, onError and onFailure all
        // set it back to 0.
        loadingLayout.setStatus(4);
        emptyText=view.findViewById(R.id.no_data);
        recyclerView = (XRecyclerView) view.findViewById(R.id.xrecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PersonalBlindBoxAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are off, so only onResume, retry and the login broadcast
        // reload the list.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        adapter.notifyDataSetChanged();
        loadingLayout.setRetryListener(new LoadingLayout.OnRetryListener() {
            @Override
            public void onRetry(View v) {
                loadBlindBoxList("3");
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PersonalBlindBoxListEntity>() {
            @Override
            public void onItemClick(View view, int position, PersonalBlindBoxListEntity t) {
                // num is always "1"; the other extras copy the cover image, name, opus count and
                // color from the tapped box's pack config, plus the box id.
                Intent intent=new Intent(getActivity(), OpenBlindBoxActivity.class);
                intent.putExtra("num","1");
                intent.putExtra("listDataCoverimg",dataList.get(position).getPackconfig().getCoverimg());
                intent.putExtra("listDataname",dataList.get(position).getPackconfig().getName());
                intent.putExtra("listDataNum",dataList.get(position).getPackconfig().getOpuscount());
                intent.putExtra("listDataid",dataList.get(position).getId());
                intent.putExtra("listDataColor",dataList.get(position).getPackconfig().getColor());
                startActivity(intent);

            }
        });
    }

    /**
     * queryType is passed straight to GraphqlQueryRequest, and every caller in this fragment
     * passes "3".
     */
    public void loadBlindBoxList(String queryType) {
        GraphqlQueryRequest graphqlQueryRequest = new GraphqlQueryRequest();
        graphqlQueryRequest.queryGraphql(queryType, new DataCallback<String>() {
            private List<PersonalBlindBoxListEntity> arrayList;

            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("fdsjfiosdjf", result);
                // Status returns to 0 before parsing, so it is reset even when the body below is
                // malformed.
                loadingLayout.setStatus(0);
                try {
                    // A JSONException from malformed text is only printed; it is thrown before
                    // dataList.clear, so the previous list stays on screen.
                    JSONObject jsonObject = new JSONObject(result);
                    String packJson = CommonUtils.getJsonString(jsonObject, "pack");
                    arrayList = JSON.parseArray(packJson, PersonalBlindBoxListEntity.class);
                    // Clearing and refilling keeps the same list object that the item click
                    // listener reads from.
                    dataList.clear();
                    dataList.addAll(arrayList);
                    adapter.setItems(dataList);
                    adapter.notifyDataSetChanged();
                    // An empty pack array hides the list and shows the no_data text; one or more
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
                loadingLayout.setStatus(0);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {
                loadingLayout.setStatus(0);
            }
        });
    }
}
