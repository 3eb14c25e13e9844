/*
 * Fills and clears the view fields of one comment row holder. bind looks up the avatar, name,
 * time, text, reply area, divider, three child-comment lines and the "more" link inside the row
 * view passed as source, and stores them on the holder. The returned InnerUnbinder nulls those ten
 * fields once; a second unbind() throws IllegalStateException.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import valreria.com.patient.widget.PortraitView;

public class ArticleActivity$ViewHolder$$ViewBinder<T extends valreria.com.patient.ArticleActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The lookups search only source, the inflated item_comment row, so ids shared with the
    // activity layout, such as R.id.content and R.id.comment, find the row's own views.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.child_comment_divider_line, "field 'mChildDivider'");
    // mChildDivider is a plain View, so the found view is stored without a cast.
    target.mChildDivider = view;
    view = finder.findRequiredView(source, R.id.child_comment_1, "field 'mChild1'");
    target.mChild1 = finder.castView(view, R.id.child_comment_1, "field 'mChild1'");
    view = finder.findRequiredView(source, R.id.child_comment_2, "field 'mChild2'");
    target.mChild2 = finder.castView(view, R.id.child_comment_2, "field 'mChild2'");
    view = finder.findRequiredView(source, R.id.child_comment_3, "field 'mChild3'");
    target.mChild3 = finder.castView(view, R.id.child_comment_3, "field 'mChild3'");
    view = finder.findRequiredView(source, R.id.child_comment_more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.child_comment_more, "field 'mMore'");
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.ArticleActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against a double unbind, because target is nulled right after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the same ten fields that bind filled; the two lists must stay in step.
     */
    protected void unbind(T target) {
      target.mImage = null;
      target.mName = null;
      target.mTime = null;
      target.mContent = null;
      target.mComment = null;
      target.mChildDivider = null;
      target.mChild1 = null;
      target.mChild2 = null;
      target.mChild3 = null;
      target.mMore = null;
    }
  }
}
