/*
 * Binds ShareActivity's eight view fields to layout views by resource id, and clears them again on
 * unbind. bind looks up each id with findRequiredView, which fails if the layout lacks the view,
 * casts it to the field's type and assigns it. bind then returns an unbinder that holds the
 * activity. unbind nulls every bound field and drops its reference to the activity, so a second
 * unbind call throws IllegalStateException instead of touching a released activity.
 */
package valreria.com.patient.share;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import valreria.com.patient.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup, but it is returned only if every required view is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.friend_lL, "field 'mFriendLL'");
    target.mFriendLL = finder.castView(view, R.id.friend_lL, "field 'mFriendLL'");
    view = finder.findRequiredView(source, R.id.circle_lL, "field 'mCircleLL'");
    target.mCircleLL = finder.castView(view, R.id.circle_lL, "field 'mCircleLL'");
    view = finder.findRequiredView(source, R.id.weibo_lL, "field 'mWeiboLL'");
    target.mWeiboLL = finder.castView(view, R.id.weibo_lL, "field 'mWeiboLL'");
    view = finder.findRequiredView(source, R.id.qq_lL, "field 'mQqLL'");
    target.mQqLL = finder.castView(view, R.id.qq_lL, "field 'mQqLL'");
    view = finder.findRequiredView(source, R.id.qq_zone_lL, "field 'mQqZoneLL'");
    target.mQqZoneLL = finder.castView(view, R.id.qq_zone_lL, "field 'mQqZoneLL'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.share_lL, "field 'mShareLL'");
    target.mShareLL = finder.castView(view, R.id.share_lL, "field 'mShareLL'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    return unbinder;
  }

  /**
   * A protected factory, so a subclass can return an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShareActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, and this check is what makes a repeated call
      // fail.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so the activity's views can be released.
     */
    protected void unbind(T target) {
      target.mFriendLL = null;
      target.mCircleLL = null;
      target.mWeiboLL = null;
      target.mQqLL = null;
      target.mQqZoneLL = null;
      target.mCancel = null;
      target.mShareLL = null;
      target.mContent = null;
    }
  }
}
