/*
 * Builds the "me" tab: a header with the user's name, balance, points, shortened account address
 * and invitation badge, above a four-page pager of artwork lists whose tab labels carry counts. On
 * each onResume while logged in, requestData fires for types "1", "2" and "4". Each callback hands
 * its type and JSON string to handleResponse, which fills the header or stores the census counts.
 * The first type "4" response builds the pager through setupPager, and later ones only refresh the
 * tab views. The tabs and fragments lists are parallel by index, and the select flags in tabs
 * decide how TabPagerAdapter draws each tab's count.
 */
package art.mintstech.bohe.activity;

import app.api.request.GraphqlQueryRequest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.callback.DataCallback;
import app.api.service.entity.MeTabCensusEntity;
import app.api.service.entity.MineTabEntity;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.ShareInvitationCodeEntity;
import app.api.service.entity.UserInfoEntity;
import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.mine.InvitationCodeActivity;
import art.mintstech.bohe.activity.mine.MoreActivity;
import art.mintstech.bohe.activity.mine.MyIntegralActivity;
import art.mintstech.bohe.activity.mine.MyMintActivity;
import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.activity.mine.blindbox.BlindBoxFragment;
import art.mintstech.bohe.activity.mine.blindbox.BlindBoxListFragment;
import art.mintstech.bohe.activity.mine.blindbox.OnSaleOpusFragment;
import art.mintstech.bohe.activity.mine.blindbox.OpusListFragment;
import art.mintstech.bohe.base.BaseTabActivity;
import art.mintstech.bohe.utils.ClipboardHelper;
import art.mintstech.bohe.utils.CircleImageView;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.uiview.indicator.Indicator;
import art.mintstech.bohe.view.uiview.indicator.IndicatorViewPager;
import art.mintstech.bohe.view.uiview.indicator.ScrollIndicatorView;
import art.mintstech.bohe.view.uiview.indicator.transition.TextTransitionListener;
import art.mintstech.bohe.view.uiview.slidebar.DrawableSlideBar;
import art.mintstech.bohe.view.uiview.viewpager.ConflictViewPager;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TabMeActivity extends BaseTabActivity implements View.OnClickListener {

    private CircleImageView userHead;
    private TextView notLoginText,userName,introduceText,mintNumText,integralText,redDotText,tvRedDotText,invitationNoticeText;
    private LinearLayout loginLayout,mintLayout,integralLayout;
    private ScrollIndicatorView indicatorView;
    private ConflictViewPager viewPager;
    private IndicatorViewPager indicatorHelper;
    private TabPagerAdapter pagerAdapter;
    /**
     * Pages in display order. Index i pairs with tabs.get(i) and with the position cases in
     * getViewForTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Replaced as a whole by each type "4" response. getViewForTab reads its four aggregate
     * counts.
     */
    private MeTabCensusEntity censusEntity;// 艺术品统计
    private List<MineTabEntity> tabs = new ArrayList<>();
    /**
     * Replaced by each type "2" response. Only the status of each entry is read, to count entries
     * whose status is "0".
     */
    private List<ShareInvitationCodeEntity> invitationCodes;// 分享码
    /**
     * Full address from the type "1" response. The copy actions use this value, not the shortened
     * text shown in introduceText.
     */
    private String address; // 账号地址

    /**
     * Equals 1 only until the first type "4" response, which doubles it (1, 2, 4, ...). So
     * setupPager runs once, and later responses only notify the adapter.
     */
    private int loadCount = 1;
    /**
     * Reset to zero and recounted on every type "2" response.
     */
    private int pendingInviteCount = 0;

    @Override
    public void onClick(View view) {
        // The address text and the Lin_zong_copy view share one case, and so do the not-logged-in
        // text and the avatar.
        switch (view.getId()) {
            case R.id.Lin_zong_copy:
            case R.id.introduce_tv:
                // Copies the full address field. The toast appears only when copyToClipboard
                // reports success.
                if (ClipboardHelper.copyToClipboard(this,address)) {
                    ToastUtil.showToast(this, "复制成功");
                }
                break;
            case R.id.not_login:// 登录注册
            case R.id.user_head:
                // Opens registration only when isLoggedIn() is false. A tap while logged in does
                // nothing.
                if(!CommonUtils.isLoggedIn()){
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra("from","mine_tab");
                    startActivity(intent);
                    startPushAnimation();
                }
                break;
            case R.id.mint_layout: // 薄荷数量
                // The mint, points and invitation entries go through startActivityWithLogin, so a
                // logged-out tap leads to registration instead.
                startActivityWithLogin(MyMintActivity.class);
                break;
            case R.id.integral_layout: // 我的积分
                startActivityWithLogin(MyIntegralActivity.class);
                break;
            case R.id.invitation_layout: // 邀请码
                startActivityWithLogin(InvitationCodeActivity.class);
                break;
            case R.id.setting_iv: //更多
                // Settings opens without any login check.
                startActivity(new Intent(this, MoreActivity.class));
                startPushAnimation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_me);
        // initViews creates the fragments and tab entries but not the pager. The pager waits for
        // the census counts in handleResponse.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the header, the invitation badge and the tab
        // counts are refetched each time. The logged-out branch only resets the avatar and swaps
        // the two header views, leaving earlier text in place.
        if(CommonUtils.isLoggedIn()){
            notLoginText.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            requestData("1");
            requestData("2");
            requestData("4");
        }else {
            userHead.setImageResource(R.drawable.icon_default_head);
            notLoginText.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Both fields start as empty objects so they are non-null before the first responses
        // replace them.
        invitationCodes = new ArrayList<>();
        censusEntity = new MeTabCensusEntity();
        userHead = (CircleImageView) findViewById(R.id.user_head);
        notLoginText = (TextView) findViewById(R.id.not_login);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        userName = (TextView) findViewById(R.id.user_name);
        introduceText = (TextView) findViewById(R.id.introduce_tv);
        introduceText.setOnClickListener(this);
        mintLayout = (LinearLayout) findViewById(R.id.mint_layout);
        integralLayout = (LinearLayout) findViewById(R.id.integral_layout);
        mintNumText = (TextView) findViewById(R.id.mint_num);
        integralText = (TextView) findViewById(R.id.integral_tv);
        invitationNoticeText = (TextView) findViewById(R.id.invitation_notice_red);

        findViewById(R.id.setting_iv).setOnClickListener(this);
        findViewById(R.id.invitation_layout).setOnClickListener(this);
        findViewById(R.id.Lin_zong_copy).setOnClickListener(this);
        userHead.setOnClickListener(this);
        notLoginText.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        mintLayout.setOnClickListener(this);

        indicatorView = (ScrollIndicatorView) findViewById(R.id.tabs);
        viewPager = (ConflictViewPager) findViewById(R.id.vp_home);
        OpusListFragment opusFragment = new OpusListFragment(); // 全部
        BlindBoxListFragment blindBoxListFragment = new BlindBoxListFragment(); // 盲盒
        OnSaleOpusFragment onSaleFragment = new OnSaleOpusFragment(); // 收藏
        BlindBoxFragment blindBoxFragment = new BlindBoxFragment(); // 出售中
        // The add order sets the page order. It must stay aligned with the names added to tabs
        // below, because both lists are read by the same index.
        fragments.add(opusFragment);
        fragments.add(onSaleFragment);
        fragments.add(blindBoxFragment);
        fragments.add(blindBoxListFragment);

        MineTabEntity entity1 = new MineTabEntity();
        entity1.setName("全部");
        // Only the first tab starts selected. This matches the bold typeface that
        // setupPager sets on tab 0.
        entity1.setSelect(true);
        MineTabEntity entity2 = new MineTabEntity();
        entity2.setName("收藏");
        entity2.setSelect(false);
        MineTabEntity entity3 = new MineTabEntity();
        entity3.setName("出售中");
        entity3.setSelect(false);
        MineTabEntity entity4 = new MineTabEntity();
        entity4.setName("盲盒");
        entity4.setSelect(false);
        tabs.add(entity1);
        tabs.add(entity2);
        tabs.add(entity3);
        tabs.add(entity4);
    }

    private void startPushAnimation() {
        // The slide-in transition used after each forward navigation from this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Links the indicator to the view pager, installs the drawable slide bar, and sets a color
     * transition between two theme colors at the same size of 16 for both states. It then bolds
     * tab 0. It is called only from the first type "4" response, because the adapter's tab views
     * read censusEntity.
     */
    public void setupPager() {
        indicatorHelper = new IndicatorViewPager(indicatorView, viewPager);
        Indicator indicator = indicatorHelper.getIndicatorView();
        DrawableSlideBar slideBar = new DrawableSlideBar(
                this, indicator, getResources().getDrawable(R.drawable.im_jx_mine),
                CommonUtils.dpToPx(this, 8.0));
        LayoutInflater.from(getApplicationContext());
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        indicatorHelper.setAdapter(pagerAdapter);
        indicatorHelper.setPageCanScroll(false);

        TextTransitionListener transitionListener = new TextTransitionListener();
        transitionListener.setColor(getResources().getColor(R.color.theme_color_12),
                getResources().getColor(R.color.theme_color_3));
        transitionListener.setSize(16.0F, 16.0F);
        indicatorView.setOnTransitionListener(transitionListener);
        // Bold marks the selected tab. Tab 0 matches the select flag set in initViews.
        CommonUtils.getTabTextView(indicator, 0).setTypeface(Typeface.DEFAULT_BOLD);
        indicatorView.setScrollBar(slideBar);

        indicatorHelper.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preSelect, int curSelect) {
                // On each page change, bold is cleared from every tab and set on curSelect, and
                // the select flag moves to curSelect, so exactly one entry stays selected.
                for (int i = 0; i < tabs.size(); i++) {
                    CommonUtils.getTabTextView(indicator, i).setTypeface(Typeface.DEFAULT);
                }
                CommonUtils.getTabTextView(indicator, curSelect).setTypeface(Typeface.DEFAULT_BOLD);

                for (int i = 0; i < tabs.size(); i++) {
                    if (i == curSelect) {
                        tabs.get(i).setSelect(true);
                    } else {
                        tabs.get(i).setSelect(false);
                    }
                }

                // Rebuilds the tab views 200 ms later. getViewForTab then reads the new select
                // flags, so the count moves into tv_red_dot on the new tab and back into red_dot
                // on the tab just left.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }, 200);
            }
        });
    }

    /**
     * Returns the right edge of the drawn text in pixels (bounds.left plus bounds.width()), or 0
     * for a null view. getViewForTab adds 25 dp to this to set each tab's width.
     */
    private int measureTextWidth(TextView textView) {
        if (textView == null) return 0;
        Rect bounds = new Rect();
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.left + bounds.width();
    }

    /**
     * Opens the given activity when logged in. Otherwise it opens RegisterActivity with
     * from=mine_tab, the same extra onClick uses. The push animation runs in both cases.
     */
    public void startActivityWithLogin(Class activity) {
        if(CommonUtils.isLoggedIn()){
            startActivity(new Intent(this, activity));
        }else {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("from","mine_tab");
            startActivity(intent);
        }
        startPushAnimation();
    }

    /**
     * Parses dataStr according to the request type that produced it: "1" user info, "2" invitation
     * codes, "4" census counts. Only JSONException is caught and printed, and the views then keep
     * their previous values.
     */
    public void handleResponse(String type, String dataStr) {
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            if("1".equals(type)){
                Log.d("sksfofjdlsmf", dataStr);
                // Takes the first element of the customer array. The parsed user is also stored in
                // UserSession as JSON.
                UserInfoEntity userInfo = JSON.parseObject(jsonObject.getJSONArray("customer").get(0).toString(), UserInfoEntity.class);
                UserSession.setUserInfo(this,CommonUtils.toJson(userInfo));
                userName.setText(""+ userInfo.getName());
                // The balance is divided by 100 and shown with two decimals. For example, 12345
                // becomes 123.45 and 5 becomes 0.05.
                double mintValue = Double.valueOf(userInfo.getCustomerbalance().getBalance()) / 100;
                String formatValue = new DecimalFormat("0.00").format(mintValue);
                mintNumText.setText(""+formatValue);
                int integralbalance = userInfo.getCustomerbalance().getIntegralbalance();
                // A point balance of zero or less shows "--" instead of a number.
                if( integralbalance > 0){
                    integralText.setText(""+ integralbalance);
                }else{
                    integralText.setText("--");
                }
                address = userInfo.getConfluxkeyinfo().getAddress(); // 账号地址 6位
                // Addresses longer than 11 characters show their first and last six characters, so
                // a 42-character address becomes 6 + "..." + 6 = 15 characters. Shorter addresses
                // leave introduceText unchanged, while the address field still holds the value for
                // copying.
                if(CommonUtils.isNotBlank(address) && address.length() > 11){
                    String addres1 = address.substring(0, 6);
                    String addres2 = address.substring(address.length() - 6);
                    introduceText.setText(addres1 + "..." + addres2);
                }
                // The avatar URL is the configured image base plus the returned path, with the
                // default head as placeholder.
                ImageLoader2.loadWithPlaceholder(this, AppConfig.imageBaseUrl + userInfo.getAvatar(),
                        R.drawable.icon_default_head, userHead);
            }else if("2".equals(type)){
                pendingInviteCount = 0;
                invitationCodes = JSON.parseArray(CommonUtils.getJsonString(jsonObject, "customerinvitationcode"),ShareInvitationCodeEntity.class);
                for(int i = 0; i < invitationCodes.size(); i++){
                    if("0".equals(invitationCodes.get(i).status)){
                        pendingInviteCount++;
                    }
                }
                // Badge cases: 0 hides it, 1 to 99 shows the number at text size 9, and above 99
                // shows "99+" at size 6. For example, 150 pending codes give "99+".
                if(pendingInviteCount > 0){
                    invitationNoticeText.setVisibility(View.VISIBLE);
                    invitationNoticeText.setText(""+pendingInviteCount);
                    if(pendingInviteCount > 99) {
                        invitationNoticeText.setText("99+");
                        invitationNoticeText.setTextSize(6);
                    } else{
                        invitationNoticeText.setTextSize(9);
                        invitationNoticeText.setText("" + pendingInviteCount);
                    }
                }else {
                    invitationNoticeText.setVisibility(View.GONE);
                }
            }else if("4".equals(type)){
                // The whole census object is replaced before the tab views are built or refreshed,
                // so they read the new counts.
                censusEntity = JSON.parseObject(dataStr, MeTabCensusEntity.class);
                if(loadCount == 1){
                    setupPager();
                }else {
                    pagerAdapter.notifyDataSetChanged();
                }
                loadCount += loadCount;
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestData(String type) {
        // The callback captures type and passes it back with the response, which is how
        // handleResponse knows what dataStr holds. onStart, onError and onFailure are empty, so a
        // failed request leaves the screen unchanged.
        new GraphqlQueryRequest().queryGraphql(type, new DataCallback(){

            @Override
            public void onData( Object data) {
                onDataString((String)data);
            }

            public void onDataString(String dataStr) {
                handleResponse(type,dataStr);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity entity) {

            }

            @Override
            public void onFailure(String errCode) {

            }
        });
    }

    /**
     * Draws each tab from tabs and censusEntity, and serves pages from fragments.
     */
    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getViewForTab(final int position, View convertView, ViewGroup container) {
            // A reused convertView skips inflation, so the badge views are looked up and set again
            // on every call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.layout_tabhome_classify, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_classify);
            tvRedDotText = (TextView) convertView.findViewById(R.id.tv_red_dot);
            redDotText = (TextView) convertView.findViewById(R.id.red_dot);

            // Each position reads its own aggregate: 0 getAllOpusCount, 1 getCollectlOpusCount, 2
            // getSalintOpusCount, 3 getPackCount. A zero count hides both badges. Otherwise the
            // selected tab shows the count in tv_red_dot and the others show it in red_dot. Both
            // texts are set even when hidden.
            if(position == 0){
                int opusCount = censusEntity.getAllOpusCount().getAggregate().getCount();
                if(opusCount == 0){
                    tvRedDotText.setVisibility(View.GONE);
                    redDotText.setVisibility(View.GONE);
                }else{
                    if(tabs.get(position).isSelect()){
                        tvRedDotText.setVisibility(View.VISIBLE);
                        redDotText.setVisibility(View.GONE);
                    }else{
                        tvRedDotText.setVisibility(View.GONE);
                        redDotText.setVisibility(View.VISIBLE);
                    }
                }
                tvRedDotText.setText(""+opusCount);
                redDotText.setText(""+opusCount);
            }else if(position == 1){
                int opusCount = censusEntity.getCollectlOpusCount().getAggregate().getCount();
                if(opusCount == 0){
                    tvRedDotText.setVisibility(View.GONE);
                    redDotText.setVisibility(View.GONE);
                }else{
                    if(tabs.get(position).isSelect()){
                        tvRedDotText.setVisibility(View.VISIBLE);
                        redDotText.setVisibility(View.GONE);
                    }else{
                        tvRedDotText.setVisibility(View.GONE);
                        redDotText.setVisibility(View.VISIBLE);
                    }
                }
                tvRedDotText.setText(""+opusCount);
                redDotText.setText(""+opusCount);
            }else if(position == 2){
                int opusCount = censusEntity.getSalintOpusCount().getAggregate().getCount();
                if(opusCount == 0){
                    tvRedDotText.setVisibility(View.GONE);
                    redDotText.setVisibility(View.GONE);
                }else{
                    if(tabs.get(position).isSelect()){
                        tvRedDotText.setVisibility(View.VISIBLE);
                        redDotText.setVisibility(View.GONE);
                    }else{
                        tvRedDotText.setVisibility(View.GONE);
                        redDotText.setVisibility(View.VISIBLE);
                    }
                }
                tvRedDotText.setText(""+opusCount);
                redDotText.setText(""+opusCount);
            }else if(position == 3){
                int opusCount = censusEntity.getPackCount().getAggregate().getCount();
                if(opusCount == 0){
                    tvRedDotText.setVisibility(View.GONE);
                    redDotText.setVisibility(View.GONE);
                }else{
                    if(tabs.get(position).isSelect()){
                        tvRedDotText.setVisibility(View.VISIBLE);
                        redDotText.setVisibility(View.GONE);
                    }else{
                        tvRedDotText.setVisibility(View.GONE);
                        redDotText.setVisibility(View.VISIBLE);
                    }
                }
                tvRedDotText.setText(""+opusCount);
                redDotText.setText(""+opusCount);
            }

            // The name is set before measuring, so the width fits the current text plus 25 dp of
            // padding.
            textView.setText(tabs.get(position).getName());
            int padding = CommonUtils.dpToPx(getApplicationContext(), 25.0);
            textView.setWidth(measureTextWidth(textView) + padding);
            return convertView;
        }

        @Override
        public int getPageCount() {
            // The page count is the size of the fragments list, which is four after initViews.
            if (fragments.size() > 0) {
                return fragments.size();
            }
            return 0;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Pages map by index onto the fragments list.
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                return fragment;
            }
            return fragments.get(position);
        }
    }

}
