/*
 * Fills five view fields of the scene fragment, two section headers, two grids and the outer
 * scroll view, from ids in an inflated view. It returns an unbinder that nulls the same five
 * fields. The fields must be bound before the fragment uses them, and unbinding works only once.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.ralrivel.project.wisdom.R;

public class ActiveSceneFragment$$ViewBinder<T extends ActiveSceneFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder unbinder = createUnbinder(target);
        View view;
        // Each findRequiredView throws if its id is missing, so all five ids must exist in the
        // layout passed as source. The castView calls then check that each view has the declared
        // type.
        view = finder.findRequiredView(source, R.id.time_ll_scene, "field 'mTimeLlSceneLl'");
        target.mTimeLlSceneLl = (LinearLayout) finder.castView(view, R.id.time_ll_scene, "field 'mTimeLlSceneLl'");
        view = finder.findRequiredView(source, R.id.rv_scene_container, "field 'mSceneContainerRv'");
        target.mSceneContainerRv = (RecyclerView) finder.castView(view, R.id.rv_scene_container, "field 'mSceneContainerRv'");
        view = finder.findRequiredView(source, R.id.time_ll, "field 'mTimeLl'");
        target.mTimeLl = (LinearLayout) finder.castView(view, R.id.time_ll, "field 'mTimeLl'");
        view = finder.findRequiredView(source, R.id.rv_review_container, "field 'mReviewContainerRv'");
        target.mReviewContainerRv = (RecyclerView) finder.castView(view, R.id.rv_review_container, "field 'mReviewContainerRv'");
        view = finder.findRequiredView(source, R.id.sv_container, "field 'mContainerSv'");
        target.mContainerSv = (NestedScrollView) finder.castView(view, R.id.sv_container, "field 'mContainerSv'");
        return unbinder;
    }

    protected ActiveSceneFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new ActiveSceneFragment$$ViewBinder.InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends ActiveSceneFragment> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clearing target after unbinding makes a repeat call throw instead of silently passing.
         */
        public final void unbind() {
            if(this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * This list must stay in step with the five assignments in bind, or a field keeps a
         * reference to a destroyed view.
         */
        protected void unbind(T target) {
            target.mTimeLlSceneLl = null;
            target.mSceneContainerRv = null;
            target.mTimeLl = null;
            target.mReviewContainerRv = null;
            target.mContainerSv = null;
        }
    }
}
