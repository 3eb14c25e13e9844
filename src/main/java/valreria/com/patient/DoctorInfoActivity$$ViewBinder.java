/*
 * Connects a DoctorInfoActivity's view fields to its inflated layout and can later disconnect
 * them. bind looks up each required view by id through the Finder, casts it to the field's type
 * and stores it on the target. It then returns an InnerUnbinder that keeps the target. Calling
 * unbind on that object sets every bound field back to null and drops the target, so a second call
 * fails instead of running again.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import valreria.com.patient.widget.PortraitView;

public class DoctorInfoActivity$$ViewBinder<T extends DoctorInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup and returned only after all fifteen fields are
    // set. If a lookup throws, nothing is returned, and the fields already assigned stay assigned.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair of lines works the same way. findRequiredView locates the view by id, and its
    // description text names the field in the error raised when the id is absent. castView then
    // converts the view to the field's declared type, for example PortraitView for mPortrait and
    // ListView for mListView.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, R.id.portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.department, "field 'mDepartment'");
    target.mDepartment = finder.castView(view, R.id.department, "field 'mDepartment'");
    view = finder.findRequiredView(source, R.id.position, "field 'mPosition'");
    target.mPosition = finder.castView(view, R.id.position, "field 'mPosition'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospital'");
    target.mHospital = finder.castView(view, R.id.hospital, "field 'mHospital'");
    view = finder.findRequiredView(source, R.id.describe, "field 'mDescribe'");
    target.mDescribe = finder.castView(view, R.id.describe, "field 'mDescribe'");
    view = finder.findRequiredView(source, R.id.detail_arrow, "field 'mDetailArrow'");
    target.mDetailArrow = finder.castView(view, R.id.detail_arrow, "field 'mDetailArrow'");
    view = finder.findRequiredView(source, R.id.detail_arrow_layout, "field 'mDetailArrowLayout'");
    target.mDetailArrowLayout = finder.castView(view, R.id.detail_arrow_layout, "field 'mDetailArrowLayout'");
    view = finder.findRequiredView(source, R.id.desc_lL, "field 'mDescLL'");
    target.mDescLL = finder.castView(view, R.id.desc_lL, "field 'mDescLL'");
    view = finder.findRequiredView(source, R.id.his_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.his_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.look_at_image, "field 'mLookAtImage'");
    target.mLookAtImage = finder.castView(view, R.id.look_at_image, "field 'mLookAtImage'");
    view = finder.findRequiredView(source, R.id.look_at_text, "field 'mLookAtText'");
    target.mLookAtText = finder.castView(view, R.id.look_at_text, "field 'mLookAtText'");
    view = finder.findRequiredView(source, R.id.look_at, "field 'mLookAt'");
    target.mLookAt = finder.castView(view, R.id.look_at, "field 'mLookAt'");
    view = finder.findRequiredView(source, R.id.no_article_tip, "field 'mNoArticleTip'");
    target.mNoArticleTip = finder.castView(view, R.id.no_article_tip, "field 'mNoArticleTip'");
    return unbinder;
  }

  /**
   * Overridable hook that supplies the unbinder returned by bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends DoctorInfoActivity> implements Unbinder {
    /**
     * Held until unbind runs; null marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The null check makes unbind one-shot: the first call clears the fields and the target, and
      // any later call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fifteen fields that bind assigned, so the activity keeps no view
     * references afterwards.
     */
    protected void unbind(T target) {
      target.mBack = null;
      target.mPortrait = null;
      target.mName = null;
      target.mDepartment = null;
      target.mPosition = null;
      target.mHospital = null;
      target.mDescribe = null;
      target.mDetailArrow = null;
      target.mDetailArrowLayout = null;
      target.mDescLL = null;
      target.mListView = null;
      target.mLookAtImage = null;
      target.mLookAtText = null;
      target.mLookAt = null;
      target.mNoArticleTip = null;
    }
  }
}
