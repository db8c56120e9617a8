/*
 * Takes a height typed by the user, validates it, and sends it in a GET request to a remote
 * stature query service, then shows seven ideal body measurements from the reply. Results reach
 * the views only through mHandler, which onCreate creates on the main thread. The network callback
 * stores the parsed result in the object field before it sends the handler message, so updateUi
 * reads the new result when the message arrives. onCreate also places a full-width banner ad at
 * the bottom of a container and sets up an interstitial ad, which it either shows at once or
 * starts loading.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：标准体重
 */
public class PerfectStatureActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Seven result rows, filled in order by updateUi from the stw, xw, xyw, syw, tw, dtw and xtw
     * entries of the result.
     */
    TextView tv_p1;
    TextView tv_p2;
    TextView tv_p3;
    TextView tv_p4;
    TextView tv_p5;
    TextView tv_p6;
    TextView tv_p7;
    private String TAG = "PerfectStatureActivity";
    private Button btn_submit_query;
    EditText edit_height;
    ImageView backWrap;
    TextView simpleTitle;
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
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before anything else so the static BirthToast helper has a context before
        // queryData or its callbacks call show.
        BirthToast.context = getApplicationContext();
        setContentView(R.layout.activity_stature_prefect);
        tv_p1 = findViewById(R.id.tv_p1);
        tv_p2 = findViewById(R.id.tv_p2);
        tv_p3 = findViewById(R.id.tv_p3);
        tv_p4 = findViewById(R.id.tv_p4);
        tv_p5 = findViewById(R.id.tv_p5);
        tv_p6= findViewById(R.id.tv_p6);
        tv_p7 = findViewById(R.id.tv_p7);
        simpleTitle = findViewById(R.id.simpleTitle);
        simpleTitle.setText("标准体重计算");
        backWrap = findViewById(R.id.backWrap);
        backWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_height = findViewById(R.id.edit_height);
        btn_submit_query = findViewById(R.id.btn_submit_query);
        btn_submit_query.setOnClickListener(this);
        // The handler is created here on the main thread, so updateUi runs where views may be
        // touched. Only message code 0x0070 is acted on, and returning false lets Handler's own
        // handleMessage run as well.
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
        // The banner is as wide as the screen in pixels, its height wraps the ad, and
        // Gravity.BOTTOM pins it to the bottom of the container.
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
                // Closing the banner detaches it from whatever parent holds it. The parent check
                // makes a repeated close do nothing.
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
        // The interstitial is set up before the banner starts loading.
        Interstitialdata();
        mBannerView.loadAd();
    }
    /**
     * Each of the seven entries is read as a string and parsed again as its own object, then shown
     * as a label followed by its cm and yc values. For example, an stw of {"cm":"30","yc":"12"}
     * gives "最佳上臂围:   30,  12".
     */
    private void updateUi() {
        String stw=object.optString("stw");
        String xw=object.optString("xw");
        String xyw=object.optString("xyw");
        String syw=object.optString("syw");
        String tw=object.optString("tw");
        String dtw=object.optString("dtw");
        String xtw=object.optString("xtw");
        JSONObject stwObject=null;
        JSONObject xwObject=null;
        JSONObject xywObject=null;
        JSONObject sywObject=null;
        JSONObject twObject=null;
        JSONObject dtwObject=null;
        JSONObject xtwObject=null;
        try {
            stwObject=new JSONObject(stw);
            xwObject=new JSONObject(xw);
            xywObject=new JSONObject(xyw);
            sywObject=new JSONObject(syw);
            twObject=new JSONObject(tw);
            dtwObject=new JSONObject(dtw);
            xtwObject=new JSONObject(xtw);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_p1.setText("最佳上臂围:   "+stwObject.optString("cm")+",  "+stwObject.optString("yc"));
        tv_p2.setText("最佳胸围:   "+xwObject.optString("cm")+",  "+xwObject.optString("yc"));
        tv_p3.setText("腰围下限:   "+xywObject.optString("cm")+",  "+xywObject.optString("yc"));
        tv_p4.setText("腰围上限:   "+sywObject.optString("cm")+",  "+sywObject.optString("yc"));
        tv_p5.setText("最佳臀围:   "+twObject.optString("cm")+",  "+twObject.optString("yc"));
        tv_p6.setText("最佳大腿围:   "+dtwObject.optString("cm")+",  "+dtwObject.optString("yc"));
        tv_p7.setText("最佳小腿围:   "+xtwObject.optString("cm")+",  "+xtwObject.optString("yc"));
    }
    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, and its id is what routes the
        // click to queryData.
        if(v.getId() ==  btn_submit_query.getId()){
            queryData();
        }
    }

    private void queryData() {
        String height = edit_height.getText().toString().trim();
        // Input is trimmed first, so a height of only spaces counts as empty and is rejected with
        // a toast before any request is made.
        if(height == null || height.equals("")){
            BirthToast.show("请输入正确的身高！");
            return;
        }
        // The height is checked as a number before it is appended to the URL.
        if (!RegexUtils.validateNumber(height)) {
            BirthToast.show("请输入正确的身高！");
            return;
        }
        // The validated height is concatenated directly into the query string, so "170" produces
        // "...&height=170".
        String url = "http://apis.juhe.cn/fapig/stature/query?key=YOUR_STATURE_API_KEY&height="+height;
        OkHttpUtils.get(url, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A transport failure only shows a toast, and the rows keep whatever they showed
                // before.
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
                        // optInt returns 0 when error_code is absent, so a reply without that key
                        // is handled the same way as a success.
                        int error_code=baseObject.optInt("error_code");
                        if (error_code==0){
                            // The "result" value is itself parsed as an object. It is stored
                            // before the message is sent, so the handler sees the new data.
                            object=new JSONObject(baseObject.optString("result"));
                            Message message = Message.obtain();
                            message.what = 0x0070;
                            // The raw reply is attached to the message, but handleMessage does not
                            // read obj; updateUi works from the object field.
                            message.obj = responseStr;
                            mHandler.sendMessage(message);
                        }else {
                            // A non-zero error_code shows the service's own "reason" text as the
                            // toast.
                            BirthToast.show(baseObject.optString("reason"));
                        }

                    }
                }catch (Exception e){
                    // A parse failure is logged and shown as a toast; the displayed values stay
                    // as they were.
                    e.printStackTrace();
                    BirthToast.show("查询失败，请稍后重试！");
                }
            }
        });
    }
    /**
     * Creates the interstitial for C_PlacementID and attaches the listener before any load is
     * started, so load results reach the listener.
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
                // After the ad is closed, a new one is requested so that another is ready later.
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
        // If the SDK already has a ready ad for this placement, it is shown immediately; otherwise
        // a load is started.
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(this);
        } else {
            mInterstitialAd.load();
        }
    }

}
