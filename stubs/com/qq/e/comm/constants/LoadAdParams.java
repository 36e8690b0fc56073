// Stand-in for Tencent's ad SDK load parameters. The stand-in ad has no server to send the extra
// data to, so it is not kept.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    public void setDevExtra(Map<String, String> devExtra) {
    }
}
