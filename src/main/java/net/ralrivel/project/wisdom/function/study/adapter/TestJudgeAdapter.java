/*
 * Shows exam questions as a grid of numbered buttons and passes a tapped question to an
 * OnItemClickListener. Each button stores its position in its tag, and the shared onClick reads
 * that tag to look up the question. The question type is fixed for the whole adapter at
 * construction and decides whether a button's selected state shows if the answer was right.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

public class TestJudgeAdapter extends BaseAdapter implements View.OnClickListener {
	private Context sContext;
	private List<PaperQuestionEntity> mPaperQuestionList;
	private OnItemClickListener mOnItemClickListener;
	/**
	 * Compared with QuestionTypeEnum values in getView. It applies to every row, not to each
	 * question on its own.
	 */
	private int mQuestionType;//试题类型编号

	public TestJudgeAdapter(Context context, List<PaperQuestionEntity> paperQuestionList, int questionType) {
		sContext = context;
		mPaperQuestionList = paperQuestionList;
		mQuestionType = questionType;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView still index the list directly.
		return mPaperQuestionList == null ? 0 : mPaperQuestionList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaperQuestionList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PaperQuestionEntity paperQuestion = mPaperQuestionList.get(position);
		TestJudgeAdapter.ViewHolder holder;
		if (convertView != null && (TestJudgeAdapter.ViewHolder) convertView.getTag() != null) {
			holder = (TestJudgeAdapter.ViewHolder) convertView.getTag();
		} else {
			holder = new TestJudgeAdapter.ViewHolder();
			convertView = LayoutInflater.from(sContext).inflate(R.layout.test_judge_gridview_item, null);
			holder.checkBtn = convertView.findViewById(R.id.test_judge_gridview_item_check_btn);
			convertView.setTag(holder);
		}
		holder.checkBtn.setText(paperQuestion.getNumber());
		holder.checkBtn.setOnClickListener(this);
		// The position is written again on every bind, so a recycled button reports its current
		// question and not its old one.
		holder.checkBtn.setTag(position);
		// Only single choice, multiple choice, true/false and fill-in-the-blank set the selected
		// state from isRight. Other types never change it here.
		if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue()
                || mQuestionType == QuestionTypeEnum.MultiSelection.getValue()
				|| mQuestionType == QuestionTypeEnum.Judgement.getValue()
                || mQuestionType == QuestionTypeEnum.BlankFilling.getValue()) {
			if (paperQuestion.isRight()) {
				holder.checkBtn.setSelected(true);
			} else {
				holder.checkBtn.setSelected(false);
			}
		}
		return convertView;
	}

	class ViewHolder {

		public Button checkBtn;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.test_judge_gridview_item_check_btn:
			// The tag is always the Integer set in getView. With no listener registered the tap is
			// ignored.
			int position = (Integer) v.getTag();
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(mPaperQuestionList.get(position));
			}
			break;
		}

	}

	/**
	 * 题号点击回调监听
	 */
	public interface OnItemClickListener {

		void onItemClick(PaperQuestionEntity paperQuestion);
	}

}
