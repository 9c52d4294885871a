/*
 * Shows a question detail screen in the study report and fills its answer list with five generated
 * strings, the same prefix followed by 0 to 4. The two header text views are looked up but given
 * no text, and handleMessage does nothing.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.course.adapter.MyAnswerAdapter;

/**
 * 学习报告-问答详情页面
 */

public class QuestionDetailActivity extends SubFragmentActivity implements IActivityHandleMessage {
    private TextView mAnswerPeopleNameTv;
    private TextView mAnswerCountTv;
    private ListView mMyAnswerLv;
    private List<String> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.study_report_question));

        // mList must exist before initView, which hands it to MyAnswerAdapter.
        mList = new ArrayList<>();
        for(int i = 0; i < 5; i++){
            mList.add("提问样式"+i);
        }

        initView();
    }

    private void initView(){
        mAnswerPeopleNameTv = (TextView) findViewById(R.id.answer_people_name_tv);
        mAnswerCountTv = (TextView) findViewById(R.id.answer_count_tv);

        mMyAnswerLv = (ListView) findViewById(R.id.my_answer_lv);
        MyAnswerAdapter myAnswerAdapter = new MyAnswerAdapter(this,mList);
        mMyAnswerLv.setAdapter(myAnswerAdapter);
    }

    /**
     * Required by IActivityHandleMessage. This screen sends no requests, so the body is empty.
     */
    @Override
    public void handleMessage(Message message, Activity activity) {

    }
}
