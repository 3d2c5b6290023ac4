/*
 * Shows a pay-method chooser dialog inflated from "layout_pay", with one panel for the ALIPAY and
 * WECHAT direct and QR payments and one for recharge-card entry with a face-value grid.
 * setSYSWPayParameter must be called before the view is created, because initView fills texts and
 * attaches listeners only when payParameter is set. One payType field is shared: the method radio
 * group writes a pay-type constant, the face-value grid and the card-type group write indexes, and
 * the pay buttons read it when clicked. Requests go through PayHttpUtils with this dialog as the
 * callback; code 1 opens VerifyDialog with the returned URL and closes this dialog, other codes
 * show the server message, and request errors go to SYSWPay's failure callback.
 */
package com.melmelia.sdk.p.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sdk.http.HttpResultCallback;
import com.melmelia.sdk.pay.SYSWPay;
import com.melmelia.sdk.pay.model.PayParameter;
import com.melmelia.sdk.p.resloader.ReflectResource;
import com.melmelia.sdk.pay.util.DialogUtils;
import com.melmelia.sdk.pay.util.DisplayHelper;
import com.melmelia.sdk.pay.util.LogUtils;
import com.melmelia.sdk.pay.util.PayHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式
 */
public class VerifyMethodDialog extends DialogFragment implements HttpResultCallback{

