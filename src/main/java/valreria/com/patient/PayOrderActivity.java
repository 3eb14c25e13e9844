/*
 * Lets the user pay for one article with WeChat Pay or Alipay. The article comes from the
 * launching intent and supplies the title and price. Tapping a payment row sets mPayType. Tapping
 * pay starts a chain: reqOrderId fetches an order id for the article, then reqPayInfo fetches the
 * payment parameters for that order and the chosen method. It then either hands a request to the
 * WeChat app or runs the Alipay SDK on a worker thread, whose result returns through mHandler. A
 * successful Alipay result, or isPaySuccess found set on resume, ends the screen with result -1.
 */
package valreria.com.patient;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import valreria.com.patient.data.HmDataService;
import valreria.com.patient.data.entity.Article;
import valreria.com.patient.data.response.ArticleOrderResponse;
import valreria.com.patient.data.response.PayInfoResponse;
import valreria.com.patient.main.BaseAct;
import valreria.com.patient.utils.CommonUtils;
import valreria.com.patient.utils.PayResult;
import valreria.com.patient.utils.UiUtils;
import valreria.com.patient.widget.ProgressDialogFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class PayOrderActivity extends BaseAct implements View.OnClickListener {

  /**
   * Callers must put a Parcelable Article under this key, because initView reads its fields
   * directly.
   */
  public static final String EXTRA_ARTICLE = "article_article";

  /**
   * Message code for the Alipay result passed from the worker thread to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1;

  @BindView(R.id.back) ImageView mBack;
  @BindView(R.id.content) LinearLayout mContent;
  @BindView(R.id.title) TextView mTitle;
  @BindView(R.id.money) TextView mMoney;
  @BindView(R.id.pay_type_wechat) ImageView mPayTypeWechat;
  @BindView(R.id.pay_type_alipay) ImageView mPayTypeAlipay;
  @BindView(R.id.pay) Button mPay;
  @BindView(R.id.weixin_bt) LinearLayout mWeixinBt;
  @BindView(R.id.zhifubao_bt) LinearLayout mZhifubaoBt;

  private ProgressDialogFragment mProgressDialog;

  private Article mArticle;
  private int mPayType = 0; // 0-微信，1-支付宝
  /**
   * Public and static, so it can be set without a reference to this screen; onResume reads it and
   * clears it.
   */
  public static boolean isPaySuccess = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_order);
    ButterKnife.bind(this);

    mArticle = getIntent().getParcelableExtra(EXTRA_ARTICLE);
    initView();
    setListener();
  }

  private void setListener() {
    mBack.setOnClickListener(this);
    mWeixinBt.setOnClickListener(this);
    mZhifubaoBt.setOnClickListener(this);
    mPay.setOnClickListener(this);
  }

  private void reqOrderId() {
    // The dialog opened here stays up across both requests. reqPayInfo dismisses it when done, and
    // each error handler dismisses it on failure.
    mProgressDialog = UiUtils.showProgressDialog(this, "加载中...", mProgressDialog);
    HmDataService.getInstance()
        .getOrder(mArticle._id)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<ArticleOrderResponse>() {
          @Override public void call(ArticleOrderResponse orderRes) {
            if (orderRes != null) {
              // The payment method is read when the order id arrives, so a choice changed while
              // the request was running still takes effect.
              reqPayInfo(mPayType == 0 ? "wechat" : "alipay", orderRes.data._id);
            }
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            UiUtils.dealError(PayOrderActivity.this, throwable);
            mProgressDialog.dismiss();
          }
        });
  }

  private void reqPayInfo(String type, String orderId) {
    HmDataService.getInstance()
        .getPayInfo(type, orderId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<PayInfoResponse>() {
          @Override public void call(final PayInfoResponse payInfoResponse) {
            if (payInfoResponse != null) {
              // 0 goes to WeChat and 1 goes to Alipay; any other value only dismisses the dialog.
              switch (mPayType) {
                case 0: {
                  // The API object is registered with the app id before any request is sent. The
                  // PayReq fields are copied one for one from the server's wechat block.
                  IWXAPI api = WXAPIFactory.createWXAPI(App.getApp(), CommonUtils.getWechatID());
                  api.registerApp(CommonUtils.getWechatID());

                  PayReq req = new PayReq();
                  req.appId = payInfoResponse.data.wechat.appid;
                  req.partnerId = payInfoResponse.data.wechat.partnerid;
                  req.prepayId = payInfoResponse.data.wechat.prepayid;
                  req.nonceStr = payInfoResponse.data.wechat.noncestr;
                  req.timeStamp = payInfoResponse.data.wechat.timestamp;
                  req.packageValue = payInfoResponse.data.wechat.packageValue;
                  req.sign = payInfoResponse.data.wechat.sign;
                  // 微信客户端支持支付的最低 API 版本
                  boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
                  // If the installed WeChat app cannot pay, only a toast appears and the user can
                  // choose Alipay instead.
                  if (!isPaySupported) {
                    UiUtils.showToast("微信未安装，请选择其他支付方式");
                  } else {
                    api.sendReq(req);
                  }
                  break;
                }
                case 1: {
                  // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The
                  // result string is posted to mHandler, which was created with the activity on
                  // the main thread.
                  Runnable payRunnable = new Runnable() {
                    @Override public void run() {
                      // 构造PayTask 对象
                      PayTask alipay = new PayTask(PayOrderActivity.this);
                      // 调用支付接口，获取支付结果
                      String result = alipay.pay(payInfoResponse.data.alipay, true);

                      Message msg = new Message();
                      msg.what = SDK_PAY_FLAG;
                      msg.obj = result;
                      mHandler.sendMessage(msg);
                    }
                  };

                  Thread payThread = new Thread(payRunnable);
                  payThread.start();
                  break;
                }
              }
            }
            // Dismissed as soon as the payment is handed off, while the Alipay thread may still be
            // running.
            mProgressDialog.dismiss();
          }
        }, new Action1<Throwable>() {
          @Override public void call(Throwable throwable) {
            UiUtils.dealError(PayOrderActivity.this, throwable);
            mProgressDialog.dismiss();
          }
        });
  }

  /**
   * Parses the Alipay result string into a PayResult and reacts by status. Only success sets a
   * result and closes the screen; other statuses leave it open for another attempt.
   */
  @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
    @SuppressWarnings("unused") public void handleMessage(Message msg) {
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          PayResult payResult = new PayResult((String) msg.obj);
          String resultInfo = payResult.getResult();
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (TextUtils.equals(resultStatus, "9000")) {
            Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
            // -1 equals Activity.RESULT_OK, so the caller receives a success result.
            setResult(-1);
            finish();
          } else {
            // "8000"代表支付结果还在等待确认
            if (TextUtils.equals(resultStatus, "8000")) {
              Toast.makeText(PayOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
            } else {
              // 其他值判断为支付失败
              Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
          }
          break;
        }
      }
    }
  };

  private void initView() {
    mContent.setVisibility(View.VISIBLE);
    mTitle.setText(mArticle.title);
    mMoney.setText("¥ " + mArticle.price);
    mPay.setText("确认支付 ¥ " + mArticle.price);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back: {
        finish();
        break;
      }
      // Choosing a row sets mPayType and swaps the two check images, so one shows as selected and
      // the other as normal.
      case R.id.weixin_bt: {
        mPayType = 0;
        mPayTypeAlipay.setImageResource(R.drawable.select_normal);
        mPayTypeWechat.setImageResource(R.drawable.select_pressed);
        break;
      }
      case R.id.zhifubao_bt: {
        mPayType = 1;
        mPayTypeWechat.setImageResource(R.drawable.select_normal);
        mPayTypeAlipay.setImageResource(R.drawable.select_pressed);
        break;
      }
      case R.id.pay: {
        reqOrderId();
        break;
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // The flag is cleared before finishing; being static, it would otherwise close any later
    // payment screen on its first resume.
    if (isPaySuccess) {
      isPaySuccess = false;
      setResult(-1);
      finish();
    }
  }
}
