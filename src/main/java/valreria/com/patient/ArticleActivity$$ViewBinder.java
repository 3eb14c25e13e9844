/*
 * Fills the view fields of ArticleActivity from its layout and clears them again later. bind walks
 * a fixed list of resource ids and finds each view in the given source through the Finder. It
 * stores each view on the target, casting it to the field's type where that type is narrower than
 * View. bind returns an InnerUnbinder holding the same target. Calling its unbind() nulls every
 * field that bind filled and then drops the target, so the calls must come in the order bind, then
 * at most one unbind.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ArticleActivity$$ViewBinder<T extends valreria.com.patient.ArticleActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup but returned only at the end, so a failed lookup
    // leaves the caller with no unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Lookups are scoped to source, so ids such as R.id.content or R.id.comment, which also occur
    // in the row layouts, resolve to the activity's own views here.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.his_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.his_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.input_bt, "field 'mInputBt'");
    target.mInputBt = finder.castView(view, R.id.input_bt, "field 'mInputBt'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.show_edit, "field 'mShowEdit'");
    target.mShowEdit = finder.castView(view, R.id.show_edit, "field 'mShowEdit'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.like_num, "field 'mLikeNum'");
    target.mLikeNum = finder.castView(view, R.id.like_num, "field 'mLikeNum'");
    view = finder.findRequiredView(source, R.id.comment_num, "field 'mCommentNum'");
    target.mCommentNum = finder.castView(view, R.id.comment_num, "field 'mCommentNum'");
    view = finder.findRequiredView(source, R.id.share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.share, "field 'mShare'");
    view = finder.findRequiredView(source, R.id.right_buttons, "field 'mRightButtons'");
    target.mRightButtons = finder.castView(view, R.id.right_buttons, "field 'mRightButtons'");
    view = finder.findRequiredView(source, R.id.like, "field 'mLike'");
    target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
    view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.like_image, "field 'mLikeImage'");
    target.mLikeImage = finder.castView(view, R.id.like_image, "field 'mLikeImage'");
    // mContentMask, mActivityMask and mSuspendView are declared as plain View, so the found view
    // is stored without castView.
    view = finder.findRequiredView(source, R.id.content_mask, "field 'mContentMask'");
    target.mContentMask = view;
    view = finder.findRequiredView(source, R.id.activity_mask, "field 'mActivityMask'");
    target.mActivityMask = view;
    view = finder.findRequiredView(source, R.id.suspend_view, "field 'mSuspendView'");
    target.mSuspendView = view;
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'mDeleteTv'");
    target.mDeleteTv = finder.castView(view, R.id.delete_tv, "field 'mDeleteTv'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv'");
    target.mCancelTv = finder.castView(view, R.id.cancel_tv, "field 'mCancelTv'");
    view = finder.findRequiredView(source, R.id.modify_lL, "field 'mModifyLL'");
    target.mModifyLL = finder.castView(view, R.id.modify_lL, "field 'mModifyLL'");
    view = finder.findRequiredView(source, R.id.num_hint, "field 'mNumHint'");
    target.mNumHint = finder.castView(view, R.id.num_hint, "field 'mNumHint'");
    view = finder.findRequiredView(source, R.id.pay_lL, "field 'mPayLL'");
    target.mPayLL = finder.castView(view, R.id.pay_lL, "field 'mPayLL'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyText'");
    target.mMoneyText = finder.castView(view, R.id.money, "field 'mMoneyText'");
    view = finder.findRequiredView(source, R.id.pay_money, "field 'mPayMoney'");
    target.mPayMoney = finder.castView(view, R.id.pay_money, "field 'mPayMoney'");
    return unbinder;
  }

  /**
   * Protected hook: a subclass can return its own InnerUnbinder subtype, for example one that
   * overrides unbind(T) to clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends valreria.com.patient.ArticleActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); null afterwards marks the bindings as
     * cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws here instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the 26 fields that bind assigned, so the activity stops holding these view
     * references; a field added to bind needs a matching line here.
     */
    protected void unbind(T target) {
      target.mBack = null;
      target.mTitle = null;
      target.mListView = null;
      target.mInputBt = null;
      target.mCancel = null;
      target.mSend = null;
      target.mShowEdit = null;
      target.mEditText = null;
      target.mContent = null;
      target.mLikeNum = null;
      target.mCommentNum = null;
      target.mShare = null;
      target.mRightButtons = null;
      target.mLike = null;
      target.mComment = null;
      target.mLikeImage = null;
      target.mContentMask = null;
      target.mActivityMask = null;
      target.mSuspendView = null;
      target.mDeleteTv = null;
      target.mCancelTv = null;
      target.mModifyLL = null;
      target.mNumHint = null;
      target.mPayLL = null;
      target.mMoneyText = null;
      target.mPayMoney = null;
    }
  }
}
