// Stand-in for TapTap's anti-addiction SDK callback, which reports a code with its extras.
package com.tapsdk.antiaddictionui;

import java.util.Map;

public interface AntiAddictionUICallback {
    void onCallback(int code, Map extras);
}
