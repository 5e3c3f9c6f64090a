/*
 * Shows a consent dialog whose text carries two tappable links that open system activities for
 * privacy and ad-identifier settings. Confirming stores 1 under Constants.SP_PROTOCOL_KEY in the
 * Constants.SP_PROTOCOL_NAME preferences, dismisses the dialog, then calls agree on the callback.
 * Cancelling dismisses and calls cancel without storing anything. mCallback is read at click time
 * and may be null, in which case only the dismissal and storage happen.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igame.njby.lfzdmnq.nearme.gamecenter.R;

import demo.util.Constants;

import java.util.List;

public class ProtocolDialog extends Dialog {
    /**
     * Intent actions opened by the two links, each first checked by startActivity for a matching
     * activity.
     */
    private static final String ACTION_SIMPLE_PRIVACY = "com.huawei.hms.ppskit.ACTION" +
            ".SIMPLE_PRIVACY";
    private static final String ACTION_OAID_SETTING = "com.huawei.hms.action.OAID_SETTING";
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleTv;
    private TextView protocolTv;
    private LayoutInflater inflater;
    private Context mContext;
    private ProtocolDialogCallback mCallback;

    public ProtocolDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    public void setCallback(ProtocolDialogCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView for the window feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 获取Dialog布局
        inflater = LayoutInflater.from(mContext);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_protocol,
                null);
        setContentView(linearLayout);


        // 初始化标题
        titleTv = findViewById(R.id.uniform_dialog_title);
        titleTv.setText(mContext.getString(R.string.protocol_title));

        // 初始化协议内容
        protocolTv = findViewById(R.id.protocol_center_content);
        // protocolTv must be looked up first, because initClickableSpan writes the span text into
        // it.
        initClickableSpan();

        // 初始化按键区
        initButtonBar(linearLayout);
    }

    private void initButtonBar(LinearLayout parent) {
        confirmButton = parent.findViewById(R.id.base_okBtn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = mContext.getSharedPreferences(Constants.SP_PROTOCOL_NAME,
                        Activity.MODE_PRIVATE);
                // commit writes synchronously, so the value 1 under SP_PROTOCOL_KEY is stored
                // before dismiss and the callback run.
                preferences.edit().putInt(Constants.SP_PROTOCOL_KEY, 1).commit();
                dismiss();
                if (mCallback != null) {
                    mCallback.agree();
                }
            }
        });

        cancelButton = parent.findViewById(R.id.base_cancelBtn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so a caller that checks the consent flag will show the dialog
                // again next time.
                dismiss();
                if (mCallback != null) {
                    mCallback.cancel();
                }
            }
        });
    }

    private void initClickableSpan() {
        // Replaced below: LinkMovementMethod extends ScrollingMovementMethod, so the final setting
        // still scrolls the text and also makes the spans tappable.
        protocolTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        String val = mContext.getString(R.string.protocol_content_text);
        SpannableStringBuilder spanStr = new SpannableStringBuilder(val);
        String privacyLink = mContext.getString(R.string.protocol_privacy_link);
        // The link text must occur inside the content text; indexOf returns -1 otherwise and
        // setSpan rejects the negative range. Example: a 4-character link found at 10 gives the
        // span 10 to 14.
        int privacyStart = val.indexOf(privacyLink);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ACTION_SIMPLE_PRIVACY);
            }
        }, privacyStart, privacyStart + privacyLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String settingLink = mContext.getString(R.string.protocol_setting_link);
        int settingStart = val.indexOf(settingLink);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(ACTION_OAID_SETTING);
            }
        }, settingStart, settingStart + settingLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTv.setText(spanStr);
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The intent is checked against every installed activity before it is pinned to one package;
     * if nothing resolves, an alert is shown instead, and a null PackageManager leads to no action
     * at all.
     */
    private void startActivity(String action) {
        Intent intent = new Intent(action);
        //检测调用intent的activity是否存在
        PackageManager packageManager = mContext.getPackageManager();
        if (packageManager != null) {
            List<ResolveInfo> resolveInfoList =
                    packageManager.queryIntentActivities(intent, 0);
            if (!resolveInfoList.isEmpty()) {
                intent.setPackage("com.huawei.hwid");
                mContext.startActivity(intent);
            } else {
                addAlertView();
            }
        }
    }

    /**
     * Alert with a title, an empty message and one confirm button whose null listener just closes
     * it.
     */
    private void addAlertView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.alert_title));
        builder.setMessage("");
        builder.setPositiveButton(mContext.getString(R.string.alert_confirm), null);
        builder.show();
    }

    /**
     * agree runs after the consent flag is committed and the dialog dismissed; cancel runs after
     * dismissal only.
     */
    public interface ProtocolDialogCallback {
        void agree();
        void cancel();
    }
}
