/*
 * Connects the fifteen @BindView fields of SearchActivity to views in its content layout, and
 * later clears them. bind() creates the unbinder first, then looks up each id in source through
 * the Finder and casts the view to the field's declared type, and finally returns the unbinder.
 * The unbinder's unbind() sets the same fields back to null. It can succeed only once, because it
 * drops its reference to the activity after the first call.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public class SearchActivity$$ViewBinder<T extends valreria.com.patient.SearchActivity> implements ViewBinder<T> {
  /**
   * Every lookup is required, so an id missing from the layout, or a view of the wrong class,
   * fails right here instead of leaving a null field. The quoted "field '…'" text names the field
   * in the error message.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder only holds the target. Creating it before the lookups does not depend on any
    // view being found.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.search_bt, "field 'mSearchBt'");
    target.mSearchBt = finder.castView(view, R.id.search_bt, "field 'mSearchBt'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.his_list_view, "field 'mHisListView'");
    target.mHisListView = finder.castView(view, R.id.his_list_view, "field 'mHisListView'");
    view = finder.findRequiredView(source, R.id.history_ll, "field 'mHistoryLl'");
    target.mHistoryLl = finder.castView(view, R.id.history_ll, "field 'mHistoryLl'");
    view = finder.findRequiredView(source, R.id.search_word, "field 'mSearchWord'");
    target.mSearchWord = finder.castView(view, R.id.search_word, "field 'mSearchWord'");
    view = finder.findRequiredView(source, R.id.simple_result, "field 'mSimpleResult'");
    target.mSimpleResult = finder.castView(view, R.id.simple_result, "field 'mSimpleResult'");
    view = finder.findRequiredView(source, R.id.tag_ll, "field 'mTagLl'");
    target.mTagLl = finder.castView(view, R.id.tag_ll, "field 'mTagLl'");
    view = finder.findRequiredView(source, R.id.tags_contain, "field 'mTagsContain'");
    target.mTagsContain = finder.castView(view, R.id.tags_contain, "field 'mTagsContain'");
    view = finder.findRequiredView(source, R.id.title_lv, "field 'mTitleLv'");
    target.mTitleLv = finder.castView(view, R.id.title_lv, "field 'mTitleLv'");
    view = finder.findRequiredView(source, R.id.articles_contain, "field 'mArticlesContain'");
    target.mArticlesContain = finder.castView(view, R.id.articles_contain, "field 'mArticlesContain'");
    view = finder.findRequiredView(source, R.id.tag_detail, "field 'mTagDetail'");
    target.mTagDetail = finder.castView(view, R.id.tag_detail, "field 'mTagDetail'");
    view = finder.findRequiredView(source, R.id.article_detail, "field 'mArticleDetail'");
    target.mArticleDetail = finder.castView(view, R.id.article_detail, "field 'mArticleDetail'");
    view = finder.findRequiredView(source, R.id.search_clear, "field 'mSearchClear'");
    target.mSearchClear = finder.castView(view, R.id.search_clear, "field 'mSearchClear'");
    view = finder.findRequiredView(source, R.id.no_data_tip, "field 'mNoDataTip'");
    target.mNoDataTip = finder.castView(view, R.id.no_data_tip, "field 'mNoDataTip'");
    view = finder.findRequiredView(source, R.id.big_result, "field 'mBigResult'");
    target.mBigResult = finder.castView(view, R.id.big_result, "field 'mBigResult'");
    return unbinder;
  }

  /**
   * This is a protected factory, so a subclass binder can return its own InnerUnbinder subclass
   * that clears additional fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  /**
   * Keeps the target reference only until unbind() runs. The null target then marks the bindings
   * as cleared.
   */
  protected static class InnerUnbinder<T extends valreria.com.patient.SearchActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind() reaches this check with target already null and throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the fields that bind() assigned, so the activity no longer holds references to
     * its views.
     */
    protected void unbind(T target) {
      target.mSearchBt = null;
      target.mCancel = null;
      target.mHisListView = null;
      target.mHistoryLl = null;
      target.mSearchWord = null;
      target.mSimpleResult = null;
      target.mTagLl = null;
      target.mTagsContain = null;
      target.mTitleLv = null;
      target.mArticlesContain = null;
      target.mTagDetail = null;
      target.mArticleDetail = null;
      target.mSearchClear = null;
      target.mNoDataTip = null;
      target.mBigResult = null;
    }
  }
}
