/*
 * Binds the two views of a search-history row, the keyword text and the delete control, into a
 * SearchActivity.HisViewHolder, and clears them again through the returned unbinder. The unbinder
 * works only once.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$HisViewHolder$$ViewBinder<T extends valreria.com.patient.SearchActivity.HisViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.his_keyword, "field 'hisKeyword'");
    target.hisKeyword = finder.castView(view, R.id.his_keyword, "field 'hisKeyword'");
    view = finder.findRequiredView(source, R.id.his_delete, "field 'hisDelete'");
    // hisDelete is declared as a plain View, so the found view is assigned without a castView type
    // check.
    target.hisDelete = view;
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.SearchActivity.HisViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * After this call target is null, so a second unbind() throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.hisKeyword = null;
      target.hisDelete = null;
    }
  }
}
