/*
 * Shows the chain record of a work's transfer. onCreate reads "verifyId" from the intent, binds
 * eight text views, five copy icons and a back area, then requests the record through
 * BannerRequest.loadOpusAttrFlow. The JSON answer is parsed by Gson into VerfyEntity, and its
 * fields fill the text views. Each copy icon copies whatever its matching view currently shows, so
 * a copy made before the answer arrives takes the layout's initial text.
 */
package art.mintstech.bohe.activity.home;

import app.api.callback.DataCallback;
import app.api.request.BannerRequest;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.VerfyEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.ClipboardHelper;
import art.mintstech.bohe.utils.ToastUtil;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {
    private TextView opusNameText;
    private TextView creatorNameText;
    private TextView confluxAddrText;
    private TextView blockHashText;
    private TextView payTimeText;
    private TextView senderText;
    private TextView receiverText;
    private TextView contractAddrText;
    private ImageView copyIcon1;
    private ImageView copyIcon2;
    private ImageView copyIcon3;
    private ImageView copyIcon4;
    private ImageView copyIcon5;
    /**
     * Kept in a field but only read inside the callback that sets it.
     */
    private VerfyEntity verifyEntity;
    /**
     * 0 when the intent has no "verifyId" extra, and that 0 is still sent in the request.
     */
    private int verifyId;
    private RelativeLayout backLayout;

    @Override
    public void onClick(View v) {
        // Icons 1 to 5 copy, in order, the conflux address, block hash, sender, receiver and
        // contract address. Opus name, creator and pay time have no copy icon. The toast appears
        // only when copyToClipboard returns true.
        switch(v.getId()){
            case R.id.im_copy1:
                if (ClipboardHelper.copyToClipboard(VerifyActivity.this, confluxAddrText.getText().toString())) {
                    ToastUtil.showToast(VerifyActivity.this,"复制成功");
                }
                break;
            case R.id.im_copy2:
                if (ClipboardHelper.copyToClipboard(VerifyActivity.this, blockHashText.getText().toString())) {
                    ToastUtil.showToast(VerifyActivity.this,"复制成功");
                }
                break;
            case R.id.im_copy3:
                if (ClipboardHelper.copyToClipboard(VerifyActivity.this, senderText.getText().toString())) {
                    ToastUtil.showToast(VerifyActivity.this,"复制成功");
                }
                break;
            case R.id.im_copy4:
                if (ClipboardHelper.copyToClipboard(VerifyActivity.this, receiverText.getText().toString())) {
                    ToastUtil.showToast(VerifyActivity.this,"复制成功");
                }
                break;
            case R.id.im_copy5:
                if (ClipboardHelper.copyToClipboard(VerifyActivity.this, contractAddrText.getText().toString())) {
                    ToastUtil.showToast(VerifyActivity.this,"复制成功");
                }
                break;
            case R.id.tv_return_left:
                // Goes through onBackPressed, the same path as the system back key, instead of
                // calling finish directly.
                VerifyActivity.this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.Greyse13),0);
        // Asks for dark navigation bar icons, a flag Android honours from API 26.
        VerifyActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        verifyId=getIntent().getIntExtra("verifyId",0);
        opusNameText=findViewById(R.id.tv_content1);
        creatorNameText=findViewById(R.id.tv_content2);
        confluxAddrText=findViewById(R.id.tv_content3);
        blockHashText=findViewById(R.id.tv_content4);
        payTimeText=findViewById(R.id.tv_content5);
        senderText=findViewById(R.id.tv_content6);
        receiverText=findViewById(R.id.tv_content7);
        contractAddrText=findViewById(R.id.tv_content8);

        copyIcon1=findViewById(R.id.im_copy1);
        copyIcon2=findViewById(R.id.im_copy2);
        copyIcon3=findViewById(R.id.im_copy3);
        copyIcon4=findViewById(R.id.im_copy4);
        copyIcon5=findViewById(R.id.im_copy5);
        backLayout=findViewById(R.id.tv_return_left);

        copyIcon1.setOnClickListener(this);
        copyIcon2.setOnClickListener(this);
        copyIcon3.setOnClickListener(this);
        copyIcon4.setOnClickListener(this);
        copyIcon5.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        loadVerifyInfo();
    }

    /**
     * Failures and errors are silent, and the text views keep their layout text.
     */
    private void loadVerifyInfo() {
        BannerRequest request = new BannerRequest();
        request.loadOpusAttrFlow(verifyId,new DataCallback() {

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
                Log.d("fdjsfjdspl", obj);
                Gson gson=new Gson();
                verifyEntity=gson.fromJson(obj, VerfyEntity.class);
                // A null parse result skips the update; otherwise all eight views are set from the
                // entity's getters.
                if (verifyEntity!=null){
                    opusNameText.setText(verifyEntity.getOpusname());
                    creatorNameText.setText(verifyEntity.getCreatorname());
                    confluxAddrText.setText(verifyEntity.getConfluxaddr());
                    blockHashText.setText(verifyEntity.getBlockhash());
                    payTimeText.setText(verifyEntity.getPaytime());
                    senderText.setText(verifyEntity.getSender());
                    receiverText.setText(verifyEntity.getReceiver());
                    contractAddrText.setText(verifyEntity.getContractaddr());
                }
            }
        });
    }
}
