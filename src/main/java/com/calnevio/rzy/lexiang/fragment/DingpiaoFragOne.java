/*
 * Runs a ticket booking form: it loads the available price tiers for the selected area and shows
 * up to nine price buttons in three rows of three. It lets the user pick one tier and a quantity,
 * and validates the buyer's details. It then looks up the device's public IP in the background,
 * posts the order, and starts WeChat Pay with a signed request built from the server's reply. The
 * booking state is held in fields shared by the click handlers: areaFlag, danjia, total,
 * shengyuNum, maxBuy and isDiaopiao. initView must run before initData, because the price code
 * indexes the view lists that init fills.
 */
package com.calnevio.rzy.lexiang.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnevio.rzy.lexiang.R;
import com.calnevio.rzy.lexiang.bean.PiaojiaBean;
import com.calnevio.rzy.lexiang.utils.CommonUtils;
import com.calnevio.rzy.lexiang.utils.DialogProgressUtils;
import com.calnevio.rzy.lexiang.utils.MD5Util;
import com.calnevio.rzy.lexiang.utils.PhoneUtils;
import com.calnevio.rzy.lexiang.utils.ToastUtils;
import com.calnevio.rzy.lexiang.utils.UserHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every clickable view itself, so onClick tells clicks apart by view id rather than by a
 * separate listener for each view.
 */
public class DingpiaoFragOne extends BaseFragment implements View.OnClickListener {



    public EditText name;

    public EditText phone;

    public EditText shenfenzheng;

    public EditText num;

    public EditText address;

    private RelativeLayout rl1;

    private RelativeLayout rl2;
    private ImageView iv1;
    private ImageView iv2;

    private TextView chengdu;

    private TextView chongqing;

    private TextView dingpiao1;

    private TextView dingpiao2;

    private TextView dingpiao3;

    private TextView dingpiao4;

    private TextView dingpiao5;

    private TextView dingpiao6;

    private TextView dingpiao7;

    private TextView dingpiao8;

    private TextView dingpiao9;

    private TextView add;

    private TextView reduce;

    private TextView heji;

    private TextView queding;

    private LinearLayout ll_dingpiao1;

    private LinearLayout ll_dingpiao2;

    private LinearLayout ll_dingpiao3;

    private LinearLayout ll_shengyu1;

    private LinearLayout ll_shengyu2;
    private LinearLayout ll_shengyu3;

    private TextView shengyu1;

    private TextView shengyu2;

    private TextView shengyu3;

    private TextView shengyu4;

    private TextView shengyu5;

    private TextView shengyu6;

    private TextView shengyu7;

    private TextView shengyu8;

    private TextView shengyu9;

    /**
     * Number of tickets chosen. The plus, minus and tier handlers keep it matched with the text of
     * num, and it is posted as the order quantity.
     */
    private int total = 0;

    //票价
    private double danjia = 0;

    //成都～->1 重庆～->2
    private String areaFlag = "1";

    //快递方式 寄～->1 不寄～->0
    private String kuaidiFlag = "1";

    private TextView nofind;

    /**
     * Nine price buttons in layout order. Index i shows piaojiaList entry i, and choicTickt(i)
     * selects it.
     */
    private List<TextView> dingpiaoList = new ArrayList<>();

    /**
     * Remaining-count labels, parallel to dingpiaoList by index.
     */
    private List<TextView> shengyuList = new ArrayList<>();

    //成都剩余票价
    private List<PiaojiaBean> chengduList = new ArrayList<>();
    //重庆剩余票价
    private List<PiaojiaBean> chongqingList = new ArrayList<>();
    //剩余票价数据源
    private List<PiaojiaBean> piaojiaList = new ArrayList<>();

    // 重庆票价是否尚未加载 减少网络访问
    private boolean isFirst = true;

    //最大购买某票价
    private int maxBuy = 0;

    /**
     * Created in initView and used only to send the PayReq once an order succeeds.
     */
    private IWXAPI msgApi;

    final UMSocialService umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");

    private String ip = "1";

    //单笔订单最大金额
    private int MaxMoney = 3000;

