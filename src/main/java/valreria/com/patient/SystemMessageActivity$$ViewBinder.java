/*
 * Connects the back button, title, list and empty-list tip of the system message screen to the
 * activity's fields by id. It returns an Unbinder that sets those fields back to null. bind needs
 * those views already present in source.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class SystemMessageActivity$$ViewBinder<T extends valreria.com.patient.SystemMessageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // If the id is missing, findRequiredView fails and names the quoted field. castView then
    // checks the view against the field's type, so a layout change breaks here instead of leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_article_tip, "field 'mNoArticleTip'");
    target.mNoArticleTip = finder.castView(view, R.id.no_article_tip, "field 'mNoArticleTip'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can return its own InnerUnbinder, one that also clears any
   * fields it adds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.SystemMessageActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first call target is null, so a second unbind throws instead of quietly doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same four fields that bind sets. Any field added to bind needs a matching line
     * here.
     */
    protected void unbind(T target) {
      target.mBack = null;
      target.mTitle = null;
      target.mListView = null;
      target.mNoArticleTip = null;
    }
  }
}
