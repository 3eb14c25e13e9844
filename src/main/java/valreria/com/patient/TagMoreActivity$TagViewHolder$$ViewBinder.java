/*
 * Connects the type marker, title and divider of one tag row to its holder and returns an Unbinder
 * that nulls them.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TagMoreActivity$TagViewHolder$$ViewBinder<T extends valreria.com.patient.TagMoreActivity.TagViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.type, "field 'mType'");
    // mType is a plain View field, so the found view is stored with no cast. Only mTitle goes
    // through castView.
    target.mType = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    // mDivider is also a plain View, so it too skips the type check.
    target.mDivider = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.TagMoreActivity.TagViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The first unbind drops the target, so a second one throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the three fields bind set; any field added there must be nulled here as well.
     */
    protected void unbind(T target) {
      target.mType = null;
      target.mTitle = null;
      target.mDivider = null;
    }
  }
}
