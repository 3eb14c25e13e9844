/*
 * Binds the login screen's views into its fields and clears them again. bind looks up nine views
 * by id, each one required, casts each to its field's type and returns an InnerUnbinder that holds
 * the activity. Calling unbind on that object nulls the same nine fields, so the views are no
 * longer referenced.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from the overridable createUnbinder hook and is returned only after all
    // nine fields are set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted field name goes
    // into that error, so binding stops at the first missing id.
    view = finder.findRequiredView(source, R.id.back, "field 'mBackIv'");
    target.mBackIv = finder.castView(view, R.id.back, "field 'mBackIv'");
    view = finder.findRequiredView(source, R.id.user_id, "field 'mUserId'");
    target.mUserId = finder.castView(view, R.id.user_id, "field 'mUserId'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'mGetCode'");
    target.mGetCode = finder.castView(view, R.id.get_code, "field 'mGetCode'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.weixin_login, "field 'mWeixinLogin'");
    target.mWeixinLogin = finder.castView(view, R.id.weixin_login, "field 'mWeixinLogin'");
    view = finder.findRequiredView(source, R.id.qq_login, "field 'mQqLogin'");
    target.mQqLogin = finder.castView(view, R.id.qq_login, "field 'mQqLogin'");
    view = finder.findRequiredView(source, R.id.weibo_login, "field 'mWeiboLogin'");
    target.mWeiboLogin = finder.castView(view, R.id.weibo_login, "field 'mWeiboLogin'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds target already null and throws, so each unbinder clears its fields
      // exactly once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null the same fields that bind assigned; a field added to bind but not here stays
     * referenced after unbind.
     */
    protected void unbind(T target) {
      target.mBackIv = null;
      target.mUserId = null;
      target.mPassword = null;
      target.mGetCode = null;
      target.mLogin = null;
      target.mWeixinLogin = null;
      target.mQqLogin = null;
      target.mWeiboLogin = null;
      target.mScrollView = null;
    }
  }
}
