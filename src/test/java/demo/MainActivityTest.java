/*
 * Checks MainActivity's jobs end to end: each test starts the activity with start(), drives it
 * through events, key presses, dialog buttons or lifecycle steps, and reads the outcome from
 * views, toasts, dialogs, shared preferences and log lines. GameCenterSDK, NativeAdvanceAd and
 * RewardVideoAd keep static state, so emptyStandIns resets it before each test, and each
 * controller that start() records is torn down after it. Events go through post(), which idles the
 * main looper, because NativeAdvanceAd answers a load later on that looper.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.params.NativeAdvanceData;
import com.igame.njby.lfzdmnq.nearme.gamecenter.R;
import com.nearme.game.sdk.GameCenterSDK;
import com.nostra13.universalimageloader.core.ImageLoader;

import demo.entry.AdEvent;
import demo.entry.MgEvent;
import demo.util.Constants;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import layaair.game.config.config;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job through MainActivity, started as Android starts it, with the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The engine's view is a TextView with this text; %s is the engine state, and the tests expect
     * running, paused or destroyed.
     */
    private static final String ENGINE_VIEW = "game http://stand.alone.version/index.js (%s)";

    /**
     * Holds the PNG files that png() writes; JUnit deletes them after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every controller that start() builds, so destroyStarted can tear down each activity a test
     * made, including the two made in one test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /**
     * With no token and no ssoid, GameCenterSDK's doLogin reports onFailure, so sign-in stops at
     * its first call unless a test sets an account.
     */
    @Before
    public void emptyStandIns() {
        // The stand-ins' state lives on across tests in one sandbox.
        GameCenterSDK.getInstance().setAccount(null, null, 0);
        // With no arguments the stock is an empty list, so each native load answers onAdFailed
        // with CODE_NO_AD.
        NativeAdvanceAd.setStock();
        RewardVideoAd.setStock(false);
    }

    @After
    public void destroyStarted() {
        for (ActivityController<MainActivity> controller : started) {
            // A test may already have destroyed its activity, as lifecycleReachesTheEngineAndTheAd
            // does; this check skips a second teardown.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /**
     * The controller is recorded before setup runs create, start and resume, so teardown still
     * finds it if a later step throws.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        started.add(controller);
        return controller.setup();
    }

    /**
     * Returns the messages only, in logged order; ShadowLog keeps every line of the test, so an
     * exact list such as List.of("doLogin") must match each call logged under that tag.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Child 0 of the content view is the engine's view, and ad views are added after it
     * (nativeAdShowsItsDataOverTheEngine counts on this).
     */
    private static String engineView(Activity activity) {
        return ((TextView) content(activity).getChildAt(0)).getText().toString();
    }

    /**
     * Idling the main looper runs work posted to it, such as NativeAdvanceAd's delayed answer,
     * before the caller asserts.
     */
    private static void post(Object event) {
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getShownDialogs also returns dismissed dialogs, so the size of this list counts every
     * ProtocolDialog shown in the test, open or not.
     */
    private static List<ProtocolDialog> protocolDialogs() {
        List<ProtocolDialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProtocolDialog) {
                dialogs.add((ProtocolDialog) dialog);
            }
        }
        return dialogs;
    }

    private static SharedPreferences consent() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_PROTOCOL_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes an 8 by 8 PNG whose pixels are all zero and returns it as a file URL, so the image
     * loader reads it from disk.
     */
    private String png(String name) throws Exception {
        File file = folder.newFile(name);
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return "file://" + file.getAbsolutePath();
    }

    /**
     * Setup alone must register the activity on JSBridge and EventBus, start the engine, show the
     * splash and start one native load. With no account set, sign-in stops after doLogin.
     */
    @Test
    public void startShowsTheEngineFullScreenUnderTheSplash() {
        MainActivity activity = start().get();

        assertSame(activity, JSBridge.mMainActivity);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(EventBus.getDefault().isRegistered(activity));
        assertEquals(String.format(ENGINE_VIEW, "running"), engineView(activity));
        assertTrue(logs("GameEngine").contains("set_option localize=true"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SplashDialog && d.isShowing()));
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(logs("NativeAdvanceAd").contains("loadAd, 0 in stock"));
        assertEquals(List.of("doLogin"), logs("GameCenterSDK"));
    }

    @Test
    public void noNetworkAsksForSettingsAndStartsTheEngineOnceBack() {
        // The current network is kept so it can be restored later; setting null leaves no active
        // network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity refused = start().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        // The back key leaves the dialog showing, so the only ways out are its two buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refused.isFinishing());

        // A second start gets the same dialog; its positive button opens the wireless settings for
        // a result, and the engine waits meanwhile.
        MainActivity activity = start().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(logs("GameEngine").contains("running"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The network is restored first; the result then leads to the engine running, even with
        // RESULT_CANCELED.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(String.format(ENGINE_VIEW, "running"), engineView(activity));
    }

    /**
     * With IsHandleUpdateAPK=1, UpdateVersionCode=1 reports 1 and UpdateVersionCode=2 reports 0,
     * in that call order.
     */
    @Test
    public void ownUpdateCheckReportsTheUpdatersAnswer() {
        MainActivity activity = start().get();
        List<Integer> reported = new ArrayList<>();

        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nUpdateVersionCode=1".getBytes()));
        activity.checkApkUpdate(activity, reported::add);
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1\nUpdateVersionCode=2".getBytes()));
        activity.checkApkUpdate(activity, reported::add);

        assertEquals(List.of(1, 0), reported);
    }

    /**
     * The token and ssoid sent to doGetUserInfo must be those from doGetTokenAndSsoid's JSON, and
     * the chain ends with doGetVerifiedInfo.
     */
    @Test
    public void signInRunsTheChainWithTheAccount() {
        GameCenterSDK.getInstance().setAccount("token-1", "ssoid-1", 20);
        start();

        assertEquals(List.of("doLogin", "doGetTokenAndSsoid", "doGetUserInfo token=token-1 ssoid=ssoid-1",
                "doGetVerifiedInfo"), logs("GameCenterSDK"));
    }

    /**
     * A token alone counts as signed in for GameCenterSDK, and doGetTokenAndSsoid succeeds with
     * JSON that has no ssoid key, so the chain stopping here is MainActivity's own choice.
     */
    @Test
    public void signInStopsWithoutAnSsoid() {
        GameCenterSDK.getInstance().setAccount("token-1", null, 20);
        start();

        assertEquals(List.of("doLogin", "doGetTokenAndSsoid"), logs("GameCenterSDK"));
    }

    @Test
    public void nativeAdShowsItsDataOverTheEngine() throws Exception {
        NativeAdvanceAd.setStock(new NativeAdvanceData(true, "Title", "Desc", "Play", png("img.png"), png("logo.png")));
        MainActivity activity = start().get();
        int before = content(activity).getChildCount();

        // An AdEvent of type 1 must add exactly one view over the engine: 1000 by 1000 pixels,
        // centred, filled with the ad's texts.
        post(new AdEvent(1));

        assertEquals(before + 1, content(activity).getChildCount());
        View ad = content(activity).getChildAt(before);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(List.of(1000, 1000, Gravity.CENTER), List.of(params.width, params.height, params.gravity));
        assertEquals("Title", ((TextView) ad.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Desc", ((TextView) ad.findViewById(R.id.desc_tv)).getText().toString());
        assertEquals("Play", ((TextView) ad.findViewById(R.id.click_bn)).getText().toString());
        ImageView img = ad.findViewById(R.id.img_iv);
        ImageView logo = ad.findViewById(R.id.logo_iv);
        // The image loader decodes off the main thread and hands results back through the main
        // looper; up to 100 passes of 20 ms give it about two seconds.
        for (int i = 0; i < 100 && (img.getDrawable() == null || logo.getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(img.getDrawable());
        assertNotNull(logo.getDrawable());

        ad.findViewById(R.id.click_bn).performClick();
        // bindToView reports onShow at once and the click button reports onClick; MainActivity
        // logs both under the tag Native.
        assertEquals(List.of("onShow: ", "onClick: "), logs("Native"));
        ad.findViewById(R.id.close_iv).performClick();
        assertEquals(View.GONE, ad.findViewById(R.id.native_ad_container).getVisibility());
    }

    @Test
    public void invalidNativeAdAddsNothing() {
        NativeAdvanceAd.setStock(new NativeAdvanceData(false, "Title", "Desc", "Play", null, null));
        MainActivity activity = start().get();
        int before = content(activity).getChildCount();

        // An ad whose isAdValid is false adds no view at all.
        post(new AdEvent(2));

        assertEquals(before, content(activity).getChildCount());
    }

    @Test
    public void rewardVideoPlaysAndRewardsTheGame() {
        // With a video in stock, RewardVideoAd.showAd plays, rewards and closes within the call,
        // so the toast and the JavaScript call happen during post().
        RewardVideoAd.setStock(true);
        start();

        post(new AdEvent(3));

        assertTrue(ShadowToast.showedToast("视频播放完成后可领取奖励"));
        assertEquals(List.of("RunJS currentOs.onRewardVideoSuccess()"), logs("ConchJNI"));
    }

    @Test
    public void rewardVideoOutOfStockSaysSo() {
        start();

        post(new AdEvent(4));

        // With no video in stock, type 4 shows this toast and sends nothing to the game's script.
        assertEquals("暂无广告资源", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("ConchJNI").isEmpty());
    }

    @Test
    public void eventsShowTheirToasts() {
        MainActivity activity = start().get();
        // Umeng's own toast at start says that its separate asms package is missing.
        int before = ShadowToast.shownToastCount();

        // Types 5 and 6 each show one toast, and the second one's text is R.string.contant.
        post(new AdEvent(5));
        post(new AdEvent(6));
        assertEquals(before + 2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.contant), ShadowToast.getTextOfLatestToast());

        post(new MgEvent<>(1, "hello"));
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // An MgEvent of type 2 and an AdEvent of type 7 show no toast, so the count rises by just
        // one more, to before + 3.
        post(new MgEvent<>(2, "quiet"));
        post(new AdEvent(7));
        assertEquals(before + 3, ShadowToast.shownToastCount());
    }

    @Test
    public void lifecycleReachesTheEngineAndTheAd() {
        // Null image URLs leave nothing for the image loader to fetch, so the ad view is complete
        // once the event has been handled.
        NativeAdvanceAd.setStock(new NativeAdvanceData(true, "Title", "Desc", "Play", null, null));
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        post(new AdEvent(1));
        ViewGroup content = content(activity);
        // The last child of content is the ad view this event just added.
        View container = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());

        // Pausing hides the ad's container as well as pausing the engine; destroying reaches the
        // engine, the reward video and the EventBus registration.
        controller.pause();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(String.format(ENGINE_VIEW, "paused"), engineView(activity));
        controller.resume();
        assertEquals(String.format(ENGINE_VIEW, "running"), engineView(activity));
        controller.pause().stop().destroy();
        assertEquals(String.format(ENGINE_VIEW, "destroyed"), engineView(activity));
        assertTrue(logs("RewardVideoAd").contains("destroyAd"));
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void backKeyExitsThroughTheGameCenter() {
        MainActivity activity = start().get();

        // GameCenterSDK.onExit calls exitGame at once, so the activity is finishing right after
        // the key is dispatched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertTrue(logs("GameCenterSDK").contains("onExit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void consentIsAskedUntilAgreed() {
        start();
        ProtocolDialog dialog = protocolDialogs().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.protocol_title),
                ((TextView) dialog.findViewById(R.id.uniform_dialog_title)).getText().toString());
        TextView content = dialog.findViewById(R.id.protocol_center_content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.protocol_content_text),
                content.getText().toString());
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        Intent privacy = new Intent("com.huawei.hms.ppskit.ACTION.SIMPLE_PRIVACY");
        // Registering a resolver lets package manager queries for this action find a match when
        // the first link is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(privacy, new ResolveInfo());
        links[0].onClick(content);
        assertEquals(privacy.getAction(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The second link opens an AlertDialog titled R.string.alert_title rather than starting an
        // activity.
        links[1].onClick(content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Agreeing closes the dialog and stores 1 under SP_PROTOCOL_KEY.
        dialog.findViewById(R.id.base_okBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, consent().getInt(Constants.SP_PROTOCOL_KEY, 0));

        // Because consent is stored, the second start shows no new ProtocolDialog, and the count
        // stays at the one already shown.
        start();
        assertEquals(1, protocolDialogs().size());
    }

    @Test
    public void consentRefusedClosesTheApp() {
        MainActivity activity = start().get();

        // Refusing finishes the activity and writes no key, so the next start asks again.
        protocolDialogs().get(0).findViewById(R.id.base_cancelBtn).performClick();

        assertTrue(activity.isFinishing());
        assertFalse(consent().contains(Constants.SP_PROTOCOL_KEY));
    }
}
