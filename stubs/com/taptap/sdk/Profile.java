// Stand-in for the TapTap login SDK's player profile: the members the project reads.
package com.taptap.sdk;

public class Profile {
    private final String openid;
    private final String avatar;

    Profile(String openid, String avatar) {
        this.openid = openid;
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOpenid() {
        return openid;
    }
}
