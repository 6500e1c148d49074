// Stand-in for the WeChat SDK's IWXAPI: sendReq completes no payment and nothing calls back.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
