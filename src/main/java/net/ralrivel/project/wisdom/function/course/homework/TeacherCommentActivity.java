/*
 * Shows a list of review entries that the caller passes in the intent, with no network request.
 * onCreate reads the list and sets up the RecyclerView, and onResume builds a new adapter over
 * that same list each time the screen returns to the front.
 */
package net.ralrivel.project.wisdom.function.course.homework;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.HomeworkListReviewEntity;
import net.ralrivel.project.wisdom.function.course.homework.adapter.TeacherCommentAdapter;

/**
 * <p>
 * 功能：教师评语详情界面
 */

public class TeacherCommentActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * 教师评阅详情数据适配器
     */
    private TeacherCommentAdapter mTeacherCommentAdapter;
    /**
     * 教师评阅详情数据
     */
    private List<HomeworkListReviewEntity> mHomeworkListReview;
    /**
     * RecyclerView控件
     */
    private RecyclerView mRecyclerView;
    private String mPassScore;
    private TeacherCommentActivity mInstance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.homework_comment_list));
        // The list comes only from the "homeworkListReview" extra. Nothing refetches it, so every
        // onResume shows the same entries.
        mHomeworkListReview = (List<HomeworkListReviewEntity>)this.getIntent().getSerializableExtra("homeworkListReview");
        mInstance = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This depends on initView having set mRecyclerView during onCreate, which always runs
        // before the first onResume.
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.teacher_comment_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        mRecyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View v) {
        // The click is simply handed to the superclass handler.
        super.onClick(v);
    }

    private void initData(){
        mTeacherCommentAdapter = new TeacherCommentAdapter(this,mHomeworkListReview);
        mRecyclerView.setAdapter(mTeacherCommentAdapter);
    }

}
