/*
 * Wraps the anti-addiction UI kit behind static methods and turns its asynchronous callbacks into
 * state that callers poll. init must run first: it builds the config, registers one callback that
 * records the latest code and extras and calls enterGame or leaveGame on the kit, and then sets
 * the flag that startup, checkPayLimit, enterGame, leaveGame and logout check. startup and logout
 * clear the recorded callback state, and getStatus, getLastCallbackCode and
 * getLastCallbackExtrasJson read it back. checkPayLimit resets a pay-limit status that its own
 * callback later fills in for the three pay-limit getters.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.tapsdk.antiaddiction.Config;
import com.tapsdk.antiaddiction.entities.response.CheckPayResult;
import com.tapsdk.antiaddictionui.AntiAddictionUICallback;
import com.tapsdk.antiaddictionui.AntiAddictionUIKit;
import com.tapsdk.antiaddictionui.Callback;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AntiAddictionService {

    private static final String TAG = "AntiAddiction";
    /**
     * Set only at the end of init; while false, the guarded methods return without touching the
     * kit.
     */
    private static boolean initialized = false;
    /**
     * The Activity from the first init call, later passed to startupWithTapTap and checkPayLimit.
     */
    private static Activity activity;

    // 状态（来自回调）
    private static int lastCallbackCode = -1;
    /**
     * Replaced by each callback's map, or by a new empty map when the callback passes null, so
     * this field is never null for clear() and isEmpty().
     */
    private static Map<String, Object> lastCallbackExtras = new HashMap<>();

    // 支付限制（异步结果）
    private static int payLimitStatus = -1; // -1=未检查, 否则为 result.status（true=1, false=0）
    /**
     * checkPayLimit does not clear these and onError leaves them unchanged, so they hold the text
     * of the latest successful check, empty until one arrives.
     */
    private static String payLimitTitle = "";
    private static String payLimitDescription = "";

    // === 状态码常量 ===
    public static final int CODE_LOGIN_SUCCESS = 500;
    /**
     * Codes compared with the callback's code: getStatus maps each to one STATUS_ string, and the
     * callback in init calls enterGame for CODE_LOGIN_SUCCESS and leaveGame for five others.
     */
    public static final int CODE_SWITCH_ACCOUNT = 1001;
    public static final int CODE_EXITED = 1000;
    public static final int CODE_PERIOD_RESTRICT = 1030;
    public static final int CODE_DURATION_LIMIT = 1050;
    public static final int CODE_AGE_LIMIT = 1100;
    public static final int CODE_NETWORK_ERROR = 1200;
    public static final int CODE_REAL_NAME_STOP = 9002;

    // === 状态类型字符串常量 ===
    public static final String STATUS_VERIFIED = "verified";
    /**
     * getStatus returns STATUS_NONE both for -1, meaning nothing recorded since startup or logout,
     * and for any code not listed above.
     */
    public static final String STATUS_SWITCH_ACCOUNT = "switchAccount";
    public static final String STATUS_EXITED = "exited";
    public static final String STATUS_TIME_LIMIT = "timeLimit";
    public static final String STATUS_CURFEW = "curfew";
    public static final String STATUS_AGE_LIMIT = "ageLimit";
    public static final String STATUS_NETWORK_ERROR = "networkError";
    public static final String STATUS_REAL_NAME_STOP = "realNameStop";
    public static final String STATUS_NONE = "none";

    // ============================================================
    // 初始化
    // ============================================================

    /**
     * 初始化防沉迷模块。
     */
    public static void init(Activity act) {
        // A repeated call only logs, so the first Activity, config and callback stay in place.
        if (initialized) {
            Log.w(TAG, "Already initialized");
            return;
        }

        activity = act;

        Config config = new Config.Builder()
                .withClientId("YOUR_CLIENT_ID")
                .showSwitchAccount(false)
                .useAgeRange(true)
                .build();

        AntiAddictionUIKit.init(activity, config);

        // Each callback first stores its code and extras for the polling getters, then reacts;
        // codes such as CODE_AGE_LIMIT or CODE_NETWORK_ERROR are only recorded and trigger no kit
        // call.
        AntiAddictionUIKit.setAntiAddictionCallback(new AntiAddictionUICallback() {
            @Override
            public void onCallback(int code, Map extras) {
                Log.d(TAG, "onCallback code=" + code + " extras=" + extras);
                lastCallbackCode = code;
                lastCallbackExtras = extras != null ? extras : new HashMap<>();

                switch (code) {
                    case CODE_LOGIN_SUCCESS:
                        AntiAddictionUIKit.enterGame();
                        break;
                    case CODE_PERIOD_RESTRICT:
                    case CODE_DURATION_LIMIT:
                    case CODE_REAL_NAME_STOP:
                    case CODE_EXITED:
                    case CODE_SWITCH_ACCOUNT:
                        AntiAddictionUIKit.leaveGame();
                        break;
                    default:
                        break;
                }
            }
        });

        // Set only after the callback is registered, so no guarded method reaches the kit before a
        // result receiver exists.
        initialized = true;
        Log.d(TAG, "Initialized with clientId=YOUR_CLIENT_ID");
    }

    /**
     * startup — 登录后启动防沉迷。
     * @param userIdentifier 原始玩家标识，超过 160 字符时自动转为 MD5
     */
    public static void startup(String userIdentifier) {
        // Without init there is no Activity and no callback, so startup stops after logging.
        if (!initialized) {
            Log.e(TAG, "Not initialized — call init() first");
            return;
        }

        // Identifiers longer than 160 characters become the 32-character hex MD5, so a
        // 200-character id shrinks to 32 characters; exactly 160 characters is kept as is.
        if (userIdentifier.length() > 160) {
            userIdentifier = md5(userIdentifier);
        }

        Log.d(TAG, "startup userIdentifier=" + userIdentifier);
        // 重置上次回调状态
        lastCallbackCode = -1;
        // Together with the code reset above, getStatus returns STATUS_NONE and the extras JSON is
        // {} until the new session's first callback.
        lastCallbackExtras.clear();
        AntiAddictionUIKit.startupWithTapTap(activity, userIdentifier);
    }

    /**
     * 检查支付限制。异步回调，将支付权限结果保存到静态变量。
     * 后续在 getPayLimitStatus()/getPayLimitTitle()/getPayLimitDescription() 中查询。
     */
    public static void checkPayLimit(long amount) {
        // Returns silently before init, leaving payLimitStatus at its previous value.
        if (!initialized) return;

        Log.d(TAG, "checkPayLimit amount=" + amount);
        // Reset to -1 so a poller can tell a pending check from the result of an earlier one.
        payLimitStatus = -1; // reset to unknown

        AntiAddictionUIKit.checkPayLimit(activity, amount, new Callback() {
            @Override
            public void onSuccess(Object data) {
                CheckPayResult result = (CheckPayResult) data;
                // true maps to 1 and false to 0; a null title or description is stored as an empty
                // string.
                payLimitStatus = result.status ? 1 : 0;
                payLimitTitle = result.title != null ? result.title : "";
                payLimitDescription = result.description != null ? result.description : "";
                Log.d(TAG, "checkPayLimit result status=" + result.status);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "checkPayLimit error: " + e.getMessage());
                // An error is stored as 0, the same as a false status, so the status alone cannot
                // tell the two apart.
                payLimitStatus = 0;
            }
        });
    }

    /**
     * -1 while a check is pending or none has run since startup of the app, otherwise 1 or 0.
     */
    public static int getPayLimitStatus() {
        return payLimitStatus;
    }

    public static String getPayLimitTitle() {
        return payLimitTitle;
    }

    public static String getPayLimitDescription() {
        return payLimitDescription;
    }

    /**
     * Manual counterpart of the enterGame call the callback makes on CODE_LOGIN_SUCCESS; does
     * nothing before init.
     */
    public static void enterGame() {
        if (!initialized) return;
        Log.d(TAG, "enterGame");
        AntiAddictionUIKit.enterGame();
    }

    public static void leaveGame() {
        if (!initialized) return;
        Log.d(TAG, "leaveGame");
        AntiAddictionUIKit.leaveGame();
    }

    /**
     * Clears the recorded callback state like startup does, but leaves the pay-limit fields
     * untouched.
     */
    public static void logout() {
        if (!initialized) return;
        Log.d(TAG, "logout");
        AntiAddictionUIKit.logout();
        // 重置状态
        lastCallbackCode = -1;
        lastCallbackExtras.clear();
    }

    // ============================================================
    // 状态查询
    // ============================================================

    /**
     * 根据最近一次回调码返回状态字符串。
     */
    public static String getStatus() {
        // The names cross here: code 1030, CODE_PERIOD_RESTRICT, gives "curfew", while
        // CODE_DURATION_LIMIT gives "timeLimit".
        switch (lastCallbackCode) {
            case CODE_LOGIN_SUCCESS:
                return STATUS_VERIFIED;
            case CODE_SWITCH_ACCOUNT:
                return STATUS_SWITCH_ACCOUNT;
            case CODE_EXITED:
                return STATUS_EXITED;
            case CODE_PERIOD_RESTRICT:
                return STATUS_CURFEW;
            case CODE_DURATION_LIMIT:
                return STATUS_TIME_LIMIT;
            case CODE_AGE_LIMIT:
                return STATUS_AGE_LIMIT;
            case CODE_NETWORK_ERROR:
                return STATUS_NETWORK_ERROR;
            case CODE_REAL_NAME_STOP:
                return STATUS_REAL_NAME_STOP;
            default:
                return STATUS_NONE;
        }
    }

    public static int getLastCallbackCode() {
        return lastCallbackCode;
    }

    /**
     * 将 extras 序列化为 JSON 字符串（简单键值对，不使用 Gson）。
     */
    public static String getLastCallbackExtrasJson() {
        // Every value is written as a JSON string through String.valueOf, and keys and values are
        // escaped. For example, key a with Integer 1 gives {"a":"1"}. Entry order follows the
        // map's iteration order.
        if (lastCallbackExtras.isEmpty()) return "{}";

        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> entry : lastCallbackExtras.entrySet()) {
            // A comma precedes every entry except the first; a null value passes through
            // String.valueOf as the text null, giving "null" in quotes.
            if (!first) sb.append(",");
            sb.append(JSONObject.quote(entry.getKey())).append(":")
              .append(JSONObject.quote(String.valueOf(entry.getValue())));
            first = false;
        }
        sb.append("}");
        return sb.toString();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    // ============================================================
    // Helper
    // ============================================================

    private static String md5(String input) {
        try {
            // Each of the 16 digest bytes is written as two lowercase hex digits, a negative byte
            // such as -1 becoming ff, for 32 characters in all.
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, which on Android is UTF-8.
            byte[] digest = md.digest(input.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // On failure the input comes back unchanged, so startup then passes the long
            // identifier on.
            Log.e(TAG, "MD5 not available", e);
            return input; // fallback to raw if MD5 fails
        }
    }
}
