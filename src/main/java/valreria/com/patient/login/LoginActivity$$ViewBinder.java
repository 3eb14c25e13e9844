/*
 * Wires LoginActivity's five view fields from a layout source and returns an object that clears
 * them again. bind looks up each id with findRequiredView, casts the view to the field's type and
 * assigns it. The returned InnerUnbinder keeps the target until unbind is called, then nulls those
 * same fields and drops its reference, so a second unbind throws.
 */
package valreria.com.patient.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import valreria.com.patient.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {


    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup, but it is only handed back once all five
        // views were found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // findRequiredView fails with the quoted field name in its message when the id is absent,
        // so a layout without this view stops binding here.
        view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.close, "field 'mClose'");

        view = finder.findRequiredView(source, R.id.qq_login, "field 'mQqLogin'");
        target.mQqLogin = finder.castView(view, R.id.qq_login, "field 'mQqLogin'");

        view = finder.findRequiredView(source, R.id.weixin_login, "field 'mWeixinLogin'");
        target.mWeixinLogin = finder.castView(view, R.id.weixin_login, "field 'mWeixinLogin'");

        view = finder.findRequiredView(source, R.id.weibo_login, "field 'mWeiboLogin'");
        target.mWeiboLogin = finder.castView(view, R.id.weibo_login, "field 'mWeiboLogin'");

        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        return unbinder;
    }

    /**
     * Kept as a separate method so a subclass can return its own InnerUnbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        //调用内部类 unbinder
        return new InnerUnbinder<T>(target);
    }

    /**
     * 定义一个解绑View方法的类
     */
    protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A null target marks an unbinder that has already run.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Clearing the reference lets the activity be collected even if the unbinder is still
            // held.
            target = null;
        }

        protected void unbind(T target) {
            target.mClose = null;
            target.mQqLogin = null;
            target.mWeixinLogin = null;
            target.mWeiboLogin = null;
            target.mContent = null;

        }
    }
}
