/*
 * Connects the ten row-view fields of MainActivity.ViewHolder to views inside one inflated list
 * row, and later clears them. The ViewHolder constructor passes its row view as source. bind
 * resolves each id in that row, casts the view and stores it on the holder. It then returns an
 * InnerUnbinder that nulls the same ten fields. Both row layouts, item_org_article and
 * item_mayo_article, go through this binder, so each must contain all ten ids.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$ViewHolder$$ViewBinder<T extends MainActivity.ViewHolder> implements ViewBinder<T> {
  /**
   * Every lookup is required. A row layout without, for example, R.id.read_num fails with an error
   * naming mReadNum, and the holder is never completed.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.like_num, "field 'mLikeNum'");
    target.mLikeNum = finder.castView(view, R.id.like_num, "field 'mLikeNum'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'mCommentNum'");
    target.mCommentNum = finder.castView(view, R.id.comment_num, "field 'mCommentNum'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mLikeImage = finder.castView(view, R.id.like_image, "field 'mLikeImage'");
    view = finder.findRequiredView(source, R.id.read_num, "field 'mReadNum'");
    target.mReadNum = finder.castView(view, R.id.read_num, "field 'mReadNum'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once. The first call nulls the fields and drops target, and a second call throws
     * IllegalStateException.
     */
    @Override  public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors the assignments in bind; keep both lists in step when a holder field is added.
     */
    protected void unbind(T target) {
      target.mLike = null;
      target.mImage = null;
      target.mLikeNum = null;
      target.mComment = null;
      target.mCommentNum = null;
      target.mContent = null;
      target.mTitle = null;
      target.mTime = null;
      target.mLikeImage = null;
      target.mReadNum = null;
    }
  }
}
