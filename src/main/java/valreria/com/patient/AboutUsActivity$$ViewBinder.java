/*
 * Binds AboutUsActivity's views by id into its fields and hooks a debounced click on the back view
 * to the activity's back method. bind looks up each required view from the source, casts it into
 * the target field, and hands back an unbinder that keeps the back view so its listener can be
 * removed later. unbind clears the listener and every bound field, and a second call throws
 * because the target has already been dropped.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created before any lookup so the back view can be recorded in it as soon as that view is
    // found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method, and goes into the error raised if this id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'backIv' and method 'back'");
    target.backIv = finder.castView(view, R.id.back, "field 'backIv'");
    unbinder.backView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a fast
    // double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.agreement_ll, "field 'agreementLl'");
    target.agreementLl = finder.castView(view, R.id.agreement_ll, "field 'agreementLl'");
    view = finder.findRequiredView(source, R.id.declaration_ll, "field 'declarationLl'");
    target.declarationLl = finder.castView(view, R.id.declaration_ll, "field 'declarationLl'");
    view = finder.findRequiredView(source, R.id.feedback_ll, "field 'feedbackLl'");
    target.feedbackLl = finder.castView(view, R.id.feedback_ll, "field 'feedbackLl'");
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'");
    target.versionTv = finder.castView(view, R.id.version_tv, "field 'versionTv'");
    view = finder.findRequiredView(source, R.id.no_new_version_ll, "field 'noNewVersionLl'");
    target.noNewVersionLl = finder.castView(view, R.id.no_new_version_ll, "field 'noNewVersionLl'");
    view = finder.findRequiredView(source, R.id.have_new_version_ll, "field 'haveNewVersionLl'");
    target.haveNewVersionLl = finder.castView(view, R.id.have_new_version_ll, "field 'haveNewVersionLl'");
    view = finder.findRequiredView(source, R.id.group_ll, "field 'groupLl'");
    target.groupLl = finder.castView(view, R.id.group_ll, "field 'groupLl'");
    return unbinder;
  }

  /**
   * Kept as a protected factory so a subclass binder can return its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AboutUsActivity> implements Unbinder {
    private T target;

    /**
     * Only the back view is kept here because it is the only view bound in this class that gets a
     * listener which must be detached.
     */
    View backView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target reference doubles as the bound flag, so unbinding twice fails instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listener is detached before the fields are nulled, so the back view no longer points
      // at the activity.
      backView.setOnClickListener(null);
      target.backIv = null;
      target.agreementLl = null;
      target.declarationLl = null;
      target.feedbackLl = null;
      target.versionTv = null;
      target.noNewVersionLl = null;
      target.haveNewVersionLl = null;
      target.groupLl = null;
    }
  }
}