    /**
     * Remaining tickets for the selected tier, parsed in choicTickt. It is forced to 0 when the
     * area has no tiers, which pins the quantity at 0.
     */
    private int shengyuNum;

    private TextView shuoming;

    private TextView tv_xiaoji;

    private TextView tv_fangshi1;

    private TextView tv_fangshi2;

    /**
     * Inflates the layout, creates the WeChat API handle and binds every view. This must come
     * before initData, since setPrice reads the nine-entry lists built in init.
     */
    @Override
    public View initView() {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.frag_dingpiao_one,null);
        msgApi = WXAPIFactory.createWXAPI(getContext(), "WX_APP_ID");
        init(view);
        return view;
    }

    /**
     * Loads tiers for the default area "1". changeHeji(0, 0) shows "0.0" as the total until a tier
     * is picked.
     */
    @Override
    public void initData() {
        getPrice();
        changeHeji(danjia,total);
    }

    /**
     * Redraws the price grid from the cached list of the current area. Tiers are not refetched
     * here, so getPrice must already have filled chengduList or chongqingList.
     */
    private void setPrice(){
        initPrice();
        if(areaFlag.equals("1")){
            piaojiaList.clear();
            piaojiaList.addAll(chengduList);
        }else{
            piaojiaList.clear();
            piaojiaList.addAll(chongqingList);
        }
        // Debug logging of the shown list, both cached lists and the tier count.
        Log.e("Dingpiao","piaojia===>"+piaojiaList.toString());
        Log.e("Dingpiao","chengdu===>"+chengduList.toString());
        Log.e("Dingpiao","chongqing===>"+chongqingList.toString());
        Log.e("Dingpiao","size==>"+piaojiaList.size());
        // One button per tier, in server order. Row two is revealed when index 3 is reached and
        // row three at index 6, so five tiers show rows one and two with buttons 0 to 4 filled in.
        if(piaojiaList.size()!=0){
                for(int i = 0 ; i < piaojiaList.size();i++){
                     ll_dingpiao1.setVisibility(View.VISIBLE);
                     dingpiaoList.get(i).setVisibility(View.VISIBLE);
                     dingpiaoList.get(i).setText(piaojiaList.get(i).getUnit());
                     dingpiaoList.get(i).setEnabled(true);
                     shengyuList.get(i).setText("剩余票数"+piaojiaList.get(i).getTotal());
                    if(i==3){
                        ll_dingpiao2.setVisibility(View.VISIBLE);
                    }
                    if(i==6){
                        ll_dingpiao3.setVisibility(View.VISIBLE);
                    }
                }
            // Provisional cap while no tier is selected; choicTickt replaces it with MaxMoney
            // divided by the chosen price.
            maxBuy = 2;
        }else{
            nofind.setVisibility(View.VISIBLE);
            shengyuNum = 0;
            maxBuy = 0;
            danjia = 0;
            total = 0;
            num.setText("0");
        }
    }

    /**
     * Returns the grid to a blank state before it is redrawn. Buttons are disabled as well as
     * hidden, so a tier from the other area cannot be clicked. The first row is INVISIBLE rather
     * than GONE, so it keeps its space.
     */
    private void initPrice() {
        ll_shengyu1.setVisibility(View.GONE);
        ll_shengyu2.setVisibility(View.GONE);
        ll_shengyu3.setVisibility(View.GONE);
        ll_dingpiao1.setVisibility(View.INVISIBLE);
        ll_dingpiao2.setVisibility(View.GONE);
        ll_dingpiao3.setVisibility(View.GONE);
        nofind.setVisibility(View.INVISIBLE);
        for(int i = 0;i<9;i++){
            dingpiaoList.get(i).setVisibility(View.INVISIBLE);
            dingpiaoList.get(i).setEnabled(false);
            dingpiaoList.get(i).setBackgroundResource(R.drawable.juxing_biankuang);
            shengyuList.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches tiers for areaFlag with a 10000 ms HttpUtils timeout. The area is captured in a
     * final local, so a reply lands in the list of the area that was requested even if the user
     * switches area before it arrives.
     */
    private void getPrice(){
        final String area = areaFlag;
        HttpUtils httpUtils =new HttpUtils(10000);
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/index.php/Weixin/App/ticketavailableall/area/" + areaFlag, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject =new JSONObject(responseInfo.result);
                    // Only status 1 adds tiers. Any other status leaves the cache unchanged, and
                    // setPrice then shows the not-found text if that area's list is empty.
                    if(jsonObject.getInt("status") == 1){
                        JSONArray jsonArray = jsonObject.getJSONArray("tickets");
                        for(int i = 0;i<jsonArray.length();i++){
                            JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                            PiaojiaBean piaojiaBean = new PiaojiaBean();
                            piaojiaBean.setId(jsonObjectItem.getString("id"));
                            piaojiaBean.setArea(jsonObjectItem.getString("area"));
                            piaojiaBean.setTotal(jsonObjectItem.getString("total"));
                            piaojiaBean.setUnit(jsonObjectItem.getString("unit"));
                            // Appends to the per-area cache. Chongqing is fetched only once
                            // (guarded by isFirst), so its list is filled a single time.
                            if(area.equals("1")){
                                chengduList.add(piaojiaBean);
                            }else{
                                chongqingList.add(piaojiaBean);
                            }
                        }
                    }
                    // Redraws for the current areaFlag. A parse error skips this, and the grid
                    // stays as it was.
                    setPrice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed Chongqing load re-arms isFirst, so the next tap on Chongqing fetches
                // again instead of reusing an empty cache.
                if(area.equals("2")){
                    isFirst = true;
                }
                // Still redraws, so an area with no cached tiers shows the not-found text
                // alongside the toast.
                setPrice();
                ToastUtils.ToastMessage(activity,"网络异常");
            }
        });
    }

    /**
     * Dispatches every click by view id. The delivery choice, area switch, tier pick, quantity
     * change and submit all update the shared booking fields.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The box and its label both select delivery "1". The two highlights are swapped so
            // that exactly one option looks selected.
            case R.id.frag_dingpiao_one_fangshi1:
                rl1.setBackgroundResource(R.drawable.circle_back_dingpiao1);
                rl2.setBackgroundResource(R.drawable.circle_back_dingpiao2);
                iv1.setImageResource(R.mipmap.ic_true_baise);
                iv2.setImageResource(R.mipmap.ic_true_heise);
                kuaidiFlag = "1";
                break;
            case R.id.frag_dingpiao_one_tv_fangshi1:
                rl1.setBackgroundResource(R.drawable.circle_back_dingpiao1);
                rl2.setBackgroundResource(R.drawable.circle_back_dingpiao2);
                iv1.setImageResource(R.mipmap.ic_true_baise);
                iv2.setImageResource(R.mipmap.ic_true_heise);
                kuaidiFlag = "1";
                break;
            // The second box and its label select delivery "0", with the highlights mirrored.
            case R.id.frag_dingpiao_one_fangshi2:
                rl2.setBackgroundResource(R.drawable.circle_back_dingpiao1);
                rl1.setBackgroundResource(R.drawable.circle_back_dingpiao2);
                iv2.setImageResource(R.mipmap.ic_true_baise);
                iv1.setImageResource(R.mipmap.ic_true_heise);
                kuaidiFlag = "0";
                break;
            case R.id.frag_dingpiao_one_tv_fangshi2:
                rl2.setBackgroundResource(R.drawable.circle_back_dingpiao1);
                rl1.setBackgroundResource(R.drawable.circle_back_dingpiao2);
                iv2.setImageResource(R.mipmap.ic_true_baise);
                iv1.setImageResource(R.mipmap.ic_true_heise);
                kuaidiFlag = "0";
                break;
            // Switching area clears isDiaopiao, so a tier picked in the other area cannot be
            // submitted until one is picked again.
            case R.id.act_qiusai_dingpiao_chengdu:
                chengdu.setBackgroundResource(R.drawable.juxing_biankuang2);
                chongqing.setBackgroundResource(R.drawable.juxing_biankuang);
                isDiaopiao = false;
                areaFlag = "1";
                setPrice();
                break;
            case R.id.act_qiusai_dingpiao_chongqing:
                chongqing.setBackgroundResource(R.drawable.juxing_biankuang2);
                chengdu.setBackgroundResource(R.drawable.juxing_biankuang);
                isDiaopiao = false;
                areaFlag = "2";
                // Chongqing is fetched on its first selection only; later taps redraw from
                // chongqingList.
                if(isFirst){
                    isFirst= false;
                    getPrice();
                }else{
                    setPrice();
                }
                break;
            // Buttons 1 to 9 map to positions 0 to 8 in piaojiaList.
            case R.id.act_qiusai_dingpiao_1:
                choicTickt(0);
                break;
            case R.id.act_qiusai_dingpiao_2:
                choicTickt(1);
                break;
            case R.id.act_qiusai_dingpiao_3:
                choicTickt(2);
                break;
            case R.id.act_qiusai_dingpiao_4:
                choicTickt(3);
                break;
            case R.id.act_qiusai_dingpiao_5:
                choicTickt(4);
                break;
            case R.id.act_qiusai_dingpiao_6:
                choicTickt(5);
                break;
            case R.id.act_qiusai_dingpiao_7:
                choicTickt(6);
                break;
            case R.id.act_qiusai_dingpiao_8:
                choicTickt(7);
                break;
            case R.id.act_qiusai_dingpiao_9:
                choicTickt(8);
                break;
            case R.id.act_qiusai_dingpiao_jian:

                // Decrements but never below 0. When the selected tier has no tickets left, the
                // quantity is forced to 0.
                if(shengyuNum>=1){
                    if(total>=1){
                        total--;
                        num.setText(""+total);
                    }else{
                        total=0;
                        num.setText(""+total);
                    }
                }else{
                    total=0;
                    num.setText(""+total);
                }
                changeHeji(danjia,total);
                break;
            case R.id.act_qiusai_dingpiao_jia:
                // Raises the quantity up to the smaller of maxBuy and shengyuNum. At a price of
                // 500, maxBuy is 6; with 4 tickets left the count stops at 4. At a price of 1000,
                // maxBuy is 3; with 10 left it stops at 3. The else branches also pull a larger
                // count down to the cap.
                if (maxBuy<=shengyuNum){
                    if(total<maxBuy){
                        total++;
                        num.setText(""+total);
                    }else{
                        total=maxBuy;
                        num.setText(""+total);
                    }
                }else{
                    if (total<shengyuNum){
                        total++;
                        num.setText(""+total);
                    }else{
                        total=shengyuNum;
                        num.setText(""+total);
                    }
                }
                changeHeji(danjia,total);
                break;
            // Checks run in this order and stop at the first failure, which gets focus and an
            // error. The order is: name, phone, ID number, trimmed address, tier chosen, and a
            // quantity text other than "0".
            case R.id.act_qiusai_dingpiao_queding:
                if(name.getText().toString().isEmpty()){
                    name.requestFocus();
                    name.setError("姓名不能为空");
                }else if(!PhoneUtils.isMobileNO(phone.getText().toString())){
                    phone.requestFocus();
                    phone.setError("请输入正确的手机号码");
                }else if(!PhoneUtils.personIdValidation(shenfenzheng.getText().toString())){
                    shenfenzheng.requestFocus();
                    shenfenzheng.setError("请输入正确的身份证号码");
                }else if(address.getText().toString().trim().equals("")){
                    address.requestFocus();
                    address.setError("地址不能为空");
                }else if(!isDiaopiao){
                    ToastUtils.ToastMessage(getContext(),"还未选择票价");
                }else if(num.getText().toString().equals("0")){
                    ToastUtils.ToastMessage(getContext(),"票数不能为0");
                }
                else{
                    // 获取IP后提交订单并发起微信支付
                   DialogProgressUtils.setMsg(getContext(),"正在预订");
                   new MyTask().execute();
                }
                break;
        }
    }

    /**
     * Looks up the public IP off the main thread in doInBackground. onPostExecute then runs on the
     * UI thread, posts the order with that IP and hands a successful reply to WeChat Pay.
     */
    class MyTask extends AsyncTask<Void, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(final String s) {
            HttpUtils httpUtils = new HttpUtils(10000);
            RequestParams params = new RequestParams();
            params.addBodyParameter("truename",name.getText().toString());
            params.addBodyParameter("mobile",phone.getText().toString());
            params.addBodyParameter("card",shenfenzheng.getText().toString());
            params.addBodyParameter("area",areaFlag);
            // Sends the price as a double string, such as "380.0". "prices" is taken from the
            // displayed total, so it equals total times danjia as changeHeji formatted it.
            params.addBodyParameter("unit",""+danjia);
            params.addBodyParameter("num",""+total);
            params.addBodyParameter("uid", UserHelper.read(getContext()).getUserid());
            params.addBodyParameter("address",address.getText().toString());
            params.addBodyParameter("isexpress",kuaidiFlag);
            params.addBodyParameter("prices",heji.getText().toString());
            params.addBodyParameter("ip",s);
            Log.e("Dingpiao","ip===>"+s);
            Log.e("Dingpiao","timestamp===>"+CommonUtils.getTime());
            httpUtils.send(HttpRequest.HttpMethod.POST, "https://shop.example/index.php/Weixin/App/ticketonline", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    DialogProgressUtils.close();
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        Log.e("Dingpiao",responseInfo.result);
                        // On status 1, info.wechat holds the prepay data used both for the request
                        // and for its signature.
                        if(jsonObject.getInt("status")==1){
                            JSONObject child = jsonObject.getJSONObject("info").getJSONObject("wechat");
                            String prepayid=child.getString( "prepay_id" );
                            String noncestr=child.getString( "nonce_str" );
                            // Timestamp in seconds. The same value goes into req.timeStamp and
                            // into getSign, so the signed string matches what is sent.
                            long timestamp = System.currentTimeMillis()/1000;
                            PayReq req = new PayReq();
                            req.appId			= "WX_APP_ID";
                            req.partnerId		= "WX_PARTNER_ID";
                            req.prepayId		= prepayid;
                            req.packageValue	= "Sign=WXPay";
                            req.nonceStr		= noncestr;
                            req.timeStamp		= String.valueOf(timestamp);
                            req.sign			= getSign(child,timestamp);
                            // The app is registered with the WeChat API before the payment request
                            // is sent.
                            msgApi.registerApp("WX_APP_ID");
                            msgApi.sendReq(req);
                        }else{
                            ToastUtils.ToastMessage(getContext(),"生成订单失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // Closes the dialog on a network failure so the form can be used again.
                    DialogProgressUtils.close();
                    ToastUtils.ToastMessage(getContext(),"网络异常");
                }
            });
            super.onPostExecute( s );
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Every failure path leaves IP as an empty string rather than null, so onPostExecute
            // always receives a string.
            String IP = "";
            try {
                String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
                URL url = new URL(address);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setUseCaches(false);
                // Reads the body only on HTTP 200, joining all lines before parsing them as JSON.
                if (connection.getResponseCode()==HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder retJSON=new StringBuilder();
                    while (true) {
                        String tmpString = reader.readLine();
                        if (tmpString == null) {
                            break;
                        }
                        retJSON.append((tmpString + "\n"));
                    }
                    JSONObject jsonObject = new JSONObject(retJSON.toString());
                    // A "code" of "0" means the lookup succeeded, and the address is read from
                    // data.ip.
                    if(jsonObject.getString("code").equals("0")){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        IP = jsonObject1.getString("ip");
                        Log.e("Dingpiao", "您的IP地址是：" + IP);
                    }else{
                        IP = "";
                        Log.e("提示", "IP接口异常，无法获取IP地址！");
                    }
                }else{
                    IP = "";
                    Log.e("提示", "网络连接异常，无法获取IP地址！");
                }
            }catch(Exception e){
                IP = "";
                Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
            }
            Log.e("Dingpiao","IP====>"+IP);
            return IP;
        }
    }

    /**
     * Builds the payment signature: the params are joined as key=value pairs in ascending key
     * order (appid, noncestr, package, partnerid, prepayid, timestamp). The key parameter is
     * appended, then the MD5 is taken in upper case. appid, noncestr, partnerid and prepayid come
     * from the server's wechat object, package is fixed and timestamp is the caller's.
     */
    @SuppressLint("DefaultLocale")
    public String getSign(JSONObject json,long timestamp) throws JSONException {
        StringBuffer sb = new StringBuffer();
        sb.append("appid=").append(json.getString("appid")).append("&noncestr=").append(json.getString( "nonce_str" )).append("&package=")
                .append("Sign=WXPay").append("&partnerid=").append(json.getString( "mch_id" )).append("&prepayid=").
                append(json.getString("prepay_id")).append("&timestamp=").append(String.valueOf(timestamp));
        String str = new String(sb);
        String stringSignTemp =  str+"&key=WX_API_KEY";
        String sign = MD5Util.MD5(stringSignTemp).toUpperCase();
        return sign;
    }

    /**
     * Selects a tier. It shows only the remaining-count row that holds the position (0 to 2 row
     * one, 3 to 5 row two, 6 to 8 row three; for example, 4 shows row two). It highlights that
     * button and loads its count and price. The tier's total and unit strings must be numeric, or
     * parsing throws.
     */
    private void choicTickt(int postion){
        // 隐藏所有剩余票数行
        ll_shengyu1.setVisibility(View.GONE);
        ll_shengyu2.setVisibility(View.GONE);
        ll_shengyu3.setVisibility(View.GONE);
        // 全部置为不可见
        for(int i = 0;i<9;i++){
            shengyuList.get(i).setVisibility(View.INVISIBLE);
            dingpiaoList.get(i).setBackgroundResource(R.drawable.juxing_biankuang);
        }

        if(postion<3&&postion>=0){
            ll_shengyu1.setVisibility(View.VISIBLE);
        }
        if(postion>=3&&postion<=5){
            ll_shengyu2.setVisibility(View.VISIBLE);
        }
        if(postion>=6){
            ll_shengyu3.setVisibility(View.VISIBLE);
        }

        //票价选中状态
        shengyuList.get(postion).setVisibility(View.VISIBLE);
        dingpiaoList.get(postion).setBackgroundResource(R.drawable.juxing_biankuang2);
        shengyuNum = Integer.parseInt(piaojiaList.get(postion).getTotal());
        danjia = Double.parseDouble(piaojiaList.get(postion).getUnit());
        // Refreshes the total with the new price before any clamp; the clamp below refreshes it
        // again.
        changeHeji(danjia,total);
        // Enables submit, which checks this flag.
        isDiaopiao = true;
        // Caps the count so an order stays within MaxMoney: 3000 / 380.0 is 7.89, which the cast
        // truncates to 7. A price of 0 gives Infinity, which the cast turns into
        // Integer.MAX_VALUE, leaving only shengyuNum as the limit.
        maxBuy = (int) (MaxMoney / danjia);
        // Pulls the current count down to the new tier's cap. With 7 tickets chosen, picking a
        // tier priced 1000 (cap 3) sets the count to 3.
        if(total>maxBuy){
            total = maxBuy;
            num.setText(""+maxBuy);
            changeHeji(danjia,maxBuy);
        }
        Log.e("Dingpiao",""+maxBuy);
    }

    /**
     * Writes the product as a double string: 3 tickets at 380.0 show "1140.0". This text is later
     * posted as "prices".
     */
    private void changeHeji(double danjia,int shuliang){
        heji.setText(""+shuliang*danjia);
    }

    /**
     * Binds the views, then builds the two nine-entry lists and attaches this fragment as the
     * click listener.
     */
    private void init(View view){
        String s="1.预订票用户请于2016年9月24日-9月27日,早9:00-晚18:00至（公司地址）现场补齐尾款后取票;";
        // The notice text goes through CommonUtils.ToSBC before it is shown.
        String s1=CommonUtils.ToSBC(s);
        shuoming = (TextView) view.findViewById(R.id.act_dingpiao_shuoming);
        shuoming.setText(s1);
        name = (EditText) view.findViewById(R.id.frag_dingpiao_one_et_name);
        phone = (EditText) view.findViewById(R.id.frag_dingpiao_one_et_phone);
        shenfenzheng = (EditText) view.findViewById(R.id.frag_dingpiao_one_et_shenfenzheng);
        num = (EditText) view.findViewById(R.id.act_qiusai_dingpiao_num);
        address = (EditText) view.findViewById(R.id.frag_dingpiao_one_et_address);

        rl1 = (RelativeLayout) view.findViewById(R.id.frag_dingpiao_one_fangshi1);
        rl2 = (RelativeLayout) view.findViewById(R.id.frag_dingpiao_one_fangshi2);

        iv1 = (ImageView) view.findViewById(R.id.frag_dingpiao_one_fangshi1_iv);
        iv2 = (ImageView) view.findViewById(R.id.frag_dingpiao_one_fangshi2_iv);

        chengdu = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_chengdu);
        chongqing = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_chongqing);

        dingpiao1 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_1);
        dingpiao2 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_2);
        dingpiao3 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_3);
        dingpiao4 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_4);
        dingpiao5 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_5);
        dingpiao6 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_6);
        dingpiao7 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_7);
        dingpiao8 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_8);
        dingpiao9 = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_9);

        shengyu1 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu1);
        shengyu2 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu2);
        shengyu3 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu3);
        shengyu4 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu4);
        shengyu5 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu5);
        shengyu6 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu6);
        shengyu7 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu7);
        shengyu8 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu8);
        shengyu9 = (TextView) view.findViewById(R.id.frag_dingpiao_one_shengyu9);

        add = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_jia);
        reduce = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_jian);
        heji = (TextView) view.findViewById(R.id.frag_dingpiao_one_tv_heji);
        queding = (TextView) view.findViewById(R.id.act_qiusai_dingpiao_queding);

        ll_dingpiao1 = (LinearLayout) view.findViewById(R.id.frag_dingpiao_one_dingpiao_ll1);
        ll_dingpiao2 = (LinearLayout) view.findViewById(R.id.frag_dingpiao_one_dingpiao_ll2);
        ll_dingpiao3 = (LinearLayout) view.findViewById(R.id.frag_dingpiao_one_dingpiao_ll3);

        ll_shengyu1 = (LinearLayout) view.findViewById(R.id.frag_dingpiao_one_ll1);
        ll_shengyu2 = (LinearLayout) view.findViewById(R.id.frag_dingpiao_one_ll2);
        ll_shengyu3 = (LinearLayout) view.findViewById(R.id.frag_dingpiao_one_ll3);

        nofind = (TextView) view.findViewById(R.id.frag_dingpiao_one_nofind);
        tv_xiaoji = (TextView) view.findViewById(R.id.frag_dingpiao_one_tv_xiaoji);
        tv_fangshi1 = (TextView) view.findViewById(R.id.frag_dingpiao_one_tv_fangshi1);
        tv_fangshi2 = (TextView) view.findViewById(R.id.frag_dingpiao_one_tv_fangshi2);

        chengdu.setOnClickListener(this);
        chongqing.setOnClickListener(this);

        // The order of these adds sets the index mapping that setPrice, initPrice and choicTickt
        // rely on: dingpiao1 is position 0 and dingpiao9 is position 8.
        dingpiaoList.add(dingpiao1);
        dingpiaoList.add(dingpiao2);
        dingpiaoList.add(dingpiao3);
        dingpiaoList.add(dingpiao4);
        dingpiaoList.add(dingpiao5);
        dingpiaoList.add(dingpiao6);
        dingpiaoList.add(dingpiao7);
        dingpiaoList.add(dingpiao8);
        dingpiaoList.add(dingpiao9);

        shengyuList.add(shengyu1);
        shengyuList.add(shengyu2);
        shengyuList.add(shengyu3);
        shengyuList.add(shengyu4);
        shengyuList.add(shengyu5);
        shengyuList.add(shengyu6);
        shengyuList.add(shengyu7);
        shengyuList.add(shengyu8);
        shengyuList.add(shengyu9);

        // All nine price buttons share the one listener, and onClick maps each id to its position.
        for(int i = 0;i<9;i++){
            dingpiaoList.get(i).setOnClickListener(this);
        }
        queding.setOnClickListener(this);
        reduce.setOnClickListener(this);
        add.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        tv_fangshi1.setOnClickListener(this);
        tv_fangshi2.setOnClickListener(this);

    }
    /**
     * True once a tier is picked; an area switch sets it back to false.
     */
    private boolean isDiaopiao = false;
}
