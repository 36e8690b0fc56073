// Stand-in for TapTap's anti-addiction SDK result callback.
package com.tapsdk.antiaddictionui;

public interface Callback {
    void onSuccess(Object data);

    void onError(Throwable e);
}
