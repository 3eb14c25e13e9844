/*
 * Connects the time and content text views of one message row to its holder and returns an
 * Unbinder that clears them. The holder's constructor starts this by calling ButterKnife.bind with
 * each newly inflated row view.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SystemMessageActivity$SystemMessageViewHolder$$ViewBinder<T extends valreria.com.patient.SystemMessageActivity.SystemMessageViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Both ids must exist in the row layout. A missing view, or one of the wrong type, fails here
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.SystemMessageActivity.SystemMessageViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first call drops the target, so unbinding twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must mirror bind: each field set there is nulled here.
     */
    protected void unbind(T target) {
      target.mTime = null;
      target.mContent = null;
    }
  }
}
