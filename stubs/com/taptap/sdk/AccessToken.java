// Stand-in for the TapTap login SDK's access token: the members the project reads.
package com.taptap.sdk;

public class AccessToken {
    public final String kid;
    public final String mac_key;

    AccessToken(String kid, String macKey) {
        this.kid = kid;
        this.mac_key = macKey;
    }
}
