/*
 * Connects the back button, empty-list tip and list of the tag list screen to the activity's
 * fields, and returns an Unbinder that clears them again.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class TagMoreActivity$$ViewBinder<T extends valreria.com.patient.TagMoreActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup fails with the quoted field name if the id is missing from source or the view
    // has the wrong type, so a layout mismatch shows up at once.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.no_article_tip, "field 'mNoArticleTip'");
    target.mNoArticleTip = finder.castView(view, R.id.no_article_tip, "field 'mNoArticleTip'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply an InnerUnbinder that also clears its own extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.TagMoreActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // unbind drops its target after the first call, so calling it again throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must mirror bind: the three fields set there are nulled here, and a field added to bind
     * needs a line here too.
     */
    protected void unbind(T target) {
      target.mBack = null;
      target.mNoArticleTip = null;
      target.mListView = null;
    }
  }
}