    /**
     * Pay-type codes passed to PayHttpUtils.startPay; the QR codes are chosen only through the
     * scan button.
     */
    private static final int ALIPAY = 0;
    private static final int ALIPAYQR = 1;
    private static final int WECHAT = 2;
    private static final int WECHATQR = 3;
    private static final int CMCC = 4;
    private static final int WCDMA = 5;
    private static final int CDMA = 6;
    Context mContext;
    ReflectResource resource;
    //支付方式
    int payType;
    int[] payTypeArray = {WECHAT,ALIPAYQR,CMCC,WECHATQR,7,8,9};
    PayParameter payParameter;
    private int dp10;
    private int screenHeight;
    private int screenWidth;
    private int statusHeight;
    //支付方式放在RadioGroup中
    private RadioGroup radioGroup;
    private ImageView closeView;
    //卡密充值
    private View cardPayView;
    private TextView cardAccountTv;
    private TextView cardAmountTv;
    private TextView cardQqTv;
    private TextView cardPayTv;
    private GridView cardGridView;
    EditText cardNumEt,cardPwdEt;
    DenominationAdapter adapter;
    RadioGroup cardRadioGroup;
    //面额
    int[] denominations = {10,20,30,50,100,200,300,500};
    int[] otherCardDenominations = {10,20,30,50,100,200,300};
    //支付宝、微信扫码、微信充值
    private View alipayWechatPayView;
    TextView alipayWechatPayTv;
    private TextView alipayWechatQrTv,alipayWechatAccountTv,alipayWechatAmountTv,alipayWechatQqTv;
    /**
     * Empty defaults keep setText from receiving null when the setters are never called.
     */
    private String qq = "";
    String qqUrl = "";
    private String rootUrl = "";
    int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        resource = ReflectResource.getInstance(mContext);
        dp10 = DisplayHelper.getInstance(mContext).dpToPx(10.0F);
        View view = resource.getLayoutView("layout_pay");
        // Clearing this flag lets the soft keyboard interact with the card number and password
        // fields inside the dialog window.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(resource.getDrawable("border_radius_gray"));
        getDialog().setCanceledOnTouchOutside(false);
        // Runs before the view is returned, so payParameter must already have been set.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        calculateDialogSize();
        super.onStart();
    }

    /**
     * Example in landscape with a 1920 x 1080 screen, statusHeight 72 and dp10 30: defaultHeight =
     * 1080, height = 1080 - 72 - 120 = 888 and width = (888 / 3) << 2 = 1184, a 4:3 window. In
     * portrait the same screen gives width 1080 - 120 = 960 and height (1920 - 72) / 2 = 924.
     */
    private void calculateDialogSize() {
        statusHeight = DisplayHelper.getInstance(mContext).getStatusBarHeight();
        screenHeight = DisplayHelper.getInstance(mContext).getScreenHeight();
        screenWidth = DisplayHelper.getInstance(mContext).getScreenWidth();
        int width,height;
        if(!DisplayHelper.isPortrait(mContext)){
            // The smaller side is taken as the height in case the reported height is the long
            // side.
            int defaultHeight = screenHeight>screenWidth?screenWidth:screenHeight;
            height = defaultHeight-statusHeight-(dp10<<2);
            width = (height/3)<<2;
        } else {
            width = screenWidth - (dp10 << 2);
            height = (screenHeight - statusHeight)/2;
        }
        LogUtils.debug("statusHeight is "+statusHeight+" screenHeight is "+screenHeight+" screenWidth is "+screenWidth+" height is "+height);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        calculateDialogSize();
    }

    public void setSYSWPayParameter(PayParameter payParameter) {
        // A null argument throws here at toString.
        LogUtils.debug("payParams is "+payParameter.toString());
        this.payParameter = payParameter;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    private void initView(View view) {
        LogUtils.debug("initView");
        // With no parameters the layout is returned with no texts and no listeners attached.
        if (payParameter != null) {
            findById(view);
            setAlipayWechatPayView();
            setCardPayView();
            initListener(view);
        }
    }

    /**
     * Every view is looked up by resource name; a view of another type throws ClassCastException
     * at its cast.
     */
    private void findById(View view) {
        //默认支付方式
        radioGroup = (RadioGroup) resource.getWidgetView(view, "id_payment_method_radiogroup");
        closeView = (ImageView) resource.getWidgetView(view, "id_payment_method_close");
        //卡密充值
        cardPayView = resource.getWidgetView(view, "rechargeable_card");
        //支付宝、微信扫码支付
        alipayWechatPayView = resource.getWidgetView(view, "alipay_wechat");
        alipayWechatAccountTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_account");
        alipayWechatAmountTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_amount");
        alipayWechatQqTv = (TextView) resource.getWidgetView(view, "id_alipy_wechat_qq");
        alipayWechatPayTv = (TextView) resource.getWidgetView(view, "id_alipay_wechat_payTv");
        alipayWechatQrTv = (TextView) resource.getWidgetView(view, "id_alipay_wechat_qrTv");
        //卡密充值控件
        cardAccountTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_account");
        cardAmountTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_type_amount");
        cardQqTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_qq");
        cardPayTv = (TextView) resource.getWidgetView(view, "id_rechargeable_card_recharge_now");
        cardGridView = (GridView) resource.getWidgetView(view, "id_rechargeable_card_gridView");
        cardNumEt = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardNum");
        cardPwdEt = (EditText) resource.getWidgetView(view, "id_rechargeable_card_cardPwd");
        cardRadioGroup = (RadioGroup) resource.getWidgetView(view, "id_rechargeable_card_type_radiogroup");
        resource.getWidgetView(view, "id_payment_method_phone").setVisibility(View.GONE);
    }

    private void initListener(View view) {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The listener is attached before the check call below, so the initial selection also runs
        // it and sets the panel, payType and texts.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LogUtils.debug("onCheckedChanged checkedId is "+checkedId);
                // Ids are resolved by name on each change and compared with the checked id; an
                // unmatched id changes nothing.
                if (checkedId == resource.getWidgetViewID("id_payment_method_alipay")) {
                    setViewVisibility(0);
                    payType = ALIPAY;
                    alipayWechatPayTv.setText("支付宝支付");
                    alipayWechatQqTv.setText(qq);
                } else if (checkedId == resource.getWidgetViewID("id_payment_method_wechat")) {
                    setViewVisibility(0);
                    payType = WECHAT;
                    alipayWechatPayTv.setText("微信支付");
                    alipayWechatQqTv.setText(qq);
                } else if (checkedId == resource.getWidgetViewID("id_payment_method_dimension_card")) {
                    setViewVisibility(1);
                    cardQqTv.setText(qq);
                    // The card option sets payType to 2, the same value as WECHAT, until a face
                    // value is picked in the grid.
                    payType = 2;
                }
            }
        });
        // Selects the ALIPAY option at start, which shows the direct-pay panel with payType
        // ALIPAY.
        radioGroup.check(resource.getWidgetViewID("id_payment_method_alipay"));
        RadioButton radioButton = (RadioButton) resource.getWidgetView(view,"id_payment_method_alipay");
        radioButton.setBackgroundColor(resource.getColor("pay_bt_bg"));
        setOnClickListener();
    }

    private void setOnClickListener() {
        //支付宝、微信支付按钮监听
        alipayWechatPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever payType holds at click time, so the last radio or grid choice
                // decides the request.
                pay(payType);
            }
        });
        //扫码支付
        alipayWechatQrTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps a direct type to its QR type, WECHAT to WECHATQR and ALIPAY to ALIPAYQR;
                // any other value sends nothing.
                if (payType == WECHAT) {
                    pay(WECHATQR);
                } else if (payType == ALIPAY) {
                    pay(ALIPAYQR);
                }
            }
        });
        //卡密充值
        cardPayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType holds the grid position last picked, so denominations[payType] is the
                // face value the player chose.
                String cardNum = cardNumEt.getText().toString();
                // An empty card number or password is only logged and the request is not sent.
                if (TextUtils.isEmpty(cardNum)) {
                    LogUtils.error("请输入卡号");
                    return;
                }
                String cardPwd = cardPwdEt.getText().toString();
                if (TextUtils.isEmpty(cardPwd)) {
                    LogUtils.error("请输入密码");
                    return;
                }
                // Example: picking grid position 3 sets payType to 3, and denominations[3] sends a
                // face value of 50.
                PayHttpUtils.requestCardCodeOrValue(payParameter,rootUrl, denominations[payType], cardNum, cardPwd, VerifyMethodDialog.this);
            }
        });
        alipayWechatQqTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showQqDialog(getActivity(), "1");
            }
        });
    }
    //0显示支付宝、微信界面，1显示卡密充值界面
    final void setViewVisibility(int position) {
        if (position==0){
            if (cardPayView.getVisibility() != View.GONE) {
                cardPayView.setVisibility(View.GONE);
            }
            if (alipayWechatPayView.getVisibility() != View.VISIBLE) {
                alipayWechatPayView.setVisibility(View.VISIBLE);
            }
        }else if (position==1){
            if (alipayWechatPayView.getVisibility() != View.GONE) {
                alipayWechatPayView.setVisibility(View.GONE);
            }
            if (cardPayView.getVisibility() != View.VISIBLE) {
                cardPayView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Fills the direct-pay panel from payParameter, with the QQ text as set when the view is
     * created.
     */
    private void setAlipayWechatPayView() {
        LogUtils.debug("setAlipayWechatPayView");
        alipayWechatAccountTv.setText("角色名:"+payParameter.getRoleName());
        alipayWechatAmountTv.setText("充值金额:"+payParameter.getAmount());
        alipayWechatQqTv.setText(qq);
        alipayWechatQrTv.setText("扫码支付");
        alipayWechatPayTv.setText("支付宝支付");
    }

    private void setCardPayView() {
        LogUtils.debug("setCardPayView");
        cardAccountTv.setText("角色名:"+payParameter.getRoleName());
        cardAmountTv.setText("充值金额:"+payParameter.getAmount());
        cardQqTv.setText(qq);
        cardPayTv.setText("立即充值");
        // The click listener reads the adapter field, so after the card type changes it marks the
        // selection in the new adapter.
        adapter = new DenominationAdapter(denominations,mContext);
        cardGridView.setAdapter(adapter);
        cardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                // The adapter stores the position first, and the grid is then redrawn to show the
                // highlight.
                adapter.notifyDataSetChanged();
                payType = position;
            }
        });
        cardRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The common card type uses the eight face values and sets payType 0; any other
                // type uses the seven-value list and sets payType 1.
                if (checkedId == resource.getWidgetViewID("id_rechargeable_card_type_common")) {
                    adapter = new DenominationAdapter(denominations, mContext);
                    payType = 0;
                } else {
                    adapter = new DenominationAdapter(otherCardDenominations, mContext);
                    payType = 1;
                }
                cardGridView.setAdapter(adapter);
            }
        });
    }

    /**
     * The parameter hides the field, so the scan button can send a QR type without changing the
     * stored payType.
     */
    final void pay(int payType) {
        LogUtils.info("status is "+status+" payType is "+payType);
        PayHttpUtils.startPay(payParameter,rootUrl,payType, this);
    }

    @Override
    public void onSuccessCall(JSONObject jsonObject) {
        LogUtils.info("请求成功");
        try {
            // Code 1 carries the verification page URL in data.url; a missing key throws
            // JSONException, which is logged, and the dialog stays open.
            if (1 == jsonObject.getInt("code")) {
                String url = jsonObject.getJSONObject("data").getString("url");
                // The order id comes from payParameter, so VerifyDialog's result check matches
                // this order.
                DialogUtils.showVerifyDialog(getActivity(), payParameter.getOrderId(), rootUrl, url);
                dismiss();
            }else{
                Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            LogUtils.error(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorCall(String errorMsg) {
        LogUtils.error(errorMsg);
        // The failure goes to SYSWPay's callback while this dialog stays open.
        SYSWPay.getCallback().onFailure();
    }

}
