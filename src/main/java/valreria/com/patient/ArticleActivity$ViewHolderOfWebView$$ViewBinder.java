/*
 * Fills and clears the view fields of the list header holder. The header's source is the inflated
 * article_header view, which holds the article web view, the title block, the tag row, the comment
 * heading and the pay tip. bind stores each found view on the holder, casting it where the field
 * type is narrower than View. The returned InnerUnbinder nulls all eleven fields on its single
 * allowed unbind().
 */
package valreria.com.patient;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import valreria.com.patient.widget.CustomWebView;

public class ArticleActivity$ViewHolderOfWebView$$ViewBinder<T extends valreria.com.patient.ArticleActivity.ViewHolderOfWebView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
    // castView converts the found view to CustomWebView; a view of another class under
    // R.id.web_view makes this binding fail.
    target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.top_pad, "field 'mTopPad'");
    // mTopPad, mTitleLL and mCommentTv are plain View fields and are stored without castView.
    target.mTopPad = view;
    view = finder.findRequiredView(source, R.id.no_comment, "field 'mNoComment'");
    target.mNoComment = finder.castView(view, R.id.no_comment, "field 'mNoComment'");
    view = finder.findRequiredView(source, R.id.article_title_ll, "field 'mTitleLL'");
    target.mTitleLL = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tag_ll, "field 'mTagLl'");
    target.mTagLl = finder.castView(view, R.id.tag_ll, "field 'mTagLl'");
    view = finder.findRequiredView(source, R.id.comment_head, "field 'mCommentHead'");
    target.mCommentHead = finder.castView(view, R.id.comment_head, "field 'mCommentHead'");
    view = finder.findRequiredView(source, R.id.pay_money_tip, "field 'mPayMoneyTip'");
    target.mPayMoneyTip = finder.castView(view, R.id.pay_money_tip, "field 'mPayMoneyTip'");
    view = finder.findRequiredView(source, R.id.comment_tv, "field 'mCommentTv'");
    target.mCommentTv = view;
    return unbinder;
  }

  /**
   * Protected hook that lets a subclass supply a different InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.ArticleActivity.ViewHolderOfWebView> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind() throws, because target was nulled by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Mirrors bind field for field, so the holder keeps no view references after unbinding.
     */
    protected void unbind(T target) {
      target.mWebView = null;
      target.mTopPad = null;
      target.mNoComment = null;
      target.mTitleLL = null;
      target.mTitle = null;
      target.mTime = null;
      target.mName = null;
      target.mTagLl = null;
      target.mCommentHead = null;
      target.mPayMoneyTip = null;
      target.mCommentTv = null;
    }
  }
}
