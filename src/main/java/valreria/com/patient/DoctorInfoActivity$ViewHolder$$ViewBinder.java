/*
 * Connects the ten view fields of a DoctorInfoActivity.ViewHolder to the views of one inflated
 * article row, and can disconnect them again. bind finds each required view in the source by id,
 * casts it to the field's type and assigns it. It then returns an InnerUnbinder holding the
 * holder. That unbinder's unbind nulls those fields and its own reference, after which a further
 * call throws.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class DoctorInfoActivity$ViewHolder$$ViewBinder<T extends DoctorInfoActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The source is the row view passed to ButterKnife.bind in the holder's constructor, so every
    // lookup is scoped to that single row.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing id makes findRequiredView fail with the field description in its message. castView
    // then narrows the view to LinearLayout, ImageView or TextView, matching each field.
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

  protected static class InnerUnbinder<T extends DoctorInfoActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Single use: the target is nulled after clearing, so a repeated call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field for field, clearing all ten row views.
     */
    protected void unbind(T target) {
      target.mLike = null;
      target.mImage = null;
      target.mLikeNum = null;
      target.mComment = null;
      target.mCommentNum = null;
      target.mTitle = null;
      target.mTime = null;
      target.mLikeImage = null;
      target.mReadNum = null;
      target.mArticleTypeImage = null;
    }
  }
}
