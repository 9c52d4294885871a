/*
 * Binds RelatedActiveFragment's single view field through ButterKnife and clears it again. bind
 * looks up the view with id rv_relaterd_active in the source, casts it into the target's
 * mRelaterdActiveRv field and returns an unbinder that holds the target. That unbinder's unbind
 * nulls the field and drops the target, and a second call throws IllegalStateException.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class RelatedActiveFragment$$ViewBinder<T extends RelatedActiveFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // The unbinder is created before the lookup, so if findRequiredView throws for a missing
        // view, no unbinder is returned.
        InnerUnbinder unbinder = createUnbinder(target);
        target.mRelaterdActiveRv = finder.castView((View) finder.findRequiredView(source, R.id.rv_relaterd_active, "field 'mRelaterdActiveRv'"), R.id.rv_relaterd_active, "field 'mRelaterdActiveRv'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends RelatedActiveFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Per-field clearing step, which the final unbind() runs before it drops its reference to
         * the target.
         */
        protected void unbind(T target) {
            target.mRelaterdActiveRv = null;
        }
    }
}
