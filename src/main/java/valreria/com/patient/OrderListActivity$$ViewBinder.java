/*
 * Binds the three views of OrderListActivity from its layout and clears them again. bind looks up
 * each required view by id, casts it into the matching field of the target and returns an unbinder
 * holding that target. Calling unbind on that unbinder nulls the same fields, and a second call
 * throws.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class OrderListActivity$$ViewBinder<T extends OrderListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_article_tip, "field 'mNoArticleTip'");
    target.mNoArticleTip = finder.castView(view, R.id.no_article_tip, "field 'mNoArticleTip'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends OrderListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means the bindings were already released, so unbind works only once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind sets, so any field added to bind needs clearing here
     * too.
     */
    protected void unbind(T target) {
      target.mBack = null;
      target.mListView = null;
      target.mNoArticleTip = null;
    }
  }
}
