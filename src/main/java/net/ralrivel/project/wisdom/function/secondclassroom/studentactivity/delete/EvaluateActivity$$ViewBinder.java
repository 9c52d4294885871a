/*
 * Binds EvaluateActivity's three star-row layouts to its fields and attaches click listeners on
 * the back icon and the commit button, which call evaluateBack and evaluateCommit. The
 * InnerUnbinder keeps references to those two clickable views. On unbind it nulls the fields and
 * also detaches the two listeners.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class EvaluateActivity$$ViewBinder<T extends EvaluateActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        view = finder.findRequiredView(source, R.id.ll_active_atmosphere, "field 'mActiveAtmosphereLl'");
        target.mActiveAtmosphereLl = finder.castView(view, R.id.ll_active_atmosphere, "field 'mActiveAtmosphereLl'");
        view = finder.findRequiredView(source, R.id.ll_evaluate_active_effect, "field 'mEvaluateActiveEffectLl'");
        target.mEvaluateActiveEffectLl = finder.castView(view, R.id.ll_evaluate_active_effect, "field 'mEvaluateActiveEffectLl'");
        view = finder.findRequiredView(source, R.id.ll_evaluate_active_organization, "field 'mEvaluateActiveOrganizationLl'");
        target.mEvaluateActiveOrganizationLl = finder.castView(view, R.id.ll_evaluate_active_organization, "field 'mEvaluateActiveOrganizationLl'");
        // The back icon has no field on the activity, so the view is kept on the unbinder for the
        // later listener removal.
        view = finder.findRequiredView(source, R.id.iv_evaluate_back, "method 'evaluateBack'");
        unbinder.evaluateBackView = view;
        // Butter Knife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double
        // tap triggers the target method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.evaluateBack();
            }
        });
        // Same pattern as the back icon: the commit button is kept only on the unbinder.
        view = finder.findRequiredView(source, R.id.btn_evaluate_commit, "method 'evaluateCommit'");
        unbinder.evaluateCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.evaluateCommit();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends EvaluateActivity> implements Unbinder {
        View evaluateBackView;
        View evaluateCommitView;
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first call, so a repeated unbind throws here.
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            this.unbind(this.target);
            this.target = null;
        }

        protected void unbind(T target) {
            target.mActiveAtmosphereLl = null;
            target.mEvaluateActiveEffectLl = null;
            target.mEvaluateActiveOrganizationLl = null;
            // Detaching the listeners releases the anonymous listeners, which hold the activity
            // through the captured target.
            this.evaluateBackView.setOnClickListener(null);
            this.evaluateCommitView.setOnClickListener(null);
        }
    }
}
