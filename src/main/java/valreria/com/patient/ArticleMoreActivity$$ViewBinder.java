/*
 * Binds the four views of the article list screen onto the activity's fields and returns an
 * unbinder that clears them again. bind looks each view up by id as a required view and casts it
 * to the field's type, then hands back the unbinder made by createUnbinder; that unbinder nulls
 * the same fields and accepts one call only.
 */
package valreria.com.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class ArticleMoreActivity$$ViewBinder<T extends ArticleMoreActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder holds the target from the start but is returned only if every required
        // lookup below succeeds.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view = finder.findRequiredView(source, R.id.no_article_tip, "field 'mNoArticleTip'");
        target.mNoArticleTip = finder.castView(view, R.id.no_article_tip, "field 'mNoArticleTip'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ArticleMoreActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second call finds target already nulled by the first one and throws, so each
            // binding is released exactly once.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.mBack = null;
            target.mNoArticleTip = null;
            target.mTitle = null;
            target.mListView = null;
        }
    }
}
