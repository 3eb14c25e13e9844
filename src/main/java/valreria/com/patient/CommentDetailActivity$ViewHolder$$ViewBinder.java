/*
 * Binds the single reply TextView of one list row into a ViewHolder and returns an unbinder that
 * clears it again, following the same bind-then-unbind contract as the activity binder but for one
 * field.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class CommentDetailActivity$ViewHolder$$ViewBinder<T extends valreria.com.patient.CommentDetailActivity.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // The lookup runs inside the row view passed as source, so each ViewHolder gets the TextView
    // of its own row.
    view = finder.findRequiredView(source, R.id.child_comment, "field 'mChildComment'");
    target.mChildComment = finder.castView(view, R.id.child_comment, "field 'mChildComment'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.CommentDetailActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // target is nulled after the first unbind, so a repeat call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mChildComment = null;
    }
  }
}
