/*
 * Stand-in for the game center's sign-in service, which is not rebuilt here. The signed-in account
 * is what a run or a test gives with setAccount (a token or an ssoid, and a verified age); with
 * neither, doLogin fails. Calls are logged under the tag GameCenterSDK with what they were given.
 */
package com.nearme.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.model.biz.ReqUserInfoParam;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public class GameCenterSDK {
    private static final String TAG = "GameCenterSDK";
    public static final int CODE_NOT_SIGNED_IN = 1010;
    private static final GameCenterSDK sInstance = new GameCenterSDK();
    private String mToken;
    private String mSsoid;
    private int mAge;

    public static GameCenterSDK getInstance() {
        return sInstance;
    }

    public void setAccount(String token, String ssoid, int age) {
        this.mToken = token;
        this.mSsoid = ssoid;
        this.mAge = age;
    }

    private boolean signedIn(ApiCallback callback) {
        if (mToken == null && mSsoid == null) {
            callback.onFailure("not signed in", CODE_NOT_SIGNED_IN);
            return false;
        }
        return true;
    }

    public void doLogin(Context context, ApiCallback callback) {
        Log.i(TAG, "doLogin");
        if (signedIn(callback)) {
            callback.onSuccess("login success");
        }
    }

    public void doGetTokenAndSsoid(ApiCallback callback) {
        Log.i(TAG, "doGetTokenAndSsoid");
        if (signedIn(callback)) {
            callback.onSuccess(accountJson());
        }
    }

    public void doGetUserInfo(ReqUserInfoParam param, ApiCallback callback) {
        Log.i(TAG, "doGetUserInfo token=" + param.getToken() + " ssoid=" + param.getSsoid());
        if (signedIn(callback)) {
            if (Objects.equals(param.getToken(), mToken) && Objects.equals(param.getSsoid(), mSsoid)) {
                callback.onSuccess(accountJson());
            } else {
                callback.onFailure("token or ssoid is not the account's", CODE_NOT_SIGNED_IN);
            }
        }
    }

    public void doGetVerifiedInfo(ApiCallback callback) {
        Log.i(TAG, "doGetVerifiedInfo");
        if (signedIn(callback)) {
            callback.onSuccess(String.valueOf(mAge));
        }
    }

    private String accountJson() {
        try {
            // put leaves out a key whose value is null
            return new JSONObject().put("token", mToken).put("ssoid", mSsoid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void onExit(Activity activity, GameExitCallback callback) {
        Log.i(TAG, "onExit");
        callback.exitGame();
    }
}
