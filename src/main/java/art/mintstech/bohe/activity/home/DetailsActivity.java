/*
 * Shows the detail screen for one artwork. Intent extras set the ids, and a type of "1", "2" or
 * "3" selects both the layout and what the sale button does: open the sale list, open the sell
 * screen, or delist. onCreate starts a detail query and a deal-history query. The detail response
 * chains a query for the creator's on-sale works and then fills a header view that scrolls above a
 * two-column recommendation grid. Main-thread EventBus string messages can switch the screen into
 * the delist state or start a download, and the download shows a progress dialog that can cancel
 * it. The video player follows the pause, resume, destroy and rotation callbacks.
 */
package art.mintstech.bohe.activity.home;

import app.list.adapter.DealRecordAdapter;
import app.list.adapter.JutypeAdapter;
import app.list.adapter.WorksRecommendAdapter;
import app.api.callback.DataCallback;
import app.api.request.SharePageRequest;
import app.api.request.CancelSaleRequest;
import app.api.request.QueryVariablesRequest;
import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseRecyclerAdapter.OnItemClickListener;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.FileOpenUtils;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.ClipboardHelper;
import art.mintstech.bohe.utils.TimeUtils;
import art.mintstech.bohe.view.image.ImageLoader2;
import app.net.common.AppConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.api.service.entity.HomePostEntity;
import app.api.service.entity.JutypeEntity;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SharePageEntity;
import app.api.service.entity.UserInfoEntity;
import app.api.service.entity.WorksDetailsDealRecordEntity;
import app.api.service.entity.WorksDetailsEntity;
import app.api.service.entity.WorksDetailsRecommendEntity;
import app.api.service.entity.WorksInfoEntity;

import art.mintstech.bohe.activity.ThreeDWebviewActivity;
import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.base.BaseMp4Activity;
import art.mintstech.bohe.utils.CircleImageView;
import art.mintstech.bohe.utils.RingView;
import art.mintstech.bohe.utils.ScrollGridView;
import art.mintstech.bohe.view.Dialog_Bottom_web;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView1;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * Registered as the click listener for the share, copy, 3D, look-else and sale views, so onClick
 * tells them apart by view id.
 */
public class DetailsActivity extends BaseMp4Activity implements View.OnClickListener {

    private TextView introduce;
    private XRecyclerView1 recommendList;
    private WorksRecommendAdapter recommendAdapter;
    private TextView collectText;
    private ImageView shopImage;
    private StandardGSYVideoPlayer videoPlayer;
    /**
     * Progress bubble from the download dialog layout; it stays null until showDownloadDialog
     * inflates that layout.
     */
    private RelativeLayout progressBubble;
    private CircleImageView userAvatar;
    /**
     * Created in playVideo and stays null for image works, which is why onBackPressed and
     * onDestroy check it for null.
     */
    private OrientationUtils orientationUtils;
    /**
     * Set only in the player's onPrepared callback. It guards rotation forwarding in
     * onConfigurationChanged and the player release in onDestroy.
     */
    private boolean videoReady;
    /**
     * True from onPause until the next onResume, so rotation is not forwarded to a paused player.
     */
    private boolean paused;
    /**
     * Holds the most recently parsed deal history list; its items are copied into dealRecords,
     * which the adapter shows.
     */
    private List<WorksDetailsDealRecordEntity> dealRecordList;
    private DealRecordAdapter historyAdapter;
    private TextView noHistory;
    private TextView saleIngText;
    private TextView goneText;
    /**
     * The list instance passed to historyAdapter in initViews. loadDealRecords refills it in place
     * so the adapter keeps the same reference.
     */
    private List<WorksDetailsDealRecordEntity> dealRecords;
    /**
     * Created empty in initViews and filled at the end of bindDetail. It is the extra handed to
     * SellListActivity and SellArtActivity.
     */
    private WorksInfoEntity worksInfo;
    private ImageView shareButton;
    private Spanned detailText;
    /**
     * Media category from the detail response. It decides image or video display, the downloaded
     * file's extension and the download dialog title.
     */
    private String tags;
    /**
     * External path of the storage entry with opustype 1. When several entries match, the last one
     * wins.
     */
    private String url;
    /**
     * Read from the intent only when type is not "1". It is parsed to an int for the delist
     * request, the detail query's opusattrid and the download's cancel tag.
     */
    private String shopId;
    private TextView countAll;
    private ImageView copyButton;
    private RelativeLayout nftIdLayout;
    private TextView blockchainText;
    private TextView priceMin;
    private TextView priceTv;
    /**
     * Price text from the intent, read only for type "3" and shown with a "¥" prefix.
     */
    private String shopPrice;
    private TextView creatorName;
    private TextView creatorIntro;
    private TextView nftIdText;
    private TextView contractText;
    private ScrollGridView tagsGrid;
    private CircleImageView ownerHeadSq;
    private LinearLayout ownerLayout;
    private TextView sellText;
    private CircleImageView ownerHead;
    private TextView ownerName;
    private LinearLayout sellLayout;
    private TextView qtyText;
    /**
     * Parsed from the stored user JSON in bindDetail when logged in; otherwise it stays null.
     */
    private UserInfoEntity user;
    private LinearLayout priceLayout;
    private TextView saleButton;
    private TextView lookElse;
    /**
     * Screen mode: "1", "2" or "3". initViews replaces the default with the intent's "type" extra,
     * and onMessageEvent can switch it to "3".
     */
    private String type = "1";
    /**
     * Edition number, shown as "#code / qty" and sent to the 3D page as num.
     */
    private String code;
    private TextView shopName;
    private TextView shopDesc;
    private LoadingLayout loadingLayout;

