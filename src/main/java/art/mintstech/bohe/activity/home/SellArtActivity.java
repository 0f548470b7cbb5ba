/*
 * Lists one work for sale from a dialog-style screen. It reads a WorksInfoEntity from the
 * "worksInfo" intent extra, fills the header, and requests a limit rule that later caps the price
 * input. Each edit of the price, after a two-second delay, queries the fee config and fills the
 * fee, service cost and net earning rows. The sell button checks the text, then sends worksInfo.id
 * with the price in hundredths through SaleRequest. On success it posts a String event on EventBus
 * and closes. The fields price and priceCents are written by both the fee query and the sale.
 */
package art.mintstech.bohe.activity.home;

import app.api.callback.DataCallback;
import app.api.request.OpusAttrPriceRequest;
import app.api.request.SaleRequest;
import app.net.common.AppConfig;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SellArtEntity;
import app.api.service.entity.SellArtPriceEntity;
import app.api.service.entity.WorksInfoEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.NumberInputFilter;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.view.image.ImageLoader2;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 出售弹框
 */
public class SellArtActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private EditText priceEdit;
    private TextView cancelButton;//取消
    private TextView sellButton;//出售
    /**
     * Read from the intent in initViews; the header views and sellWork (through its id) both
     * depend on it.
     */
    private WorksInfoEntity worksInfo;
    private ImageView shopImage;
    private TextView nameText;
    private TextView authorText;
    private TextView qtyText;

    private TextView parityText;//交易费率
    private TextView serviceCostText;//服务费
    private TextView earningText;//实际收益
    private LinearLayout feeLayout;
    private View divider;
    private LinearLayout detailLayout;
    /**
     * Stored as the server returns it; the input filter receives it divided by 100 with integer
     * division, so 999999 becomes 9999.
     */
    private int maxPrice;//最大出售价格

    @Override
    public void onClick(View v) {
        // The close icon and the cancel text both just finish the screen; nothing is sent.
        switch (v.getId()) {
            case R.id.cancel_tv:
            case R.id.iv_title_bar_skip:
                finish();
                break;
            case R.id.sell_tv:
                // Checks run in order, each only if the previous passed: non-blank (a lone '.' is
                // blank), greater than 0, then less than 10000. Only input passing all three starts
                // the sale request.
                if (CommonUtils.isNotBlank(priceEdit.getText().toString().trim()) && !".".equals(priceEdit.getText().toString().trim())) {
                    if (Double.parseDouble(priceEdit.getText().toString().trim()) > 0.0) {
                        if (Double.parseDouble(priceEdit.getText().toString().trim()) < 10000) {
                            sellWork();
                        } else {
                            ToastUtil.showToast(this, "出售价格小于9999元");
                        }
                    } else {
                        ToastUtil.showToast(this, "出售价格大于0元");
                    }
                } else {
                    ToastUtil.showToast(this, "请输入您的出售价格");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_art);
        initViews();
    }

    /**
     * The worksInfo extra must be read before the header views are filled. The watcher is attached
     * before loadPriceLimit, and that filter only arrives in a later callback, so input typed
     * early is not yet limited.
     */
    private void initViews() {
        setTitleBarWithBack("", "", "");
        if (getIntent() != null) {
            worksInfo = getIntent().getParcelableExtra("worksInfo");
        }
        closeButton = findViewById(R.id.iv_title_bar_skip);
        closeButton.setOnClickListener(this);
        ImageLoader2.loadResource(currentActivity, R.drawable.icon_close, closeButton);
        // The back arrow and back text are hidden, which leaves the close icon as the only exit in
        // the title bar.
        findViewById(R.id.iv_back_arrow).setVisibility(View.GONE);
        findViewById(R.id.tv_title_bar_back_text).setVisibility(View.GONE);
        nameText = findViewById(R.id.name);
        authorText = findViewById(R.id.author);
        qtyText = findViewById(R.id.qty_tv);
        shopImage = findViewById(R.id.shop_iv);
        feeLayout = findViewById(R.id.lin_sxf);
        divider = findViewById(R.id.xian);
        detailLayout=findViewById(R.id.tlin_hh);
        ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + worksInfo.Url, shopImage);
        // Shows the edition as "# code/qty", so code 3 of qty 100 reads "# 3/100".
        qtyText.setText("# " + worksInfo.code + "/" + worksInfo.qty);
        nameText.setText(worksInfo.name);
        authorText.setText(worksInfo.author);
        priceEdit = findViewById(R.id.price_et);
        parityText = findViewById(R.id.parities_tv);
        serviceCostText = findViewById(R.id.service_cost);
        earningText = findViewById(R.id.reality_earning);
        cancelButton = findViewById(R.id.cancel_tv);
        sellButton = findViewById(R.id.sell_tv);
        sellButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        priceEdit.addTextChangedListener(new PriceTextWatcher());
        loadPriceLimit();
    }

    /**
     * The price in hundredths, as sent to the server; fetchServiceFee and sellWork each overwrite
     * it.
     */
    private int priceCents;
    /**
     * The last parsed price in whole units. It keeps its previous value when fetchServiceFee sees
     * blank text, and the fee callback and the EventBus message read it later.
     */
    double price;

    /**
     * Parses the entered price and sends it to the fee query. Blank input, or a lone '.', sends 0
     * and leaves price unchanged.
     */
    private void fetchServiceFee() {
        if (CommonUtils.isNotBlank(priceEdit.getText().toString().trim()) && !".".equals(priceEdit.getText().toString().trim())) {
            price = Double.parseDouble(priceEdit.getText().toString().trim());
            // Kept unrounded only so the next line can round it; a plain int cast would truncate
            // values such as 28.999… down to 28.
            priceCentsExact = price * 100;
            // Rounded to whole hundredths, for example 12.5 becomes 1250 and 0.29 becomes 29.
            priceCents = (int) Math.round(priceCentsExact);
        } else {
            priceCents = 0;
        }
        // When the text is blank this logs the previous price, not 0.
        Log.d("djois", price + "");
        OpusAttrPriceRequest opusAttrPriceRequest = new OpusAttrPriceRequest();
        // Only onData acts; on a failure or an error, the fee rows keep whatever they showed
        // before.
        opusAttrPriceRequest.queryByPrice(priceCents, new DataCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onError(ResultErrorEntity resultErrorEntity) {
            }

            @Override
            public void onData(Object data) {
                onString((String) data);
            }

            public void onString(String obj) {
                Log.d("fdsdsadpfsfd", obj);
                Gson gson = new Gson();
                SellArtEntity sellArtEntity = gson.fromJson(obj, SellArtEntity.class);
                // A null parse result or a missing config list leaves the fee rows untouched.
                if (sellArtEntity != null) {
                    List<SellArtEntity.OpusattrpaymentconfigBean> opusattrpaymentconfigBeanList = sellArtEntity.getOpusattrpaymentconfig();
                    if (opusattrpaymentconfigBeanList != null) {
                        // Takes the first config entry and divides its ratio with integer
                        // division, so 500 gives 5 and 550 also gives 5.
                        int feePercent = opusattrpaymentconfigBeanList.get(0).getFloatingratio() / 100;
                        //实际服务费
                        double serviceFee = price / 100 * feePercent;
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Two decimals, so 10.0 is shown as "10.00".
                        String serviceFeeText = df.format(serviceFee);
                        //实际收益
                        Log.d("fdkospfksd", price + "?" + Double.parseDouble(serviceFeeText));
                        parityText.setText("交易手续费:" + feePercent + "%");
                        serviceCostText.setText(serviceFeeText);
                        // Subtracts the fee parsed back from its two-decimal text, so the earning
                        // agrees with the fee on screen: 200 - 10.00 gives "190.0".
                        earningText.setText(price - Double.parseDouble(serviceFeeText) + "");
                        // The three fee rows are shown only here, after a usable response; the
                        // watcher hides them again on blank text.
                        feeLayout.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //售卖普通限制规则
    private void loadPriceLimit() {
        // Requested once, from initViews; failures are silent and leave the input without a
        // filter.
        OpusAttrPriceRequest opusAttrPriceRequest = new OpusAttrPriceRequest();
        opusAttrPriceRequest.queryLimitRule(new DataCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String errorMessage) {
            }

            @Override
            public void onError(ResultErrorEntity resultErrorEntity) {
            }

            @Override
            public void onData(Object data) {
                onString((String) data);
            }

            public void onString(String obj) {
                Log.d("jdsjfsd", obj);
                Gson gson = new Gson();
                SellArtPriceEntity sellArtPriceEntity = gson.fromJson(obj, SellArtPriceEntity.class);
                if (sellArtPriceEntity != null) {
                    List<SellArtPriceEntity.OpusattrpaymentlimitruleconfigBean> opusattrpaymentlimitruleconfigBeanList = sellArtPriceEntity.getOpusattrpaymentlimitruleconfig();
                    // Only the first rule entry is used.
                    maxPrice = opusattrpaymentlimitruleconfigBeanList.get(0).getOpusmaxsalingprice();
                    // Replaces every existing filter on the price field with this one
                    // NumberInputFilter.
                    priceEdit.setFilters(new InputFilter[]{new NumberInputFilter(maxPrice / 100, SellArtActivity.this)});
                }
            }
        });
    }

    /**
     * Enables the sell button and requests the fee for non-blank text; hides the fee rows for blank
     * text.
     */
    class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each text change posts a new run on a new Handler, and earlier runs are not
            // cancelled. Fast typing such as "12" runs twice; both runs read the current text, so
            // two identical fee queries may go out.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (CommonUtils.isNotBlank(s.toString())) {
                        sellButton.setEnabled(true);
                        sellButton.setBackgroundResource(R.drawable.neo_bg);
                        sellButton.setTextColor(Color.parseColor("#f5f4f9"));
                        fetchServiceFee();
                    } else {
                        feeLayout.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.GONE);
                        sellButton.setBackgroundResource(R.drawable.neo_bg_disable);
                        sellButton.setTextColor(Color.parseColor("#8d8f9f"));
                        // The button stays disabled while the text is blank, so onClick can only
                        // reach its checks with some text present.
                        sellButton.setEnabled(false);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Written only by fetchServiceFee, to hold price times 100 before rounding.
     */
    private double priceCentsExact;

    /**
     * Called only from onClick once the three checks pass. It parses the text again rather than
     * reusing the fee-query values, so 12.34 is sent as 1234.
     */
    public void sellWork() {
        if (CommonUtils.isNotBlank(priceEdit.getText().toString().trim())) {
            price = Double.parseDouble(priceEdit.getText().toString().trim());
            priceCents = (int) Math.round(price * 100);
        } else {
            priceCents = 0;
        }
        Log.d("fdspfsfd", priceCents + "");
        SaleRequest saleRequest = new SaleRequest();
        Log.d("fdspfsfd", worksInfo.opusid + "///");
        // Only onError gives feedback; on onFailure the screen stays open and shows nothing.
        saleRequest.sale(worksInfo.id, priceCents, new DataCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String errorMessage) {

            }

            @Override
            public void onError(ResultErrorEntity resultErrorEntity) {
                ToastUtil.showToast(SellArtActivity.this, resultErrorEntity.toString());
            }

            @Override
            public void onData(Object data) {
                onString((String) data);
            }

            public void onString(String obj) {
                Log.d("fdspfsfd", obj);
                // Subscribers receive a plain String made of the prefix plus price, for example
                // price 12.5 gives "出售价格/12.5". The screen closes right after.
                EventBus.getDefault().post("出售价格/" + price);
                ToastUtil.showToast(SellArtActivity.this, "出售成功");
                finish();
            }
        });
    }
}
