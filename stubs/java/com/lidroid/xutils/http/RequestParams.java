// Stand-in for xUtils 2's RequestParams: collects the form fields (a File makes the body multipart)
// in xUtils 3's RequestParams, which HttpUtils sends.
package com.lidroid.xutils.http;

import java.io.File;

public class RequestParams {

    private final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams();

    public void addBodyParameter(String name, String value) {
        params.addBodyParameter(name, value);
    }

    public void addBodyParameter(String name, File file) {
        params.setMultipart(true);
        params.addBodyParameter(name, file);
    }

    public org.xutils.http.RequestParams toXutils3() {
        return params;
    }
}
