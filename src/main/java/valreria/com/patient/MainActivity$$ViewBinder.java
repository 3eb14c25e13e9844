/*
 * Wires each view field of MainActivity to the view with the matching id in the layout, and later
 * clears those fields again. bind looks up every id in source through the Finder, casts the view
 * to the field's declared type and assigns it on target. It then returns an InnerUnbinder that
 * holds the same target, and calling unbind on that object nulls the same fields. The ids looked
 * up in bind and the fields nulled in unbind must both match MainActivity's @BindView fields, so
 * adding or removing a bound field means editing both lists.
 */
package valreria.com.patient;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so there is no optional view here. A layout
   * missing any of these ids stops binding with an error whose message carries the quoted
   * description, such as field 'mMenu'. The unbinder is created first and holds target from the
   * start.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // One local is reused for every lookup; it only carries each found view from the find step to
    // the cast step.
    View view;
    view = finder.findRequiredView(source, R.id.menu, "field 'mMenu'");
    // castView converts the found view to the type of the field it is stored in, here ImageView.
    // If the id points at a different widget type, the cast fails and the error names the same
    // field.
    target.mMenu = finder.castView(view, R.id.menu, "field 'mMenu'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.main_content, "field 'mMainContent'");
    target.mMainContent = finder.castView(view, R.id.main_content, "field 'mMainContent'");
    view = finder.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mLogin = finder.castView(view, R.id.login, "field 'mLogin'");
    view = finder.findRequiredView(source, R.id.type_mayo, "field 'mTypeMayo'");
    target.mTypeMayo = finder.castView(view, R.id.type_mayo, "field 'mTypeMayo'");
    view = finder.findRequiredView(source, R.id.type_original, "field 'mTypeOriginal'");
    target.mTypeOriginal = finder.castView(view, R.id.type_original, "field 'mTypeOriginal'");
    view = finder.findRequiredView(source, R.id.type_better, "field 'mTypeBetter'");
    target.mTypeBetter = finder.castView(view, R.id.type_better, "field 'mTypeBetter'");
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'mLeftDrawer'");
    target.mLeftDrawer = finder.castView(view, R.id.left_drawer, "field 'mLeftDrawer'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    // R.id.title is also bound by the row holder's binder. Here it is searched for in the
    // activity's source, and the result is stored on the activity's own mTitle.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.portrait, "field 'mPortrait'");
    target.mPortrait = finder.castView(view, R.id.portrait, "field 'mPortrait'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.log_out, "field 'mLogOut'");
    target.mLogOut = finder.castView(view, R.id.log_out, "field 'mLogOut'");
    view = finder.findRequiredView(source, R.id.mayo_image, "field 'mMayoImage'");
    target.mMayoImage = finder.castView(view, R.id.mayo_image, "field 'mMayoImage'");
    view = finder.findRequiredView(source, R.id.org_image, "field 'mOrgImage'");
    target.mOrgImage = finder.castView(view, R.id.org_image, "field 'mOrgImage'");
    view = finder.findRequiredView(source, R.id.better_image, "field 'mBetterImage'");
    target.mBetterImage = finder.castView(view, R.id.better_image, "field 'mBetterImage'");
    view = finder.findRequiredView(source, R.id.mayo_text, "field 'mMayoText'");
    target.mMayoText = finder.castView(view, R.id.mayo_text, "field 'mMayoText'");
    view = finder.findRequiredView(source, R.id.org_text, "field 'mOrgText'");
    target.mOrgText = finder.castView(view, R.id.org_text, "field 'mOrgText'");
    view = finder.findRequiredView(source, R.id.better_text, "field 'mBetterText'");
    target.mBetterText = finder.castView(view, R.id.better_text, "field 'mBetterText'");
    view = finder.findRequiredView(source, R.id.mayo_text_selected, "field 'mMayoTextSelected'");
    target.mMayoTextSelected = finder.castView(view, R.id.mayo_text_selected, "field 'mMayoTextSelected'");
    view = finder.findRequiredView(source, R.id.org_text_selected, "field 'mOrgTextSelected'");
    target.mOrgTextSelected = finder.castView(view, R.id.org_text_selected, "field 'mOrgTextSelected'");
    view = finder.findRequiredView(source, R.id.better_text_selected, "field 'mBetterTextSelected'");
    target.mBetterTextSelected = finder.castView(view, R.id.better_text_selected, "field 'mBetterTextSelected'");
    // MainActivity calls ButterKnife.bind(this) without keeping the returned value, so the
    // activity holds no reference to this unbinder.
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return its own InnerUnbinder that clears extra
   * fields. bind calls it exactly once per bind.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds target only between bind and the first unbind. A null target doubles as the "already
   * unbound" marker.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Marked final so the guard and the order of steps stay fixed. The fields are cleared while
     * target is still set, and only then is the reference dropped, so a second call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind assigned. A subclass that overrides this should call
     * super so these fields are still cleared.
     */
    protected void unbind(T target) {
      target.mMenu = null;
      target.mListView = null;
      target.mMainContent = null;
      target.mLogin = null;
      target.mTypeMayo = null;
      target.mTypeOriginal = null;
      target.mTypeBetter = null;
      target.mLeftDrawer = null;
      target.mDrawerLayout = null;
      target.mTitle = null;
      target.mPortrait = null;
      target.mUserName = null;
      target.mLogOut = null;
      target.mMayoImage = null;
      target.mOrgImage = null;
      target.mBetterImage = null;
      target.mMayoText = null;
      target.mOrgText = null;
      target.mBetterText = null;
      target.mMayoTextSelected = null;
      target.mOrgTextSelected = null;
      target.mBetterTextSelected = null;
    }
  }
}
