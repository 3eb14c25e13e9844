/*
 * Binds the type label and title text of one suggestion row into a SearchActivity.SimViewHolder.
 * The returned unbinder nulls both fields once and throws on a repeated call.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$SimViewHolder$$ViewBinder<T extends valreria.com.patient.SearchActivity.SimViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    // Both ids are required. A row layout lacking either one fails at bind time, naming the field.
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.SearchActivity.SimViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the two fields that bind() set.
     */
    protected void unbind(T target) {
      target.type = null;
      target.title = null;
    }
  }
}
