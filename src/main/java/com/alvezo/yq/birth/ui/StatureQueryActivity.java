/*
 * Runs a standard-weight calculator screen: it reads height, weight and a sex choice, sends them
 * to a web API and shows seven result fields from the JSON reply. It also hosts a bottom banner ad
 * and an interstitial ad. A button click runs queryData, which validates the input and starts an
 * OkHttp request. The response callback runs off the main thread, so it stores the parsed result
 * in the shared field object and posts message 112 to mHandler. The handler then calls updateUi on
 * the main thread, which reads object. The sex field is written by the radio listener and read
 * when the URL is built.
 */
package com.alvezo.yq.birth.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.alvezo.yq.birth.R;
import com.alvezo.yq.birth.util.BirthAdvertApi;
import com.alvezo.yq.birth.util.BirthToast;
import com.alvezo.yq.birth.util.BirthURLs;
import com.alvezo.yq.birth.util.OkHttpUtils;
import com.alvezo.yq.birth.util.RegexUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class StatureQueryActivity extends FragmentActivity implements View.OnClickListener {
    private String TAG = "StatureQueryActivity";
    private RadioGroup rg;
    private RadioButton rb_men, rb_women;
    private Button btn_submit_query;
    /**
     * Sex code sent to the API: 1 for the men button, 2 for the women button; it stays 1 until the
     * radio group reports a change.
     */
    private int sex = 1;
    TextView tv_r1, tv_r2, tv_r3, tv_r4, tv_r5, tv_r6, tv_r7, simpleTitle;//结果值
    ImageView backWrap;
    EditText edit_height, edit_weightt;
    /**
     * Result object from the latest successful reply. It is written on the network thread and read
     * by updateUi on the main thread, and stays null until a first success.
     */
    JSONObject object;
    private Handler mHandler;

    ATBannerView mBannerView;
    String PlacementId = BirthAdvertApi.Ba_PlacementId_300;//底部banner的广告位ID

    private String C_PlacementID = BirthAdvertApi.C_PlacementId;//插屏广告
    private ATInterstitial mInterstitialAd;
    /**
     * Set by the interstitial listener: true after a load succeeds, false after a load fails.
     */
    private boolean isLoaded = true;//插屏广告加载状态，加载成功为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BirthToast.show does nothing while its context is null, so this must run before any
        // toast. The application context lets toasts from network callbacks outlive this activity.
        BirthToast.context = getApplicationContext();
        setContentView(R.layout.activity_stature_query);
        rg = findViewById(R.id.radioGroupId);
        rb_men = findViewById(R.id.radio_men);
        rb_women = findViewById(R.id.radio_women);
        rg.setOnCheckedChangeListener(new MyRadioButtonListener());
        tv_r1 = findViewById(R.id.tv_r1);
        tv_r2 = findViewById(R.id.tv_r2);
        tv_r3 = findViewById(R.id.tv_r3);
        tv_r4 = findViewById(R.id.tv_r4);
        tv_r5 = findViewById(R.id.tv_r5);
        tv_r6 = findViewById(R.id.tv_r6);
        tv_r7 = findViewById(R.id.tv_r7);
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText("标准体重计算");
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edit_height = findViewById(R.id.edit_height);
        edit_weightt = findViewById(R.id.edit_weightt);
        btn_submit_query = findViewById(R.id.btn_submit_query);
        btn_submit_query.setOnClickListener(this);
        // The Handler is built on the thread running onCreate, the main thread, so handleMessage
        // may touch views even though messages come from the network thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // 112 is the code queryData posts only after object has been replaced with a fresh
                // result.
                if (message.what == 112) {
                    updateUi();
                }
                return false;
            }
        });

        FrameLayout adContainer = findViewById(R.id.adview_container);
        //代码创建广告view
        mBannerView = new ATBannerView(this);
        //设置广告位ID
        mBannerView.setPlacementId(PlacementId);
        // The banner spans the full screen width in pixels, and its height wraps the ad content.
        int width = getResources().getDisplayMetrics().widthPixels;
        //指定广告的宽、高
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        //把广告view添加到容器
        adContainer.addView(mBannerView);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e(TAG, "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                // On close the banner is taken out of its container. The parent check skips
                // removal when the view is already detached.
                if (mBannerView != null && mBannerView.getParent() != null) {
                    ((ViewGroup)mBannerView.getParent()).removeView(mBannerView);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
        });

        // The interstitial is set up before the banner request starts.
        Interstitialdata();
        //请求广告数据
        mBannerView.loadAd();
    }

    /**
     * 更新界面
     */
    private void updateUi() {
        // Precondition: object is non-null, which holds because only message 112 leads here.
        // optString yields an empty string for a missing key, so that label shows with no value.
        // Html.fromHtml renders any markup in the reply strings.
        tv_r1.setText("标准体重: " + Html.fromHtml(object.optString("idealWeight")));
        tv_r2.setText("正常范围:" + Html.fromHtml(object.optString("normalWeight")));
        tv_r3.setText("体重等级:" + Html.fromHtml(object.optString("level")));
        tv_r4.setText("等级描述:" + Html.fromHtml(object.optString("levelMsg")));
        tv_r5.setText("疾病危险:" + Html.fromHtml(object.optString("danger")));
        tv_r6.setText("BMI指数:" + Html.fromHtml(object.optString("bmi")));
        tv_r7.setText("BMI指数范围:" + Html.fromHtml(object.optString("normalBMI")));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == btn_submit_query.getId()) {
            queryData();
        }
    }

    /**
     * 请求数据
     */
    private void queryData() {
        String strHeight = edit_height.getText().toString().trim();
        String strWeight = edit_weightt.getText().toString().trim();
        // Fields are trimmed first, so input made only of spaces counts as empty.
        if (strHeight == null || strWeight == null || strHeight.equals("") || strWeight.equals("")) {
            BirthToast.show("请输入正确的身高与体重！");
            return;
        }
        // Both values are appended to the URL as typed, so each must pass the number check before
        // any request is sent.
        if (!RegexUtils.validateNumber(strHeight) || !RegexUtils.validateNumber(strWeight)) {
            BirthToast.show("请输入正确的身高与体重！");
            return;
        }
        // The base URL already holds "?key=…", so each parameter is joined with "&". For example,
        // sex 2, height 165 and weight 55 add "&sex=2&height=165&weight=55".
        String url = BirthURLs.Birth_STATURE_QUERY
                + "&sex=" + sex + "&height=" + strHeight + "&weight=" + strWeight;
        // A failed request or an unreadable reply shows a toast, so earlier results are not
        // taken for this query's answer.
        OkHttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BirthToast.show("查询失败，请稍后重试！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse on a background thread, so no view is touched here. The
                // UI update goes through mHandler instead.
                try {
                    ResponseBody body = response.body();
                    Log.i(TAG, "获取数据成功.. body: " + body.toString());
                    if (body != null) {
                        String responseStr = body.string();
                        Log.i(TAG, "获取数据成功.. body: " + responseStr);
                        JSONObject jsonObject = new JSONObject(responseStr);
                        // optInt returns 0 when error_code is absent, so a reply without that
                        // field is treated as a success.
                        if (jsonObject.optInt("error_code") == 0) {
                            // The result field is parsed a second time as its own object. If it is
                            // missing or not an object, the parse throws, the catch below shows a
                            // toast, and object keeps its previous value.
                            object = new JSONObject(jsonObject.optString("result"));
                            // object is assigned before the message is sent, so the handler reads
                            // this reply's values. message.obj is never read by the handler.
                            Message message = Message.obtain();
                            message.what = 112;
                            message.obj = responseStr;
                            mHandler.sendMessage(message);
                        } else {
                            // A nonzero error code shows the server's reason text, and the result
                            // fields keep their previous contents.
                            BirthToast.show(jsonObject.optString("reason"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BirthToast.show("查询失败，请稍后重试！");
                }
            }
        });
    }

    /**
     * Maps the checked button id to the sex code. Any other id leaves sex unchanged.
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch (checkedId) {
                case R.id.radio_men:
                    sex = 1;
                    break;
                case R.id.radio_women:
                    sex = 2;
                    break;
            }
        }
    }

    /**
     * 插屏广告
     */
    private void Interstitialdata() {
        // Creates the interstitial and attaches a listener that reloads after each close, so
        // another ad can be fetched for later. If the SDK already holds a ready ad it is shown at
        // once; otherwise a load starts.
        mInterstitialAd = new ATInterstitial(this, C_PlacementID);
        //设置插屏广告的监听回调
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                isLoaded = true;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.e(TAG, "onInterstitialAdLoadFail:" + adError.getFullErrorInfo());
                isLoaded = false;
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(this);
        } else {
            mInterstitialAd.load();
        }
    }
}
