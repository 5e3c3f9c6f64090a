/*
 * Hosts the game: onCreate shows a splash, reads /assets/config.ini and starts the GameEngine
 * plugin view only when checkApkUpdate's callback delivers 1. Without a network it sends the user
 * to system settings, and onActivityResult reruns the check. Alongside this it starts analytics, a
 * GameCenterSDK login chain and, until consent is stored, ProtocolDialog. EventBus AdEvent
 * messages drive ads: native ads load through mNativeAdvanceAd and are drawn by showAd, while
 * reward videos play once loaded and report completion to the game script through ConchJNI. Most
 * ad state lives in static fields reached through mActivity.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.igame.njby.lfzdmnq.nearme.gamecenter.R;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;
import com.nearme.game.sdk.common.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import demo.entry.AdEvent;
import demo.entry.MgEvent;
import demo.util.Constants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
    /**
     * Request code handed to settingNetwork; onActivityResult matches it to rerun the update check
     * when the settings screen returns.
     */
    public static final int AR_CHECK_UPDATE = 1;

    /**
     * Static so showAd and the anonymous ad and SDK callbacks can reach the current activity;
     * assigned in onCreate before any ad or SDK call.
     */
    static private MainActivity mActivity;
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Set only by initEngine. onPause, onResume and onDestroy forward to mPlugin only when it is
     * true, because mPlugin stays null until then.
     */
    boolean isLoad = false;
    boolean isExit = false;
    public static SplashDialog mSplashDialog;

    private static InterstitialVideoAd mInterstitialVideoAd;
    private static NativeAdvanceAd mNativeAdvanceAd;
    /**
     * First item of the last successful native ad load; showAd renders only when it is non-null
     * and still reports itself valid.
     */
    private static INativeAdvanceData mINativeAdData;
    static private AQuery mAQuery;
    private static RelativeLayout relativeLayout;
    private static RewardVideoAd mRewardVideoAd;

    /**
     * Log tag shared by every reward video callback.
     */
    private static String REWARD = "RewardVideoAd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, and initEngine and
        // showAd set content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JSBridge.mMainActivity = this;
        mActivity = this;
        // Registers the @Subscribe handlers onAdEvent and eventComing; onDestroy unregisters them.
        EventBus.getDefault().register(mActivity);
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        // Loads config.ini; when updates are not handled by the app, the callback runs right away
        // and initEngine is called inside this step, after the splash is already up.
        checkApkUpdate(this);
        // ImageLoader has to be initialised before showAd can call showImage.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Creates mRewardVideoAd and mNativeAdvanceAd; loadAd relies on the latter existing, so
        // this must precede it.
        initData();
        mAQuery = new AQuery(this);
        loadAd();
        // Unless an earlier load already filled the static mINativeAdData, this only inflates the
        // layout; a visible ad comes after a later AdEvent of type 1 or 2.
        showAd();

        UMConfigure.init(this, "YOUR_UMENG_APPKEY", Constants.UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);


        // Login chain: success leads to doGetTokenAndSsoid, then doGetUserInfoByCpClient, then
        // getVerifiedInfo; a failure at any step ends the chain without any message.
        GameCenterSDK.getInstance().doLogin(this, new ApiCallback() {

            @Override
            public void onSuccess(String resultMsg) {
                doGetTokenAndSsoid();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
        });

        // Consent is asked until ProtocolDialog has stored it; cancel closes the app.
        if (getSharedPreferences(Constants.SP_PROTOCOL_NAME, MODE_PRIVATE).getInt(Constants.SP_PROTOCOL_KEY,
                Constants.DEFAULT_SP_PROTOCOL_VALUE) == Constants.DEFAULT_SP_PROTOCOL_VALUE) {
            ProtocolDialog protocolDialog = new ProtocolDialog(this);
            // Only cancel acts here, finishing the activity; ProtocolDialog stores the consent
            // itself before agree is called.
            protocolDialog.setCallback(new ProtocolDialog.ProtocolDialogCallback() {
                public void agree() {
                }

                public void cancel() {
                    finish();
                }
            });
            protocolDialog.show();
        }
    }

    /**
     * Expects resultMsg to be JSON with string fields token and ssoid; if either is missing,
     * getString throws JSONException, which is printed, and the chain stops.
     */
    public void doGetTokenAndSsoid() {
        GameCenterSDK.getInstance().doGetTokenAndSsoid(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    JSONObject jsonObject = new JSONObject(resultMsg);
                    String token = jsonObject.getString("token");
                    String ssoid = jsonObject.getString("ssoid");
                    doGetUserInfoByCpClient(token, ssoid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {
            }
        });
    }


    /**
     * The token and ssoid from the previous step go into the request; on success the chain moves
     * on to getVerifiedInfo.
     */
    private void doGetUserInfoByCpClient(String token, String ssoid) {
        ReqUserInfoParam param = new ReqUserInfoParam(token, ssoid);
        GameCenterSDK.getInstance().doGetUserInfo(param, new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                getVerifiedInfo();
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

    /**
     * The verified-info result is parsed as an int and discarded; a non-numeric result only prints
     * a stack trace.
     */
    private void getVerifiedInfo() {
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                try {
                    Integer.parseInt(resultMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String resultMsg, int resultCode) {

            }
        });
    }

    /**
     * Runs from the update-check callback when it delivers 1. The proxy is attached before
     * game_plugin_init, and the plugin view then replaces the activity content, including any
     * native ad layout added earlier.
     */
    public void initEngine() {
        mProxy = new RuntimeProxy(this);
        this.mPlugin = new GameEngine(this);
        this.mPlugin.game_plugin_set_runtime_proxy(mProxy);
        this.mPlugin.game_plugin_set_option("localize", "true");
        this.mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        this.mPlugin.game_plugin_init(0x1 | 0x2);
        setContentView(this.mPlugin.game_plugin_get_view());
        // From here the lifecycle methods forward pause, resume and destroy to the plugin.
        isLoad = true;
    }

    /**
     * Returns true without looking when the config turns the network check off; otherwise it needs
     * an active network that is both available and connected.
     */
    public boolean isOpenNetwork(Context p_context) {
        if (!config.GetInstance().m_bCheckNetwork)
            return true;
        ConnectivityManager connManager = (ConnectivityManager) p_context.getSystemService( Context.CONNECTIVITY_SERVICE);
        if (connManager.getActiveNetworkInfo() == null || !connManager.getActiveNetworkInfo().isAvailable() || !connManager.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * p_nType is the request code that onActivityResult later receives.
     */
    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent;
                    // Build.VERSION.SDK is the API level as a string; for example "21" parses to
                    // 21, which is above 10, so the generic wireless settings action is used,
                    // while 10 or below targets the settings component directly.
                    if (Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity)context).startActivityForResult(intent, p_nType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            // Declining finishes the calling activity, so the engine is never started.
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity)context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        // The user has to pick one of the two buttons; neither touching outside nor back closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The callback gets 1 when IsHandleUpdateAPK is "0"; otherwise AutoUpdateAPK supplies the
     * value. Without a network no callback is made and settingNetwork takes over.
     */
    public void checkApkUpdate(final Context p_context, final ValueCallback<Integer> callback) {
        if (isOpenNetwork(p_context)) {
            // A missing key defaults to "0", so the callback gets 1 and the engine starts.
            String handleUpdateAPK = config.GetInstance().getProperty("IsHandleUpdateAPK", "0");
            //应用自己管理update
            if (!"0".equals(handleUpdateAPK)) {
                Log.e("0", "==============Java流程 checkApkUpdate");
                new AutoUpdateAPK(p_context, new ValueCallback<Integer>() {
                    @Override
                    public void onReceiveValue(Integer integer) {
                        Log.e("", ">>>>>>>>>>>>>>>>>>");
                        callback.onReceiveValue(integer);
                    }
                });
            } else {
                Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
                callback.onReceiveValue(1);
            }
        } else {
            settingNetwork(p_context, AR_CHECK_UPDATE);
        }
    }

    /**
     * config has to be initialised from config.ini before the overload reads IsHandleUpdateAPK and
     * the network flag; onActivityResult calls this again, so the file is reread each time.
     */
    public void checkApkUpdate(Context p_context) {
        InputStream is = this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(is);

        checkApkUpdate(p_context, new ValueCallback<Integer>() {
            @Override
            public void onReceiveValue(Integer integer) {
                // Any value other than 1 closes the activity without starting the engine.
                if (integer.intValue() == 1) {
                    initEngine();
                } else {
                    finish();
                }
            }
        });
    }


    /**
     * Nothing happens before initData has created mNativeAdvanceAd; a loaded ad reaches
     * mINativeAdData only through the listener set in initData.
     */
    public void loadAd() {
        if (mNativeAdvanceAd != null) {
            mNativeAdvanceAd.loadAd();
        }
    }

    /**
     * Container of the native ad currently shown; kept static so the next showAd and onPause can
     * hide it.
     */
    private static NativeAdvanceContainer nativeAdvanceContainer;
    public void showAd() {
        // Hides the previous ad before a new layout is inflated; the old layout stays attached,
        // only invisible.
        if (nativeAdvanceContainer != null) {
            nativeAdvanceContainer.setVisibility(View.GONE);
        }
        // A fresh layout is inflated on every call, so each shown ad gets its own views.
        relativeLayout = (RelativeLayout) MainActivity.mActivity.getLayoutInflater().inflate(R.layout.activity_native, null);//可以自定义的view
        ImageView imgIv = relativeLayout.findViewById(R.id.img_iv);// 大图
        ImageView logoIv = relativeLayout.findViewById(R.id.logo_iv);// logo
        Button btn = relativeLayout.findViewById(R.id.click_bn);// 跳转点击区域
        TextView titleTv =  relativeLayout.findViewById(R.id.title_tv);// 标题
        TextView descTv =  relativeLayout.findViewById(R.id.desc_tv);// 描述
        ImageView closeImg =  relativeLayout.findViewById(R.id.close_iv);// 关闭按钮

        nativeAdvanceContainer = relativeLayout.findViewById(R.id.native_ad_container); // AdContainer布局，应用整个view
        // Without valid ad data nothing is attached, and the layout just inflated is not used.
        if (mINativeAdData != null && mINativeAdData.isAdValid()) {// 判断广告有效性
            // Only the first image file is shown.
            if (mINativeAdData.getImgFiles() != null && mINativeAdData.getImgFiles().size() > 0) {
                showImage(mINativeAdData.getImgFiles().get(0).getUrl(), imgIv);
            }
            if (mINativeAdData.getLogoFile() != null) {
                showImage(mINativeAdData.getLogoFile().getUrl(), logoIv);
            }
            // 广告标题
            mAQuery.id(titleTv).text(mINativeAdData.getTitle()!=null?mINativeAdData.getTitle() : "");
            // 广告描述
            mAQuery.id(descTv).text(mINativeAdData.getDesc()!=null?mINativeAdData.getDesc() : "");
            // Closing hides the container through the static field, which points to this layout
            // until the next showAd replaces it.
            mAQuery.id(closeImg).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nativeAdvanceContainer.setVisibility(View.GONE);
                }
            });
            // 广告行为触发响应文本
            mAQuery.id(btn).text(mINativeAdData.getClickBnText() != null ? mINativeAdData.getClickBnText() : "");

            // 设置广告行为交互回调接口
            mINativeAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onClick() {
                    Log.e("Native", "onClick: ");
                }

                @Override
                public void onShow() {
                    Log.e("Native", "onShow: ");
                }


                @Override
                public void onError(int code, String msg) {
                    Log.e("Native", "onError: " + code + msg);
                }
            });

            // 设置可交互view
            List<View> interactView = new ArrayList<>();
            interactView.add(btn);
            interactView.add(nativeAdvanceContainer);
            // 将广告绑定到容器和可交互view
            mINativeAdData.bindToView(mActivity, nativeAdvanceContainer, interactView);

            // A fixed 1000 by 1000 pixel box centred on top of the current content, added beside
            // the game view instead of replacing it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(1000, 1000);
            layoutParams.gravity = Gravity.CENTER;
            this.mActivity.addContentView(relativeLayout,layoutParams);

        }
    }


    private void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    private void initData() {
        // A loaded video plays straight away because onAdSuccess calls playVideo, so loadVideo
        // alone leads to a video being shown.
        mRewardVideoAd = new RewardVideoAd(this, "YOUR_REWARD_VIDEO_POS_ID", new IRewardVideoAdListener() {
            @Override
            public void onAdSuccess() {
                Log.e(REWARD, "onAdSuccess: " );
                playVideo();
            }

            @Override
            public void onAdFailed(String p_strMsg) {
                Log.e(REWARD, "onAdFailed: "  + p_strMsg);
                Toast.makeText(mActivity, "暂无广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdFailed(int p_nErrCode, String p_strMsg) {
                Log.e(REWARD, "onAdFailed: "  + p_nErrCode + p_strMsg);
                Toast.makeText(mActivity, "暂无广告资源", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick(long l) {
                Log.e(REWARD, "onAdClick: " );
            }

            @Override
            public void onVideoPlayStart() {
                Log.e(REWARD, "onVideoPlayStart: " );
                Toast.makeText(mActivity, "视频播放完成后可领取奖励", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onVideoPlayComplete() {
                Log.e(REWARD, "onVideoPlayComplete: " );

                // The only place the reward reaches the game script; onReward itself only logs.
                ConchJNI.RunJS("currentOs.onRewardVideoSuccess()");
            }

            @Override
            public void onVideoPlayError(String p_strMsg) {
                Log.e(REWARD, "onVideoPlayError: " );
            }

            @Override
            public void onVideoPlayClose(long l) {
                Log.e(REWARD, "onVideoPlayClose: " );
            }

            @Override
            public void onLandingPageOpen() {
                Log.e(REWARD, "onLandingPageOpen: " );
            }

            @Override
            public void onLandingPageClose() {
                Log.e(REWARD, "onLandingPageClose: " );
            }

            @Override
            public void onReward(Object... objects) {
                Log.e(REWARD, "onReward: " );
            }
        });

        // Keeps just the first ad of a non-empty successful load; an empty list or a failure
        // leaves earlier data in place.
        mNativeAdvanceAd = new NativeAdvanceAd(mActivity, "YOUR_NATIVE_AD_POS_ID", new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> list) {
                if (list != null && list.size() > 0) {
                    mINativeAdData = list.get(0);
                    Log.e("initData", "onAdSuccess: 加载原生广告成功");
                }
            }

            @Override
            public void onAdFailed(int i, String s) {
            }
        });
    }


    /**
     * Waits up to 3000 ms for an ad; the listener from initData then plays it or shows a toast.
     */
    private void loadVideo() {
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder()
                .setFetchTimeout(3000)
                .build();
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    /**
     * Does nothing when the ad reports it is not ready.
     */
    private void playVideo() {
        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        }
    }

    /**
     * Runs on the main thread so it can touch views. Types 1 and 2 refresh and redraw the native
     * ad, types 3 and 4 load a reward video, and types 5 and 6 show the R.string.contant toast;
     * any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdEvent(AdEvent event) {
        switch (event.adType) {
            case 1:
            case 2:
                loadAd();
                showAd();
                break;
            case 3:
            case 4:
                loadVideo();
                break;
            case 5:
            case 6:
                Toast.makeText(mActivity, mActivity.getString(R.string.contant), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Only type 1 shows a toast with the event data; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventComing(MgEvent<String> event){
        if(event.getType() == 1){
            Toast.makeText(this,event.getData(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only AR_CHECK_UPDATE is handled, and the result code is ignored, so the whole update
        // check, including config loading, runs again whatever the user did in settings.
        switch(requestCode) {
            case AR_CHECK_UPDATE:
                checkApkUpdate(this);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The native ad is hidden when the activity pauses and is not shown again on resume; only
        // a new showAd brings one back.
        if (nativeAdvanceContainer != null) {
            nativeAdvanceContainer.setVisibility(View.GONE);
        }
        if (isLoad) {
            this.mPlugin.game_plugin_onPause();
        }
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad) {
            this.mPlugin.game_plugin_onResume();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mRewardVideoAd comes from initData in onCreate.
        mRewardVideoAd.destroyAd();
        if (isLoad) {
            this.mPlugin.game_plugin_onDestory();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // exit
            GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {
                public void exitGame() {
                    // CP调用SDK退出游戏
                    AppUtil.exitGameProcess(mActivity);
                }
            });
        }
        // Returns false for every key, so the system's default key handling still runs after the
        // SDK call.
        return false;
    }
}
