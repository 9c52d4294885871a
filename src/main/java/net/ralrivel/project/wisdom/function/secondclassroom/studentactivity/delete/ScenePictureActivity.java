/*
 * Shows a full-screen pager of images taken from the "images" extra, opening at the "position"
 * extra (0 if absent). Pages are ImageViews built on demand and loaded through Glide with a
 * cross-fade. Tapping any page finishes the activity with the given exit animations.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;

/**
 * 活动风采
 *
 */
public class ScenePictureActivity extends SubFragmentActivity {
    @BindView(R.id.vp_scene_container)
    ViewPager mSceneContainerVp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_picture_activity);
        ButterKnife.bind(this);
        setHeaderRootViewVisible(View.GONE);

        int position = getIntent().getIntExtra("position", 0);
        // The extra must be a serializable list of ThumbViewInfoEntity; the unchecked cast would
        // not catch a list of another element type.
        final List<ThumbViewInfoEntity> images = (List<ThumbViewInfoEntity>) getIntent().getSerializableExtra("images");
        mSceneContainerVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing list gives zero pages, so instantiateItem is never asked to index into
                // null.
                return images == null ? 0 : images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new view is made for every page shown; destroyItem removes it again when the
                // pager drops the page.
                ImageView iv = new ImageView(container.getContext());
                Glide.with(container.getContext())
                        .load(images.get(position).getUrl())
                        .crossFade()
                        .into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key is the view itself, since instantiateItem returns the ImageView.
                return view == object;
            }
        });
        // With false the pager jumps straight to the page without a scroll animation; ViewPager
        // clamps a position past the last page to the last page.
        mSceneContainerVp.setCurrentItem(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish, so these two animations are used for leaving this screen.
        overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
    }
}
