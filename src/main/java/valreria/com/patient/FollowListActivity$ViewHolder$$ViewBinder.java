/*
 * Binds one list row's portrait, name, position, hospital and description views into a
 * FollowListActivity.ViewHolder, and returns an unbinder that clears the same five fields. bind
 * finds each required view by id in the row, casts it to the field's type and assigns it. The
 * unbinder keeps the holder until its single unbind call.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class FollowListActivity$ViewHolder$$ViewBinder<T extends FollowListActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field description is only used in the message Finder reports when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.portrait, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, R.id.portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.position, "field 'mPosition'");
    target.mPosition = finder.castView(view, R.id.position, "field 'mPosition'");
    view = finder.findRequiredView(source, R.id.hospital, "field 'mHospital'");
    target.mHospital = finder.castView(view, R.id.hospital, "field 'mHospital'");
    view = finder.findRequiredView(source, R.id.desc, "field 'mDesc'");
    target.mDesc = finder.castView(view, R.id.desc, "field 'mDesc'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FollowListActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding works once: it throws if the holder was already cleared, and otherwise drops its
      // reference after nulling the fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.mPortrait = null;
      target.mName = null;
      target.mPosition = null;
      target.mHospital = null;
      target.mDesc = null;
    }
  }
}
