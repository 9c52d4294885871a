/*
 * Wires ActiveMemberActivity's search field and member list to its views through Butter Knife's
 * Finder, and returns an InnerUnbinder that later clears those same two fields. bind must run
 * before the activity touches mSearchEt or mMemberRv. The unbinder it returns can be used once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;

public class ActiveMemberActivity$$ViewBinder<T extends ActiveMemberActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // The quoted description names the field, so a lookup failure for this id points at
        // mSearchEt.
        view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
        target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
        view = finder.findRequiredView(source, R.id.member_rv, "field 'mMemberRv'");
        target.mMemberRv = finder.castView(view, R.id.member_rv, "field 'mMemberRv'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ActiveMemberActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Because target is nulled after the first call, this check turns any second unbind
            // into an exception instead of a silent no-op.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.unbind(this.target);
            this.target = null;
        }

        /**
         * Only the two view fields are reset; no listeners were attached in bind, so there is
         * nothing else to detach.
         */
        protected void unbind(T target) {
            target.mSearchEt = null;
            target.mMemberRv = null;
        }
    }
}
