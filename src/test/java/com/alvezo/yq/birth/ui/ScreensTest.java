package com.alvezo.yq.birth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvezo.yq.birth.R;
import com.anythink.banner.api.ATBannerView;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import birthapi.BirthApiServer;

/** Each screen started as its manifest entry starts it, asking the API replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final List<Class<? extends Activity>> SCREENS =
            List.of(StatureQueryActivity.class, StaturePredictActivity.class, PerfectStatureActivity.class);
    private static HttpServer api;

    @BeforeClass
    public static void startApi() throws Exception {
        api = BirthApiServer.start(0);
        System.setProperty("birth.api.host", "http://127.0.0.1:" + api.getAddress().getPort());
    }

    @AfterClass
    public static void stopApi() {
        System.clearProperty("birth.api.host");
        api.stop(0);
    }

    @Test
    public void standardWeightShowsTheComputedAnswer() throws Exception {
        Activity screen = start(StatureQueryActivity.class);
        screen.findViewById(R.id.radio_women).performClick();
        type(screen, R.id.edit_height, "165");
        type(screen, R.id.edit_weightt, "55");
        screen.findViewById(R.id.btn_submit_query).performClick();
        await(() -> !text(screen, R.id.tv_r7).isEmpty());
        assertEquals("标准体重: 57.0kg", text(screen, R.id.tv_r1));
        assertEquals("正常范围:51.3~62.7kg", text(screen, R.id.tv_r2));
        assertEquals("体重等级:正常", text(screen, R.id.tv_r3));
        assertEquals("等级描述:体重正常，请继续保持。", text(screen, R.id.tv_r4));
        assertEquals("疾病危险:平均水平", text(screen, R.id.tv_r5));
        assertEquals("BMI指数:20.2", text(screen, R.id.tv_r6));
        assertEquals("BMI指数范围:18.5~23.9", text(screen, R.id.tv_r7));
    }

    @Test
    public void babyHeightShowsThePrediction() throws Exception {
        Activity screen = start(StaturePredictActivity.class);
        type(screen, R.id.edit_men_height, "175");
        type(screen, R.id.edit_women_height, "160");
        screen.findViewById(R.id.btn_submit_query).performClick();
        await(() -> !text(screen, R.id.tv_request).isEmpty());
        assertEquals("宝宝身高预测结果为：180.9 CM", text(screen, R.id.tv_request));
    }

    @Test
    public void idealMeasurementsShowEachOwnCmAndInches() throws Exception {
        Activity screen = start(PerfectStatureActivity.class);
        type(screen, R.id.edit_height, "170");
        screen.findViewById(R.id.btn_submit_query).performClick();
        await(() -> !text(screen, R.id.tv_p7).isEmpty());
        assertEquals("最佳上臂围:   27.2,  10.7", text(screen, R.id.tv_p1));
        assertEquals("最佳胸围:   91.0,  35.8", text(screen, R.id.tv_p2));
        assertEquals("腰围下限:   57.8,  22.8", text(screen, R.id.tv_p3));
        assertEquals("腰围上限:   62.1,  24.4", text(screen, R.id.tv_p4));
        assertEquals("最佳臀围:   96.1,  37.8", text(screen, R.id.tv_p5));
        assertEquals("最佳大腿围:   44.2,  17.4", text(screen, R.id.tv_p6));
        assertEquals("最佳小腿围:   34.0,  13.4", text(screen, R.id.tv_p7));
    }

    @Test
    public void emptyInputShowsEachScreensMessage() {
        String[] messages = {"请输入正确的身高与体重！", "请输入正确的身高与体重！", "请输入正确的身高！"};
        for (int i = 0; i < SCREENS.size(); i++) {
            ShadowToast.reset();
            start(SCREENS.get(i)).findViewById(R.id.btn_submit_query).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SCREENS.get(i).getSimpleName(), messages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refusedInputShowsTheApisReason() throws Exception {
        Activity screen = start(PerfectStatureActivity.class);
        type(screen, R.id.edit_height, "0");
        screen.findViewById(R.id.btn_submit_query).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("参数错误：height", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowFinishesTheScreen() {
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = start(type);
            screen.findViewById(R.id.backWrap).performClick();
            assertTrue(type.getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void bannerSitsInTheAdContainerAndFailuresAreLogged() {
        for (Class<? extends Activity> type : SCREENS) {
            ShadowLog.reset();
            FrameLayout container = start(type).findViewById(R.id.adview_container);
            assertTrue(type.getSimpleName(), container.getChildAt(0) instanceof ATBannerView);
            assertTrue(type.getSimpleName(), logged("onBannerFailed:"));
            assertTrue(type.getSimpleName(), logged("onInterstitialAdLoadFail:"));
        }
    }

    private static Activity start(Class<? extends Activity> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean logged(String prefix) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith(prefix));
    }

    /** Idles the main looper until the reply has been shown, for ten seconds at most. */
    private static void await(BooleanSupplier shown) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !shown.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("no reply within ten seconds", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
