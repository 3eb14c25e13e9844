/*
 * Binds the nine views of PayOrderActivity: the back button, the content area, the title, the
 * price, the two payment check marks, the pay button and the two payment rows. It also clears them
 * again. bind resolves each id as a required view, casts it to the field's type and returns an
 * unbinder tied to the activity. unbind nulls the same nine fields and forgets the activity.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class PayOrderActivity$$ViewBinder<T extends PayOrderActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each lookup fails during binding, quoting the field name, if the layout lacks the id or the
    // view has another type. A layout mismatch therefore surfaces at bind time rather than at
    // first use.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
    target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
    view = finder.findRequiredView(source, R.id.pay_type_wechat, "field 'mPayTypeWechat'");
    target.mPayTypeWechat = finder.castView(view, R.id.pay_type_wechat, "field 'mPayTypeWechat'");
    view = finder.findRequiredView(source, R.id.pay_type_alipay, "field 'mPayTypeAlipay'");
    target.mPayTypeAlipay = finder.castView(view, R.id.pay_type_alipay, "field 'mPayTypeAlipay'");
    view = finder.findRequiredView(source, R.id.pay, "field 'mPay'");
    target.mPay = finder.castView(view, R.id.pay, "field 'mPay'");
    view = finder.findRequiredView(source, R.id.weixin_bt, "field 'mWeixinBt'");
    target.mWeixinBt = finder.castView(view, R.id.weixin_bt, "field 'mWeixinBt'");
    view = finder.findRequiredView(source, R.id.zhifubao_bt, "field 'mZhifubaoBt'");
    target.mZhifubaoBt = finder.castView(view, R.id.zhifubao_bt, "field 'mZhifubaoBt'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PayOrderActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice is an error rather than a no-op, because the first call leaves target
      // null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field for field. A subclass override that skips this call leaves these nine
     * views held.
     */
    protected void unbind(T target) {
      target.mBack = null;
      target.mContent = null;
      target.mTitle = null;
      target.mMoney = null;
      target.mPayTypeWechat = null;
      target.mPayTypeAlipay = null;
      target.mPay = null;
      target.mWeixinBt = null;
      target.mZhifubaoBt = null;
    }
  }
}
