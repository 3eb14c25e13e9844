/*
 * Binds the activity's back button, doctor list and empty-list tip into its fields, and returns an
 * unbinder that later clears those same three fields. bind looks up each required view by id in
 * the source, casts it to the field's type and assigns it. The returned unbinder keeps the
 * activity until its one allowed unbind call.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FollowListActivity$$ViewBinder<T extends FollowListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.his_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.his_list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.no_doctor_tip, "field 'mNoDoctorTip'");
    target.mNoDoctorTip = finder.castView(view, R.id.no_doctor_tip, "field 'mNoDoctorTip'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FollowListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here, because the first one drops the target reference after
      // nulling the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mBack = null;
      target.mListView = null;
      target.mNoDoctorTip = null;
    }
  }
}
