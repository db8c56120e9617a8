/*
 * Predicts a child's height from both parents' heights and a chosen sex by sending them in a GET
 * request to a remote calculator service. The sex starts at 1 and is changed by the radio group
 * listener to 1 or 2. queryData validates both heights, builds the URL with the current sex and
 * sends the request. The callback stores the parsed "result" object and sends a message to
 * mHandler, which onCreate creates on the main thread, and the handler then calls updateUi to show
 * the predicted height. onCreate also adds a full-width bottom banner ad and sets up an
 * interstitial ad that is either shown at once or loaded.
 */
package com.alvezo.yq.birth.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alvezo.yq.birth.util.BirthToast;
import com.alvezo.yq.birth.util.OkHttpUtils;
import com.alvezo.yq.birth.util.RegexUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 功能描述：宝宝身高预测
 */
public class StaturePredictActivity extends FragmentActivity implements View.OnClickListener {
    private String TAG = "StatureQueryActivity";
    private Button btn_submit_query;
    EditText edit_men_height;
    EditText edit_women_height;
    ImageView backWrap;
    TextView simpleTitle;
    TextView tv_request;
    /**
     * Latest successful "result" object, written by the network callback and read by updateUi; it
     * stays null until a query succeeds.
     */
    JSONObject object;
    String PlacementId = "YOUR_BANNER_PLACEMENT_ID";
    private String C_PlacementID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Starts true, is set true when the interstitial loads and is set false when its load fails.
     */
    private boolean isLoaded = true;

    private Handler mHandler;
    ATBannerView mBannerView;
    private ATInterstitial mInterstitialAd;
    /**
     * Sent as the sex parameter: 1 when the radio_men button is checked and 2 when radio_women is
     * checked. It stays at 1 until the selection changes.
     */
    private int sex = 1; // 默认男性
    private RadioGroup rg;
    private RadioButton rb_men;
    private RadioButton rb_women;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the static BirthToast helper has a context before queryData or its
        // callbacks call show.
        BirthToast.context = getApplicationContext();
        setContentView(R.layout.activity_stature_predict);
        rg = findViewById(R.id.radioGroupId);
        rb_men = findViewById(R.id.radio_men);
        rb_women = findViewById(R.id.radio_women);
        rg.setOnCheckedChangeListener(new MyRadioButtonListener());
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText("宝宝身高预测");
        tv_request = findViewById(R.id.tv_request);
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_men_height = findViewById(R.id.edit_men_height);
        edit_women_height = findViewById(R.id.edit_women_height);
        btn_submit_query = findViewById(R.id.btn_submit_query);
        btn_submit_query.setOnClickListener(this);
        // The handler is created here on the main thread, so updateUi runs where views may be
        // touched. Only message code 0x0070 is acted on, and returning false lets Handler's own
        // handleMessage run too.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x0070:
                        updateUi();
                        break;

                }
                return false;
            }
        });
        FrameLayout adContainer = findViewById(R.id.adview_container);
        mBannerView = new ATBannerView(this);
        mBannerView.setPlacementId(PlacementId);
        // The banner spans the full screen width in pixels, wraps its height and sits at the
        // bottom of the container.
        int w = getResources().getDisplayMetrics().widthPixels;
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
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
            public void onBannerShow(ATAdInfo entity) {
            }
            @Override
            public void onBannerClose(ATAdInfo entity) {
                // Closing the banner removes it from its parent, and the parent check makes a
                // repeated close do nothing.
                if (mBannerView!=null){
                    if (mBannerView.getParent()!=null){
                        ViewGroup viewGroup= (ViewGroup) mBannerView.getParent();
                        viewGroup.removeView(mBannerView);
                    }
                }
            }
            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());
            }
            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
            }
        });
        Interstitialdata();
        mBannerView.loadAd();
    }
    private void updateUi() {
        // Shows the result's "height" value followed by " CM"; for example, a height of "172"
        // becomes "宝宝身高预测结果为：172 CM".
        tv_request.setText("宝宝身高预测结果为："+object.optString("height")+" CM");
    }
    @Override
    public void onClick(View v) {
        // Only the submit button uses this listener, and matching its id sends the click to
        // queryData.
        if(v.getId() ==  btn_submit_query.getId()){
            queryData();
        }
    }

    private void queryData() {
        String mHeight = edit_men_height.getText().toString().trim();
        String wHeight= edit_women_height.getText().toString().trim();
        // Both fields are trimmed and must be non-empty, so if either one is blank the toast is
        // shown and no request is made.
        if(mHeight == null || mHeight.equals("") || wHeight == null || wHeight.equals("")){
            BirthToast.show("请输入正确的身高与体重！");
            return;
        }
        // Both heights must pass the number check before either is placed in the URL.
        if (!RegexUtils.validateNumber(mHeight) || !RegexUtils.validateNumber(wHeight)) {
            BirthToast.show("请输入正确的身高与体重！");
            return;
        }
        // The men's height field is sent as pHeight and the women's field as mHeight, together
        // with the current sex. For example, sex 2 with 175 and 162 gives
        // "sex=2&pHeight=175&mHeight=162".
        String url = "http://apis.juhe.cn/fapig/calculator/height?&key=YOUR_HEIGHT_API_KEY&sex="+sex+"&pHeight="+mHeight+"&mHeight="+wHeight;
        OkHttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure only shows a toast, and the earlier result text stays on
                // screen.
                BirthToast.show("查询失败，请稍后重试！");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                try {
                    ResponseBody body = response.body();
                    Log.i(TAG, "获取数据成功.. body: " + body.toString());
                    if (body != null) {
                        String responseStr = body.string();
                        Log.i(TAG, "获取数据成功.. body: " + responseStr);
                        JSONObject baseObject=new JSONObject(responseStr);
                        // optInt returns 0 when error_code is missing, so such a reply follows the
                        // success path.
                        int error_code=baseObject.optInt("error_code");
                        if (error_code==0){
                            // The result is stored before the message is sent, so updateUi reads
                            // this reply's height.
                            object=new JSONObject(baseObject.optString("result"));
                            Message message = Message.obtain();
                            message.what = 0x0070;
                            // The raw reply is attached as obj, but handleMessage ignores it and
                            // updateUi uses the object field.
                            message.obj = responseStr;
                            mHandler.sendMessage(message);
                        }else {
                            // A non-zero error_code shows the service's "reason" text as the
                            // toast.
                            BirthToast.show(baseObject.optString("reason"));
                        }

                    }
                }catch (Exception e){
                    // A parse failure is logged and shown as a toast; the earlier result text
                    // stays on screen.
                    e.printStackTrace();
                    BirthToast.show("查询失败，请稍后重试！");
                }
            }
        });
    }
    /**
     * Creates the interstitial for C_PlacementID and sets its listener before any load is started.
     */
    private void Interstitialdata() {
        mInterstitialAd = new ATInterstitial(this, C_PlacementID);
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
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                // After the ad is closed, a new one is requested so another can be ready later.
                mInterstitialAd.load();
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.e(TAG, "onInterstitialAdVideoError:" + adError.getFullErrorInfo());
            }
        });
        // A ready ad is shown immediately; otherwise a load is started.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(this);
        } else {
            mInterstitialAd.load();
        }
    }
    /**
     * Keeps the sex field in step with the radio group. Ids other than the two buttons leave sex
     * unchanged.
     */
    class MyRadioButtonListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.radio_men:
                    sex=1;
                    break;
                case R.id.radio_women:
                    sex=2;
                    break;
            }

        }
    }
}