    private TextView noShop;
    private RecyclerView historyRecycler;

    private TextView userName;

    /**
     * Built fresh by each showDownloadDialog call; the cancel button and the download's onSuccess
     * dismiss it.
     */
    private CustomSettingDialog progressDialog;
    private SeekBar progressBar;
    private TextView progressText;
    /**
     * First element of the detail response's "opus" array; bindDetail reads this field even though
     * it also receives the entity as a parameter.
     */
    private WorksDetailsEntity details;
    private LinearLayout recommendContainer;
    private JutypeAdapter tagAdapter;
    private LinearLayout threeDButton;
    /**
     * Work ids that show the 3D button, joined by "/". bindDetail tests it with String.contains,
     * so a match is a text search in the joined string: for example, "341" is found.
     */
    private String threeDPageIds = "19/20/21/321/322/323/324/325/326/341/343/356";
    /**
     * Work id from the intent's "id" extra. It is parsed to an int for the detail, history and
     * share requests.
     */
    private String workId = "";
    /**
     * Stays -1 until the detail loads, then takes the work's sell value. A value of 0 hides the
     * sale button and makes a tap on it show a toast instead.
     */
    private int sellStatus = -1;

    private RingView ringView;
    private TextView priceRmb;
    /**
     * Issue total from the detail response, passed to showStats as the ring's total count.
     */
    private int qty;
    /**
     * Issue total copied in bindDetail for types "2" and "3"; the 3D page receives it as maxNum.
     */
    private int qtyInt;
    private int onSaleCount;
    private int pendingCount;
    private int collectCount;

    //声明一个静态常量保存外部存储器根目录
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AAA/";

    /**
     * Static, so every instance of this activity shares it. downloadFile sets it only for the two
     * known media tags; any other tag keeps the previous name.
     */
    private static String fileName;

