/*
 * Fills the eleven view fields of one BaseArticlePage.ViewHolder from a list row, and hands back
 * an unbinder that clears them. The ViewHolder constructor reaches bind through ButterKnife.bind
 * with the row view as source. Every id is required, so a row layout lacking one of them, or
 * holding a view of another type, fails at bind time. createUnbinder is the hook where a subclass
 * of this binder could supply an unbinder that clears more fields. mTarget is not bound here.
 */
package valreria.com.patient.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import valreria.com.patient.R;

public class BaseArticlePage$ViewHolder$$ViewBinder<T extends BaseArticlePage.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    // Each pair looks the view up by id, then casts it to the field's type; the quoted text names
    // the field in the error raised on a miss.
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
    view = finder.findRequiredView(source, R.id.article_type_image, "field 'mArticleTypeImage'");
    target.mArticleTypeImage = finder.castView(view, R.id.article_type_image, "field 'mArticleTypeImage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BaseArticlePage.ViewHolder> implements Unbinder {
    /**
     * Keeps the holder only until unbind, so the holder is not referenced after release.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target means unbind already ran; the holder is released only after its fields are
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * mTarget is left as it is; only the bound views are cleared.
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
      target.mArticleTypeImage = null;
    }
  }
}
