/*
 * Shows a non-cancelable consent dialog whose message carries three tappable links, and stores
 * acceptance in private SharedPreferences. buildMessage assembles the text and calls addLinkSpan
 * once per link; show wraps it in an AlertDialog that saves the agreed flag and runs the caller's
 * Runnable on 同意, or finishes the Activity on 不同意. hasAgreed reads back the same preference key,
 * which stays false until the positive button has been pressed.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class PrivacyDialog {

    private static final String URL_USER_AGREEMENT = "https://www.app.example/surveys/user_agreement.html";
    private static final String URL_PRIVACY        = "https://www.app.example/surveys/privacy.html";
    private static final String URL_THIRD_PARTY_SDK = "https://www.app.example/surveys/third_party_sdk.html";
    /**
     * Shared by hasAgreed and show; renaming either makes earlier agreements unreadable.
     */
    private static final String PREFS_NAME = "app_privacy_config";
    private static final String KEY_AGREED = "privacy_agreed";

    /** 为消息文本中的指定关键词添加可点击链接（带下划线和主题色）。 */
    private static void addLinkSpan(SpannableString spannable, String text,
                                    String linkText, String url, final Context context) {
        final int theme = 0xFF1976D2;
        // Only the first occurrence of linkText gets the link, and a missing linkText adds no span
        // at all.
        int start = text.indexOf(linkText);
        if (start < 0) return;
        // The end index is exclusive, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at
        // either edge out of the span.
        int end = start + linkText.length();

        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the URL with ACTION_VIEW from the Context passed in, which in show is the
                // Activity itself.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(theme), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** 构建对话框消息内容，包含 3 个可点击链接。 */
    private static SpannableString buildMessage(Context context) {
        String msg = "在您使用我们的服务前，请您务必审慎阅读，充分理解"
                + "《用户协议》、《隐私保护指引》、《第三方信息共享清单》。同时，"
                + "您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、"
                + "约定争议解决方式和司法管辖的条款。如您已详细阅读并同意，请点击「同意」开始使用我们的服务。";

        SpannableString spannable = new SpannableString(msg);

        // Each link text must appear verbatim in msg, brackets included, or addLinkSpan skips it
        // without error.
        addLinkSpan(spannable, msg, "《用户协议》", URL_USER_AGREEMENT, context);
        addLinkSpan(spannable, msg, "《隐私保护指引》", URL_PRIVACY, context);
        addLinkSpan(spannable, msg, "《第三方信息共享清单》", URL_THIRD_PARTY_SDK, context);

        return spannable;
    }

    /** 检查用户是否已经同意过隐私政策。 */
    public static boolean hasAgreed(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the key has never been written.
        return prefs.getBoolean(KEY_AGREED, false);
    }

    /**
     * 显示隐私政策对话框。
     * @param activity     当前 Activity
     * @param onAgreed     用户点击「同意」后回调（在主线程执行）
     */
    public static void show(final Activity activity, final Runnable onAgreed) {
        SpannableString message = buildMessage(activity);

        // setCancelable(false) stops back presses and outside taps from closing the dialog, so
        // only the two buttons dismiss it.
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle("隐私政策提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences prefs = activity.getSharedPreferences(
                                PREFS_NAME, Context.MODE_PRIVATE);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so a later hasAgreed already returns true.
                        prefs.edit().putBoolean(KEY_AGREED, true).apply();
                        dialog.dismiss();
                        // A null onAgreed is allowed; the flag is still saved.
                        if (onAgreed != null) {
                            onAgreed.run();
                        }
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining writes no flag, so hasAgreed stays false and the dialog
                        // appears again on the next show.
                        activity.finish();
                    }
                })
                .create();

        // The dialog builds its content view during show(), so the message TextView can be looked
        // up only after this call.
        dialog.show();

        // 设置 TextView 可点击
        TextView tv = dialog.findViewById(android.R.id.message);
        if (tv != null) {
            // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
