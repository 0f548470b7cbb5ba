/*
 * Shows the works revealed by opening a blind-box pack as a swipeable carousel. onCreate inflates
 * the layout and calls initView, which wires the buttons, reads the pack id and title from the
 * launching intent and then calls openPack. openPack asks the server for the pack's contents and
 * turns each returned work into one inflated page in pageViews, so a page's position in the pager
 * matches its index in the parsed list. Tapping a page opens DetailsActivity for that work and
 * closes this screen. Leaving by back or by the look button posts EventBus string events.
 */
package art.mintstech.bohe.activity.home;

import app.list.adapter.BannerPagerAdapter;
import app.api.callback.DataCallback;
import app.api.request.PackOpenRequest;
import app.net.common.AppConfig;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.BlindBoxListNewEntity;
import app.api.service.entity.ResultErrorEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.PagerTransformer;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.uiview.LoadingLayout;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BlindBoxListActivity extends BaseActivity {
    /**
     * Pack to open, read from the "packid" extra; it is 0 when the extra is absent.
     */
    private int packId;
    /**
     * Image path for the page being built, written by openPack's inner loop and loaded with
     * AppConfig.imageBaseUrl in front of it.
     */
    private String imageUrl;
    private TextView blindBoxName;
    /**
     * One inflated page per returned work, in response order; handed to BannerPagerAdapter, so its
     * indices are the positions later passed to onPageClick.
     */
    private List<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    private LoadingLayout loadingLayout;
    private LinearLayout contentLayout;
    private void openPack() {
        new PackOpenRequest().openPack(packId, new DataCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onData(String jsonData) {
                Log.d("dkslfkmslk", "" + jsonData + "            " + packId);
                // Moves the loading layout away from the status 4 set in initView before any page
                // is built.
                loadingLayout.setStatus(0);

                // The body is parsed as a JSON array of works; each element yields exactly one
                // page.
                List<BlindBoxListNewEntity> blindBoxListNewEntities = JSON.parseArray(jsonData, BlindBoxListNewEntity.class);
                for (int i = 0; i < blindBoxListNewEntities.size(); i++) {
                    View view = getLayoutInflater().inflate(R.layout.view_openboxzuo_vp, null);
                    ImageView im_we = view.findViewById(R.id.im_we);
                    TextView tvZpName = view.findViewById(R.id.tv_zp_name);
                    TextView tv_xl_name = view.findViewById(R.id.tv_xl_name);
                    TextView tv_xl_code = view.findViewById(R.id.tv_xl_code);

                    tvZpName.setText(blindBoxListNewEntities.get(i).getOpusname());
                    tv_xl_name.setText("系列名称《"+blindBoxListNewEntities.get(i).getOpusseriesname()+"》");
                    tv_xl_code.setText("#"+blindBoxListNewEntities.get(i).getOpuscode()+"/"+blindBoxListNewEntities.get(i).getOpusqty());

                    List<BlindBoxListNewEntity.OpusimgBean> opusimg = blindBoxListNewEntities.get(i).getOpusimg();
                    // Checks every image of the work and keeps the externalurl of the last one
                    // whose opustype is 2, so if two images match, the later one is used.
                    for (int i1 = 0; i1 < opusimg.size(); i1++) {
                        if (opusimg.get(i1).getOpustype() == 2) {
                            imageUrl = opusimg.get(i1).getExternalurl();
                        }
                    }

                    ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + imageUrl, im_we);
                    pageViews.add(view);
                }
                // Keeps up to three pages on each side alive, and the margin of -40 px pulls
                // neighbouring pages 40 px closer so they overlap the current page's edges.
                viewPager.setOffscreenPageLimit(3);
                viewPager.setPageMargin(-40);
                BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(BlindBoxListActivity.this, pageViews);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setPageTransformer(false, new PagerTransformer());
                pagerAdapter.setClickListener(new BannerPagerAdapter.OnPageClickListener() {
                    @Override
                    public void onPageClick(int position) {
                        Intent intent = new Intent(BlindBoxListActivity.this, DetailsActivity.class);
                        // Position indexes the same list that built pageViews, so these extras
                        // describe the tapped work; every value is sent as a string, and type is
                        // always "2".
                        intent.putExtra("id", "" + blindBoxListNewEntities.get(position).getOpusid());
                        intent.putExtra("code", "" + blindBoxListNewEntities.get(position).getOpuscode());
                        intent.putExtra("shopId", "" + blindBoxListNewEntities.get(position).getOpusattrid());
                        intent.putExtra("type", "2");
                        startActivity(intent);
                        // This screen closes once the details screen is started.
                        finish();
                    }
                });
            }

            @Override
            public void onError(ResultErrorEntity error) {
                Log.d("dkslfkmslk", error.message);
                // Status 2 is set on both server errors and network failures, but only server
                // errors show their message as a toast.
                loadingLayout.setStatus(2);
                ToastUtil.showToast(currentActivity, error.message);
            }

            @Override
            public void onFailure(String msg) {
                loadingLayout.setStatus(2);
            }
        });
    }

    private void initView() {
        setTitleBar("", "", "");
        loadingLayout = findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.rl_main_content);

        blindBoxName = findViewById(R.id.blind_box_name);
        viewPager = findViewById(R.id.vp_main_pager);

        findViewById(R.id.layout_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.look_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen and posts two string events in this order; EventBus delivers
                // them to subscribers registered for String events.
                finish();
                EventBus.getDefault().post("盲盒查看作品详情返回");
                EventBus.getDefault().post("跳转至我的");
            }
        });

        // Status 4 is set before the request starts; openPack's callbacks later change it to 0 or
        // 2.
        loadingLayout.setStatus(4);
        packId = getIntent().getIntExtra("packid", 0);
        String openboxtitle = getIntent().getStringExtra("openboxtitle");
        String openboxdetail = getIntent().getStringExtra("openboxdetail");
        blindBoxName.setText(openboxtitle);
        // 将外层布局的触摸事件交给ViewPager处理
        contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pager's own return value decides whether the outer layout consumes the
                // event.
                return viewPager.dispatchTouchEvent(event);
            }
        });

        openPack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts the same return event as the look button, without the second event, after the
        // activity has begun finishing.
        EventBus.getDefault().post("盲盒查看作品详情返回");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blind_box_list);
        initView();
    }
}