    /**
     * EventBus delivers String events here on the main thread while the activity is registered,
     * from onCreate until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {

        Log.d("fjdsiojio", message);
        // A message containing this marker switches the screen to the delist state without
        // reloading. The text after the first "/" becomes the sell price, so "a/b" shows "b"; a
        // message with no "/" has no str[1].
        if (message.contains("出售价格")) {


            String[] str = message.split("/");
            saleButton.setText("下架");
            // Setting type to "3" makes the next tap on the sale button call delistWork.
            type = "3";
            sellText.setText("" + str[1]);
            ownerLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            sellLayout.setVisibility(View.VISIBLE);
            lookElse.setVisibility(View.GONE);
            qtyText.setVisibility(View.VISIBLE);

        } else if (message.equals("作品下载")) {

            // The download writes to external storage, so the permission is checked first. Request
            // code 1 routes the user's answer to onRequestPermissionsResult.
            int permission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                downloadWork();
            }

        }


    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // Portrait is restored first so that a fullscreen player leaves landscape. If backFromWindowFull
        // returns true, the press ends here: the activity stays open and the string below is not
        // posted.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
        // This activity is still registered at this point, so its own onMessageEvent also receives
        // the string; it matches neither branch there and is ignored.
        EventBus.getDefault().post("盲盒查看作品详情返回");
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.im_fx_share:
                shareWork();
                break;
            case R.id.im_bu_copy:
                // Copies the contract text shown in the header; the toast appears only when the
                // helper reports success.
                if (ClipboardHelper.copyToClipboard(this, contractText.getText().toString())) {
                    ToastUtil.showToast(this, "复制成功");
                }
                break;
            case R.id.lin_3d:
                Intent itt = new Intent(this, ThreeDWebviewActivity.class);
                // AppConfig.environment 0 selects the first host and any other value the second.
                // Both URLs pass shopId, workId, code and qtyInt as the opusattrid, id, num and
                // maxNum query parameters.
                String url = AppConfig.environment == 0 ? "https://wap.gallery.example/page3D?opusattrid=" + shopId + "&id=" + workId + "&num=" + code + "&maxNum=" + qtyInt : "https://m.gallery.example/page3D?opusattrid=" + shopId + "&id=" + workId + "&num=" + code + "&maxNum=" + qtyInt;
                itt.putExtra("3dH5url", url);
                startActivity(itt);
                break;
            case R.id.look_else:
                Intent it1 = new Intent(currentActivity, SellListActivity.class);
                it1.putExtra("worksInfo", worksInfo);
                startActivity(it1);
                // This screen finishes after opening the sale list, so pressing back from that
                // list skips this screen.
                finish();
                break;
            case R.id.tv_sale:
                // When isLoggedIn is false, RegisterActivity opens and nothing else runs,
                // including the transition below.
                if (!CommonUtils.isLoggedIn()) {
                    Intent itNoQq = new Intent(this, RegisterActivity.class);
                    startActivity(itNoQq);
                    return;
                }

                // The login check comes before the sell check, so a logged-out user reaches
                // RegisterActivity even for works that cannot be sold.
                if (sellStatus == 0) {
                    ToastUtil.showToast(this, "此作品不支持出售");
                    return;
                }
                if ("1".equals(type)) {
                    it = new Intent(currentActivity, SellListActivity.class);
                    it.putExtra("worksInfo", worksInfo);
                    startActivity(it);
                    finish();
                } else if ("2".equals(type)) {
                    it = new Intent(this, SellArtActivity.class);
                    it.putExtra("worksInfo", worksInfo);
                    startActivity(it);

                } else if ("3".equals(type)) {
                    // delistWork only starts the request; this activity finishes later, in the
                    // success callback.
                    delistWork();
                }
                // Runs after each of the three type branches, including delist, and also when type
                // matches none of them.
                startEnterTransition();
                break;
        }

    }

    /**
     * Asks for the downloadable path of this work and edition, then starts the file download and
     * its progress dialog.
     */
    private void downloadWork() {
        new SharePageRequest().loadOpusDetail(workId, shopId, new DataCallback<String>() {
            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("fsdiopfop", result);
                if (!TextUtils.isEmpty(result)) {

                    // downloadFile only starts the request. showDownloadDialog runs right after in
                    // this same callback and assigns progressBar, progressBubble and progressText,
                    // which the progress callback writes through updateProgress. Both calls use
                    // shopId as the OkGo tag, so the dialog's cancel button stops this exact
                    // request.
                    downloadFile(DetailsActivity.this, AppConfig.imageBaseUrl + result, tags, Integer.parseInt(shopId));
                    showDownloadDialog(Integer.parseInt(shopId));
                } else {
                    // An empty path means no download is offered, and a toast is shown instead.
                    ToastUtil.showToast(DetailsActivity.this, "此作品暂不能下载");
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {


            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Cancels the sale of this edition, identified by shopId parsed to an int. Success shows a
     * toast and closes the screen; an error toasts the server message and keeps the screen open.
     */
    private void delistWork() {
        new CancelSaleRequest().cancelSale(Integer.parseInt(shopId), new DataCallback<String>() {
            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("fsiojfdio", result);
                ToastUtil.showToast(DetailsActivity.this, "下架成功");
                finish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                Log.d("fsiojfdio", errorEntity.toString());
                ToastUtil.showToast(DetailsActivity.this, errorEntity.getMessage());

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Fetches share data for this work with Gson. When parsing yields an entity, its page URL,
     * name, intro and cover image open the bottom share dialog; the first argument 1 and the
     * dialog's "2" are passed through unchanged.
     */
    private void shareWork() {
        new SharePageRequest().loadSharePage(1, Integer.parseInt(workId), new DataCallback<String>() {
            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("djsiofjsidjo", result);
                SharePageEntity entity = new Gson().fromJson(result, SharePageEntity.class);
                if (entity != null) {
                    String coverimage = entity.getCoverimage();
                    String intro = entity.getIntro();
                    String name = entity.getName();
                    String path = entity.getPageurl();
                    Dialog_Bottom_web dbs = new Dialog_Bottom_web(DetailsActivity.this, path, name, intro, coverimage, "2");
                    dbs.show();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {


            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Queries the works the given creator has on sale and fills the recommendation grid below the
     * header. It is called from the detail response with the first creator relation's id.
     */
    private void loadCreatorSales(int creatorId) {

        Log.d("jfsdiojfois", "" + creatorId);
        HomePostEntity entity = new HomePostEntity();
        entity.setFn("opus.querylistofsalingbycreatorid.graphql");
        HomePostEntity.Variables8Bean var = new HomePostEntity.Variables8Bean();
        var.setCreatorid(creatorId);
        entity.setVariables8(var);

        new QueryVariablesRequest().queryVariables("8", entity, new DataCallback<String>() {
            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("jfsdiojfois", result);
                // All three queries set the same loadingLayout status: 4 on start, 0 on response
                // and 2 on error. The status left showing comes from whichever request reports
                // last.
                loadingLayout.setStatus(0);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String opus = CommonUtils.getJsonString(jsonObject, "opus");
                    // A two-character result, such as an empty JSON array "[]", hides the whole
                    // recommendation container without parsing.
                    if (opus.length() != 2) {
                        List<WorksDetailsRecommendEntity> recommendations = JSON.parseArray(opus, WorksDetailsRecommendEntity.class);
                        // Items are handed to the adapter before the size check, so an empty
                        // parsed list clears the grid and shows noShop.
                        recommendAdapter.setItems(recommendations);
                        if (recommendations.size() > 0) {
                            recommendContainer.setVisibility(View.VISIBLE);
                            recommendList.setVisibility(View.VISIBLE);
                            noShop.setVisibility(View.GONE);
                        } else {
                            recommendContainer.setVisibility(View.GONE);
                            recommendList.setVisibility(View.GONE);
                            noShop.setVisibility(View.VISIBLE);
                        }
                    } else {
                        recommendContainer.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                ToastUtil.showToast(currentActivity, errorEntity.message);
                loadingLayout.setStatus(2);

            }

            @Override
            public void onFailure(String message) {
                // 在加载的过程中出现错误页面
                loadingLayout.setStatus(2);
                ToastUtil.showToast(currentActivity, message + "2222");
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation is forwarded to the player only after it is prepared and while the screen is in
        // the foreground. The two true values ask it to hide the action bar and status bar, as in
        // the fullscreen button handler.
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (videoReady && !paused) {
            videoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details1);
        // initViews must run first, because it reads workId, type, shopId and code from the intent
        // and binds the views that both requests write to.
        initViews();
        loadDetail();
        // The history query runs in parallel with loadDetail and does not wait for it; it needs
        // only workId.
        loadDealRecords(Integer.parseInt(workId));
        // Registration comes last, so events posted before this point are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoReady) {
            // Released only when onPrepared has run; for an image work the player was never
            // started.
            videoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // The player is paused before super.onPause; onResume does the reverse, resuming before
        // super.onResume, and both keep the paused flag in step.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Matches the code used in onMessageEvent; only a granted first result restarts the download.
            case 1:
                // A denied or empty result, which Android can return when the request is
                // interrupted, shows a toast and skips the download.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadWork();
                } else {
                    Toast.makeText(this, "你已拒绝权限", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The false argument is passed to the player's resume call unchanged, and paused is
        // cleared only after super.onResume.
        videoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        paused = false;
    }

    /**
     * Progress callback target: it moves the seek bar and then repositions the percentage bubble
     * over the thumb.
     */
    private void updateProgress(int i) {
        progressBar.setProgress(i);
        moveProgressBubble(i);
    }

    /**
     * Builds the download progress dialog. childTag must equal the tag used in downloadFile,
     * because cancelTag stops only requests carrying that tag.
     */
    private void showDownloadDialog(final int childTag) {

        View inflate = getLayoutInflater().inflate(R.layout.dialog_jindu, null);
        progressBar = inflate.findViewById(R.id.seekBar2);
        progressBubble = inflate.findViewById(R.id.re_tv_bj);
        progressText = inflate.findViewById(R.id.tv_seekbar);
        TextView tvCancle = inflate.findViewById(R.id.tv_quxiao);
        TextView benDialogTitle = inflate.findViewById(R.id.tv_tag);

        benDialogTitle.setText(tags + "下载中");

        // A fixed starting x for the bubble before the first progress update moves it.
        progressBubble.setX(111f);

        progressText.setText("0" + "%");
        progressDialog = new CustomSettingDialog(this, R.style.customDialog_theme, inflate);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                OkGo.getInstance().cancelTag(childTag);
                progressDialog.dismiss();
                ToastUtil.showToast(DetailsActivity.this, "取消成功");
            }
        });
        // Touching outside does not close the dialog, so it closes only through the cancel button
        // or a completed download.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    /**
     * Called on every progress update; it reads the laid-out sizes of the bar and bubble each
     * time, so their widths are the ones measured by then.
     */
    private void moveProgressBubble(int progress) {
        progressText.setText(progress + "%");


        final float bubbleWidth = progressBubble.getWidth();

        final float barLeft = progressBar.getLeft();

        final float max = Math.abs(progressBar.getMax());

        final float inset = dp2px(this, 54);

        final float workingWidth = progressBar.getWidth() - 2 * inset;

        // Places the bubble's centre over the thumb, with a fixed 54dp inset on each side of the
        // bar. Example at density 2: inset 108px, bar width 600, left 0, bubble 80, max 100,
        // progress 50 gives workingWidth 384 and dx = 0 - 40 + 108 + 3.84 * 50 = 260.
        float dx = barLeft - bubbleWidth / 2 + inset + workingWidth / max * progress;


        progressBubble.setX(dx);
    }

    /**
     * Loads the work's detail and then, in the response, computes the counts, starts the creator
     * query and binds the header. The opusattrid is sent only for types "2" and "3", which carry a
     * shopId.
     */
    private void loadDetail() {
        HomePostEntity entity = new HomePostEntity();
        entity.setFn("opus.querydetailbyid");
        HomePostEntity.Variables6Bean var = new HomePostEntity.Variables6Bean();
        var.setId(Integer.parseInt(workId));
        if (!type.equals("1")) {
            var.setOpusattrid(Integer.parseInt(shopId));
        }
        entity.setVariables6(var);
        new QueryVariablesRequest().queryVariables("6", entity, new DataCallback<String>() {
            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("jfsdidfsojfoissd", result);
                loadingLayout.setStatus(0);
                try {
                    JSONObject jsonObject = new JSONObject(result);


                    String opusJson = CommonUtils.getJsonString(jsonObject, "opus");
                    List<WorksDetailsEntity> list = JSON.parseArray(opusJson, WorksDetailsEntity.class);
                    // Only the first element of the "opus" array is used.
                    details = list.get(0);

                    if (details != null) {


                        // Collect, pending and unopened counts are each read from an aggregate
                        // object inside the detail.
                        collectCount = details.getCollectingcount().getAggregate().getCount();

                        //发行总量
                        qty = details.getQty();

                        //在售
                        onSaleCount = details.getOnsalingcount().getAggregate().getCount();

                        pendingCount = details.getPendingcount().getAggregate().getCount();

                        int unOpenCount = details.getUnopenpackcount().getAggregate().getCount();

                        sellStatus = details.getSell();

                        // Unopened packs move from the pending count to the collected count. For
                        // example, collect 10, unopen 3 and pending 8 show collected 13 and gone
                        // 5. The update is posted to the handler and runs after this callback
                        // returns.
                        handler.post(() -> showStats(onSaleCount, collectCount + unOpenCount, pendingCount - unOpenCount, qty));

                        //加载创作家的作品
                        loadCreatorSales(details.getCreatoropusrelations().get(0).getCreatorid());

                        // bindDetail runs after the creator query is started, and the counts above
                        // are already set by then.
                        bindDetail(details);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                ToastUtil.showToast(currentActivity, errorEntity.message);
                loadingLayout.setStatus(2);

            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    /**
     * Created when the activity is constructed, so posted tasks run on that thread's looper, the
     * main one.
     */
    Handler handler = new Handler();

    /**
     * Reads the intent extras and binds every view and adapter. The header layout is inflated into
     * the recommendation list so it scrolls as the list's header.
     */
    private void initViews() {
        worksInfo = new WorksInfoEntity();
        dealRecords = new ArrayList<>();
        final Intent intent = getIntent();
        if (intent != null) {
            workId = getIntent().getStringExtra("id");
            type = getIntent().getStringExtra("type");
            // code and shopId exist only for owned editions (types "2" and "3"); shopPrice only
            // for type "3".
            if (!"1".equals(type)) {
                code = getIntent().getStringExtra("code");
                shopId = getIntent().getStringExtra("shopId");
                if ("3".equals(type)) {
                    shopPrice = getIntent().getStringExtra("shopPrice");
                }

            }
        }
        findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        userAvatar = findViewById(R.id.im_tx_yy);
        userName = findViewById(R.id.tv_name_yy);

        String userInfo = UserSession.getUserInfo();

        // Both branches leave the avatar and name views hidden; when logged in they are still
        // filled from the stored user JSON.
        if (CommonUtils.isLoggedIn()) {
            UserInfoEntity userInfoEntity = new Gson().fromJson(userInfo, UserInfoEntity.class);
            userAvatar.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + userInfoEntity.getAvatar(), userAvatar);
            userName.setText(userInfoEntity.getName());
        } else {
            userAvatar.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
        }

        saleButton = findViewById(R.id.tv_sale);

        loadingLayout = findViewById(R.id.loading_layout);

        recommendList = findViewById(R.id.shop_recy);
        recommendList.setNestedScrollingEnabled(false);
        recommendList.setHasFixedSize(true);
        // Two columns; the header added later is handled by XRecyclerView1 as a separate view.
        recommendList.setLayoutManager(new GridLayoutManager(currentActivity, 2));
        recommendAdapter = new WorksRecommendAdapter(currentActivity);

        shareButton = findViewById(R.id.im_fx_share);
        shareButton.setOnClickListener(this);

        // Inflated with the list as parent for its layout parameters but not attached, because
        // addHeaderView below attaches it.
        View rootView = LayoutInflater.from(currentActivity).inflate(R.layout.details_header, recommendList, false);

        ringView = rootView.findViewById(R.id.ring_view);

        shopImage = rootView.findViewById(R.id.shop_iv);
        videoPlayer = rootView.findViewById(R.id.detail_player);
        shopName = rootView.findViewById(R.id.shop_name);
        shopDesc = rootView.findViewById(R.id.shop_desc);
        priceMin = rootView.findViewById(R.id.tv_price_min);
        priceTv = rootView.findViewById(R.id.price_tv);
        threeDButton = rootView.findViewById(R.id.lin_3d);
        threeDButton.setOnClickListener(this);

        creatorName = rootView.findViewById(R.id.tv_czj_name);
        creatorIntro = rootView.findViewById(R.id.tv_ccj_jj);
        copyButton = rootView.findViewById(R.id.im_bu_copy);
        copyButton.setOnClickListener(this);
        nftIdLayout = rootView.findViewById(R.id.tv_re_id);
        recommendContainer = rootView.findViewById(R.id.lin_tu_zong);

        introduce = rootView.findViewById(R.id.details_introduce);
        priceRmb = rootView.findViewById(R.id.tv_price_rmb);
        noHistory = rootView.findViewById(R.id.no_history);
        qtyText = rootView.findViewById(R.id.qty_tv);
        priceLayout = rootView.findViewById(R.id.price_layout);
        ownerLayout = rootView.findViewById(R.id.owner_layout);

        ownerHead = rootView.findViewById(R.id.owner_head);
        ownerName = rootView.findViewById(R.id.owner_name);
        lookElse = rootView.findViewById(R.id.look_else);
        sellLayout = rootView.findViewById(R.id.sell_layout);
        sellText = rootView.findViewById(R.id.sell_tv);
        countAll = rootView.findViewById(R.id.count_all);
        collectText = rootView.findViewById(R.id.tv_collect);
        saleIngText = rootView.findViewById(R.id.tv_sale_ing);
        goneText = rootView.findViewById(R.id.tv_gone);
        ownerHeadSq = rootView.findViewById(R.id.owner_head_sq);
        tagsGrid = rootView.findViewById(R.id.gv_mine);
        blockchainText = rootView.findViewById(R.id.tv_hy_qkl);

        contractText = rootView.findViewById(R.id.tv_hy_dz);
        nftIdText = rootView.findViewById(R.id.tv_cp_id);

        // noShop comes from the activity layout, not from the header like the neighbouring views.
        noShop = findViewById(R.id.no_shop);
        historyRecycler = rootView.findViewById(R.id.recycler_history);


        historyAdapter = new DealRecordAdapter(currentActivity, dealRecords);

        historyRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();
        saleButton.setOnClickListener(this);
        lookElse.setOnClickListener(this);
        // The header must be added before setAdapter.
        recommendList.addHeaderView(rootView);
        recommendList.setAdapter(recommendAdapter);
        recommendAdapter.notifyDataSetChanged();
        // Pull-to-refresh is off while load-more stays enabled; no load-more listener is set in
        // this method.
        recommendList.setPullRefreshEnabled(false);
        recommendList.setLoadingMoreEnabled(true);
        recommendAdapter.setOnItemClickListener(new OnItemClickListener<WorksDetailsRecommendEntity>() {
            @Override
            public void onItemClick(View view, int position, WorksDetailsRecommendEntity entity) {
                // Tapping the work already shown does nothing; any other work opens a new screen
                // of this activity in type "1" on top of this one.
                if (!workId.equals("" + entity.getId())) {
                    Intent intent = new Intent(DetailsActivity.this, DetailsActivity.class);
                    intent.putExtra("id", "" + entity.getId());
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Fills the four count labels and draws the ring with three segments, for on sale, collected
     * and gone, in the given color order. The argument 10 is passed to the ring's startDraw
     * unchanged.
     */
    private void showStats(int onSale, int collected, int gone, int qty) {
        saleIngText.setText("" + onSale);
        collectText.setText("" + collected);
        goneText.setText("" + gone);
        countAll.setText("" + qty);
        ringView.setColors("#FF00FFC0", "#FFFF5757", "#FFF7B500");
        ringView.setAnglesData(new String[]{"" + onSale, "" + collected, "" + gone});
        ringView.startDraw(10);
    }

    /**
     * Plays a looping video in the header player. Glide supplies a still from the video as the
     * thumbnail until playback starts.
     */
    private void playVideo(String path) {
        //导入图片
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(getApplicationContext());   //获取一个能够管理请求的RequestManager
        requestManager
                .applyDefaultRequestOptions(  //设置通用选项，影响这个RequestManager所有的请求
                new com.bumptech.glide.request.RequestOptions()
                        .frame(3000000L)    //取视频第3秒的帧作为封面
                        .centerCrop()
                        .error(R.mipmap.ic_launcher)
                        .placeholder(R.mipmap.ic_launcher)
        );
        requestManager.load(path).into(imageView);

        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // A new OrientationUtils is made on each call, so when several storage entries match, the
        // one created last is the instance kept.
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setThumbImageView(imageView)

                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setLooping(true)
                .setUrl(path)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Rotation is enabled only once the video is ready, and then only if the
                        // player follows system rotation.
                        orientationUtils.setEnable(videoPlayer.isRotateWithSystem());
                        // From here on, onDestroy releases the player and rotation changes are
                        // forwarded.
                        videoReady = true;

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Leaving fullscreen also returns the screen to portrait through the
                            // same helper used by onBackPressed.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                //播放进度，可利用当progress=100时进行操作
            }
        }).build(videoPlayer);

        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar第二个true是否需要隐藏statusbar
                videoPlayer.startWindowFullscreen(DetailsActivity.this, true, true);
            }
        });
        // Starts loading and playback right after building, so playback begins without a tap.
        videoPlayer.startPlayLogic();

    }

    /**
     * Fills the header from the loaded detail and prepares worksInfo. Most reads use the details
     * field rather than the entity argument, and the creator fields come from the first creator
     * relation.
     */
    public void bindDetail(WorksDetailsEntity entity) {

        if (threeDPageIds.contains(workId)) {
            threeDButton.setVisibility(View.VISIBLE);
        } else {
            threeDButton.setVisibility(View.GONE);
        }

        if (CommonUtils.isLoggedIn()) {
            String userInfo = UserSession.getUserInfo();
            user = new Gson().fromJson(userInfo, UserInfoEntity.class);
        }


        tags = details.getTags();
        Log.d("fhduisjfids", tags);
        // Only this exact tag shows a still image; every other tag uses the video player with the
        // same storage entry.
        if ("图片".equals(tags)) {
            shopImage.setVisibility(View.VISIBLE);
            videoPlayer.setVisibility(View.GONE);

            for (int i = 0; i < details.getOpusstorage().size(); i++) {
                if (details.getOpusstorage().get(i).getOpustype() == 1) {
                    url = details.getOpusstorage().get(i).getExternalurl();
                    ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + url, shopImage);
                }
            }

        } else {
            shopImage.setVisibility(View.GONE);
            videoPlayer.setVisibility(View.VISIBLE);
            for (int i = 0; i < details.getOpusstorage().size(); i++) {
                if (details.getOpusstorage().get(i).getOpustype() == 1) {
                    url = details.getOpusstorage().get(i).getExternalurl();
                    playVideo(AppConfig.imageBaseUrl + url);
                }
            }
        }
        shopName.setText(details.getName());
        shopDesc.setText(details.getIntro());

        String detail = details.getDetail();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            detailText = Html.fromHtml(detail, Html.FROM_HTML_MODE_COMPACT);
        } else {
            detailText = Html.fromHtml(detail);
        }

        introduce.setText(detailText);


        // Type "1" is a work with no owned edition: it shows the lowest price and the highest
        // completed price, and hides the owner and edition number.
        if ("1".equals(type)) {

            ownerLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            qtyText.setVisibility(View.GONE);

            //        作品最低价格
            double minPrice = (Double.valueOf(details.getMinprice().getAggregate().getMin().getPrice())) / 100;
            String minPriceText = new DecimalFormat("0.00").format(minPrice);
            priceMin.setText("¥" + minPriceText);

            //        我的NFT最高交易价
            double maxPrice = Double.valueOf(details.getMaxcompleteprice().getAggregate().getMax().getPrice()) / 100;
            String maxPriceText = new DecimalFormat("0.00").format(maxPrice);
            priceTv.setText("¥" + maxPriceText);
            double rmbPrice = Double.valueOf(details.getMinprice().getAggregate().getMin().getPrice()) / 100;
            // This line uses Double's default text rather than DecimalFormat, so "2000" shows
            // "(人民币20.0元)" while priceMin shows "¥20.00".
            priceRmb.setText("(人民币" + rmbPrice + "元)");

            if (user != null) ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + user.getAvatar(), R.drawable.icon_default_head, ownerHead);
            lookElse.setText("查看其他" + details.getTotalcustomer().getAggregate().getCount() + "个收藏家的出售信息");
        } else if ("2".equals(type)) {
            ownerLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            sellLayout.setVisibility(View.GONE);
            lookElse.setVisibility(View.VISIBLE);
            qtyText.setVisibility(View.VISIBLE);
            saleButton.setText("出售");
            ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + user.getAvatar(), R.drawable.icon_default_head, ownerHead);
            ownerName.setText(user.getName());
            qtyInt = details.getQty();
            if (qtyInt > 1) {
                qtyText.setText("#" + code + " / " + qtyInt);
            } else {
                qtyText.setText("#" + code + " / " + qtyInt);
            }

            int total = details.getTotalcustomer().getAggregate().getCount();
            // The look-else link is hidden when no other collectors exist, and its text still
            // shows the count.
            if (total == 0) {
                lookElse.setVisibility(View.GONE);
            } else {
                lookElse.setVisibility(View.VISIBLE);
            }
            lookElse.setText("查看其他" + total + "个收藏家的出售信息");

        } else if ("3".equals(type)) {
            ownerLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
            sellLayout.setVisibility(View.VISIBLE);
            lookElse.setVisibility(View.GONE);
            qtyText.setVisibility(View.VISIBLE);
            qtyInt = details.getQty();
            if (qtyInt > 1) {
                // A "+" is added only when the issue total is above 1. For example, code "7" with
                // qty 100 shows "#7 / 100+".
                qtyText.setText("#" + code + " / " + qtyInt + "+");
            } else {
                qtyText.setText("#" + code + " / " + qtyInt);
            }
            saleButton.setText("下架");
            sellText.setText("¥" + shopPrice);
            ImageLoader2.loadWithPlaceholder(currentActivity, AppConfig.imageBaseUrl + user.getAvatar(), R.drawable.icon_default_head, ownerHead);
            ownerName.setText(user.getName());
            lookElse.setText("查看其他" + details.getTotalcustomer().getAggregate().getCount() + "个收藏家的出售信息");
        }


        // Tag grid entries are added in a fixed order. Each is skipped when its text is null or
        // empty, except level, which is always added.
        List<JutypeEntity> list = new ArrayList<>();

        String tag = details.getTags();
        if (tag != null && !"".equals(tag)) {
            JutypeEntity jutypeEntity = new JutypeEntity();
            jutypeEntity.setImgId(R.drawable.icon_product_tag_class);
            jutypeEntity.setTitle("分类");
            jutypeEntity.setName(tag);
            list.add(jutypeEntity);
        }

        String series = details.getOpusopusseries().getName();
        if (series != null && !"".equals(series)) {
            JutypeEntity jutypeEntity = new JutypeEntity();
            jutypeEntity.setImgId(R.drawable.icon_product_tag_class);
            jutypeEntity.setTitle("系列");
            jutypeEntity.setName(series);
            list.add(jutypeEntity);
        }

        String cut = details.getStarttime();
        if (cut != null && !"".equals(cut)) {
            JutypeEntity jutypeEntity = new JutypeEntity();
            jutypeEntity.setImgId(R.drawable.icon_product_clip);
            jutypeEntity.setTitle("片段");
            jutypeEntity.setName(cut);
            list.add(jutypeEntity);
        }

        String publishTime = details.getPublishtime();
        if (publishTime != null && !"".equals(publishTime)) {
            JutypeEntity jutypeEntity = new JutypeEntity();
            jutypeEntity.setImgId(R.drawable.icon_product_publish);
            jutypeEntity.setTitle("专辑发布");
            jutypeEntity.setName(TimeUtils.formatTime(publishTime));
            list.add(jutypeEntity);
        }

        String authorName = details.getCreatoropusrelations().get(0).getCreator().getName();
        if (authorName != null && !"".equals(authorName)) {
            JutypeEntity jutypeEntity = new JutypeEntity();
            jutypeEntity.setImgId(R.drawable.icon_product_creator);
            jutypeEntity.setTitle("创作家");
            jutypeEntity.setName(authorName);
            list.add(jutypeEntity);
        }


        JutypeEntity jutypeEntity = new JutypeEntity();
        jutypeEntity.setImgId(R.drawable.icon_product_level);
        // Only levels 1, 2 and 3 set a name; any other value adds the entry with its name left
        // unset.
        if (details.getLevel() == 1) {
            jutypeEntity.setName("普通");
        } else if (details.getLevel() == 2) {
            jutypeEntity.setName("稀有");
        } else if (details.getLevel() == 3) {
            jutypeEntity.setName("传说");
        }
        jutypeEntity.setTitle("等级");
        list.add(jutypeEntity);


        String birthday = details.getCreatoropusrelations().get(0).getCreator().getBirthday();
        if (birthday != null && !"".equals(birthday)) {
            JutypeEntity jutypeEntity1 = new JutypeEntity();
            jutypeEntity1.setImgId(R.drawable.icon_product_birthday);
            jutypeEntity1.setTitle("创作家生日");
            jutypeEntity1.setName(birthday);
            list.add(jutypeEntity1);
        }

        String constellation = details.getCreatoropusrelations().get(0).getCreator().getConstellation();
        if (constellation != null && !"".equals(constellation)) {
            JutypeEntity jutypeEntity1 = new JutypeEntity();
            jutypeEntity1.setImgId(R.drawable.icon_product_zodiac);
            jutypeEntity1.setTitle("创作家星座");
            jutypeEntity1.setName(constellation);
            list.add(jutypeEntity1);
        }


        tagAdapter = new JutypeAdapter(this, list);
        tagsGrid.setAdapter(tagAdapter);

        ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + details.getCreatoropusrelations().get(0).getCreator().getAvatar(), ownerHeadSq);

        creatorName.setText(details.getCreatoropusrelations().get(0).getCreator().getName());
        creatorIntro.setText(details.getCreatoropusrelations().get(0).getCreator().getIntro());

        // The NFT id row appears only for owned editions and uses the first attribute entry.
        if (type.equals("1")) {

            nftIdLayout.setVisibility(View.GONE);
        } else {
            nftIdLayout.setVisibility(View.VISIBLE);
            nftIdText.setText("" + details.getOpusattrs().get(0).getNftid());
        }

        contractText.setText("0x0000000000000000000000000000000000000000");
        blockchainText.setText("树图区块链");
        // Runs after the type branches, so it overrides their sale-button and look-else visibility
        // for works that cannot be sold.
        if (sellStatus == 0) {
            saleButton.setVisibility(View.GONE);
            saleButton.setText("此作品不支持出售");
            saleButton.setBackgroundResource(R.drawable.neo_bg_disable);
            saleButton.setTextColor(Color.parseColor("#ffffff"));
            lookElse.setVisibility(View.GONE);
        }

        // worksInfo is filled last and passed to SellListActivity and SellArtActivity.
        // Integer.parseInt requires workId and shopId to be numeric here; type "1" has no shopId
        // and keeps id 0.
        worksInfo.author = details.getCreatoropusrelations().get(0).getCreator().getName();
        worksInfo.Url = url;
        worksInfo.name = details.getName();
        worksInfo.qty = details.getQty() + "";
        worksInfo.intro = details.getIntro();
        worksInfo.opusid = Integer.parseInt(workId);
        worksInfo.series = details.getOpusopusseries().getName();
        worksInfo.shop_type = details.getTags();
        worksInfo.code = code;
        worksInfo.id = shopId == null ? 0 : Integer.parseInt(shopId);
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating. For
     * example, 54dp at density 2.75 is 148.5, which gives 149.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Loads the deal history for the given work id into the history list inside the header.
     */
    private void loadDealRecords(int opusId) {
        HomePostEntity entity = new HomePostEntity();
        entity.setFn("opusattrflow.querylist");
        HomePostEntity.Variables7Bean var = new HomePostEntity.Variables7Bean();
        var.setOpusid(opusId);
        entity.setVariables7(var);

        new QueryVariablesRequest().queryVariables("7", entity, new DataCallback<String>() {
            @Override
            public void onData(String data) {
                handleResponse(data);
            }

            public void handleResponse(String result) {
                Log.d("jfsjiodiojfois", result);
                loadingLayout.setStatus(0);
                try {
                    JSONObject jsonObject = new JSONObject(result);


                    String dealRecordJson = CommonUtils.getJsonString(jsonObject, "opusattrflow");
                    dealRecordList = JSON.parseArray(dealRecordJson, WorksDetailsDealRecordEntity.class);
                    // clear plus addAll keeps the adapter's list instance; replacing the field
                    // would leave the adapter showing the old list.
                    dealRecords.clear();
                    dealRecords.addAll(dealRecordList);
                    historyAdapter.notifyDataSetChanged();
                    // An empty history hides the list and shows the no-history label.
                    if (dealRecords.size() > 0) {
                        historyRecycler.setVisibility(View.VISIBLE);
                        noHistory.setVisibility(View.GONE);
                    } else {
                        historyRecycler.setVisibility(View.GONE);
                        noHistory.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                ToastUtil.showToast(currentActivity, errorEntity.message);
                loadingLayout.setStatus(2);

            }

            @Override
            public void onFailure(String message) {
                // 在加载的过程中出现错误页面
                loadingLayout.setStatus(2);
            }
        });
    }


    /**
     * 下载功能的实现是借助于OkGo（主要还是靠OkGo）。封装了一个下载的方法。
     *
     * @param context    上下文
     * @param url        下载地址
     * @param requestTag 标记这次请求什么类型的文件
     * @param childTag   标记这条请求的Tag，用于取消这条请求
     */
    public void downloadFile(final Activity context, final String url, final String requestTag, final int childTag) {


        // The file name is the current time in milliseconds plus an extension picked from the
        // media tag, so each download of a known type gets a new name in the shared folder.
        if ("图片".equals(requestTag)) {
            fileName = System.currentTimeMillis() + ".jpg";
        } else if ("视频".equals(requestTag)) {
            fileName = System.currentTimeMillis() + ".mp4";
        }
        GetRequest<File> request = OkGo.<File>get(url)//请求方式和请求url
                .tag(childTag);
        request.execute(new FileCallback(downloadDir, fileName) {//文件下载时，需要指定下载的文件目录和文件名
            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                Log.d("oooooooo", progress.fraction * 100 + "");
                // fraction runs from 0 to 1 and is scaled and truncated, so 0.456 becomes 45
                // percent.
                updateProgress((int) (progress.fraction * 100));
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                // The error is only logged here.
                Log.d("oooooooo", "下载出错" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(Response<File> response) {//文件下载完成

                Log.d("oooooooo", "下载完成");
                ToastUtil.showToast(DetailsActivity.this, "下载完成");

                // The dialog is closed before the file is opened.
                progressDialog.dismiss();

                File file = response.body();


                // The downloaded file is opened as an image or a video according to the same tag
                // that chose its extension.
                if ("图片".equals(requestTag)) {
                    FileOpenUtils.openImage(context, file);
                } else if ("视频".equals(requestTag)) {
                    FileOpenUtils.openVideo(context, file);
                }
            }
        });
    }

}
