/*
 * Lists the current user's orders. initWidget binds the layout, creates one BitmapUtils for the
 * activity and sends a GET to the myorders endpoint with the stored user id. On status 1, each
 * element of the orders array becomes an OrderBean with every field kept as a string. setData then
 * hands the filled list and the shared BitmapUtils to a MyOrderAdapter. A failed request shows a
 * toast and leaves the list unbound.
 */
package com.calnevio.rzy.lexiang.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.adapter.MyOrderAdapter;
import com.calnevio.rzy.lexiang.bean.OrderBean;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrder extends BaseActivity {

    private TextView title;
    private ListView lv;
    /**
     * Created once in initWidget and passed to the adapter, so all rows use this single image
     * loader instance.
     */
    private BitmapUtils utils;
    private MyOrderAdapter adapter;
    /**
     * Appended to by the success callback; the adapter built in setData reads this same list.
     */
    private List<OrderBean> list=new ArrayList<>();

    @Override
    public void initWidget() {
        setContentView(R.layout.act_gerezhongxin_my_dingdan);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的订单");
        utils=new BitmapUtils(this);
        lv=(ListView)findViewById(R.id.act_myorder_lv);
        getData();
    }

    private void getData() {
        HttpUtils httpUtils=new HttpUtils(10000);
        // The user id comes from the stored user record; a user id of 42, for example, gives
        // .../myorders/uid/42.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/index.php/Weixin/App/myorders/uid/"+UserHelper.read(this).getUserid(), new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject=new JSONObject(responseInfo.result);
                    int status = jsonObject.getInt("status");
                    // Only status 1 leads to parsing and binding; any other value leaves the list
                    // view without an adapter.
                    if (status==1){
                        JSONArray ordersArray=jsonObject.getJSONArray("orders");
                        for(int i=0;i<ordersArray.length();i++){
                            JSONObject ordersObj=ordersArray.getJSONObject(i);
                            OrderBean bean=new OrderBean();
                            // Prices, counts and flags such as pay_status and isexpress are stored
                            // as the raw JSON strings; no number conversion happens here. A
                            // missing key throws and skips setData for the whole response.
                            bean.setId(ordersObj.getString("id"));
                            bean.setTruename(ordersObj.getString("truename"));
                            bean.setMobile(ordersObj.getString("mobile"));
                            bean.setCard(ordersObj.getString("card"));
                            bean.setNumber(ordersObj.getString("number"));
                            bean.setUnit(ordersObj.getString("unit"));
                            bean.setPrice(ordersObj.getString("price"));
                            bean.setPay_orderid(ordersObj.getString("pay_orderid"));
                            bean.setBooktype(ordersObj.getString("booktype"));
                            bean.setPay_status(ordersObj.getString("pay_status"));
                            bean.setArea(ordersObj.getString("area"));
                            bean.setAddtime(ordersObj.getString("addtime"));
                            bean.setStatus(ordersObj.getString("status"));
                            bean.setBookprice(ordersObj.getString("bookprice"));
                            bean.setBook(ordersObj.getString("book"));
                            bean.setAddress(ordersObj.getString("address"));
                            bean.setIsexpress(ordersObj.getString("isexpress"));
                            list.add(bean);
                        }
                        setData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only shows the toast; getData is not called again.
                ToastUtils.ToastMessage(MyOrder.this,"网络异常");
            }
        });
    }
    private void setData() {
        // Argument order here is image loader, then list, then context, which differs from the
        // other adapters built in this package.
        adapter = new MyOrderAdapter(utils,list,this);
        lv.setAdapter(adapter);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
        }
    }
    /**
     * Calls onBackPressed so this handler behaves like the system back key.
     */
    public void back(View view){
        onBackPressed();
    }
}
