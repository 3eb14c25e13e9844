/*
 * Looks up each view of the comment detail layout by id and stores it in the matching field of the
 * target activity, then returns an unbinder that sets those same twelve fields back to null. bind
 * creates the unbinder before any lookup, and both methods walk the same field list, so a field
 * added to one must be added to the other.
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

// Generated code from Butter Knife. Do not modify!
public class CommentDetailActivity$$ViewBinder<T extends valreria.com.patient.CommentDetailActivity> implements ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView locates the view under source, with the quoted
   * field name as the description for its failure message, and castView converts it to the field's
   * declared type.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    Unbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.his_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.his_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.input_bt, "field 'mInputBt'");
    target.mInputBt = finder.castView(view, R.id.input_bt, "field 'mInputBt'");
    view = finder.findRequiredView(source, R.id.content_mask, "field 'mContentMask'");
    // mContentMask is declared as a plain View, so the found view is assigned without castView.
    target.mContentMask = view;
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend'");
    target.mSend = finder.castView(view, R.id.send, "field 'mSend'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.show_edit, "field 'mShowEdit'");
    target.mShowEdit = finder.castView(view, R.id.show_edit, "field 'mShowEdit'");
    view = finder.findRequiredView(source, R.id.delete_tv, "field 'mDeleteTv'");
    target.mDeleteTv = finder.castView(view, R.id.delete_tv, "field 'mDeleteTv'");
    view = finder.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv'");
    target.mCancelTv = finder.castView(view, R.id.cancel_tv, "field 'mCancelTv'");
    view = finder.findRequiredView(source, R.id.modify_lL, "field 'mModifyLL'");
    target.mModifyLL = finder.castView(view, R.id.modify_lL, "field 'mModifyLL'");
    view = finder.findRequiredView(source, R.id.num_hint, "field 'mNumHint'");
    target.mNumHint = finder.castView(view, R.id.num_hint, "field 'mNumHint'");
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the target only between bind and unbind; clearing the reference afterwards leaves the
   * activity unreachable from this object.
   */
  protected static class InnerUnbinder<T extends valreria.com.patient.CommentDetailActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call finds target already null and throws, so unbind may run once per bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass can clear more fields; it must clear every field that bind assigned.
     */
    protected void unbind(T target) {
      target.mListView = null;
      target.mInputBt = null;
      target.mContentMask = null;
      target.mCancel = null;
      target.mSend = null;
      target.mEditText = null;
      target.mShowEdit = null;
      target.mDeleteTv = null;
      target.mCancelTv = null;
      target.mModifyLL = null;
      target.mNumHint = null;
      target.mBack = null;
    }
  }
}
