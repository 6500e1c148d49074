// Stand-in for xUtils 2's HttpUtils (not served by any registry here): hands requests to xUtils 3,
// which delivers the answer on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.xutils.common.Callback;
import org.xutils.x;

public class HttpUtils {

    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        timeout = connTimeout;
    }

    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, new RequestParams(), callBack);
    }

    /**
     * xUtils 2's send returns an HttpHandler that can cancel the request; this stub returns
     * nothing, so a request once sent cannot be cancelled through it.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<String> callBack) {
        org.xutils.http.RequestParams request = params.toXutils3();
        request.setUri(url);
        request.setConnectTimeout(timeout);
        x.http().request(org.xutils.http.HttpMethod.valueOf(method.name()), request, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(new ResponseInfo<String>(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HttpException e = new HttpException(ex);
                callBack.onFailure(e, e.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
