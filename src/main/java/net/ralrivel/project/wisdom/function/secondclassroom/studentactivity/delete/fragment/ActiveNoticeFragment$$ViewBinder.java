/*
 * Binds the notice fragment's RecyclerView field to the view with id rv_active_notice and returns
 * an unbinder that clears that field again. Bind must run before the field is read, and the
 * unbinder can be used once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ActiveNoticeFragment$$ViewBinder<T extends ActiveNoticeFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws when the id is missing from source, so a layout without
        // rv_active_notice makes binding fail rather than leaving the field null.
        view = finder.findRequiredView(source, R.id.rv_active_notice, "field 'mActiveNoticeRv'");
        target.mActiveNoticeRv = (RecyclerView) finder.castView(view, R.id.rv_active_notice, "field 'mActiveNoticeRv'");
        return unbinder;
    }

    protected ActiveNoticeFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new ActiveNoticeFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ActiveNoticeFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing target after the first call makes any second call find null and throw.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        protected void unbind(T target) {
            target.mActiveNoticeRv = null;
        }
    }
}
