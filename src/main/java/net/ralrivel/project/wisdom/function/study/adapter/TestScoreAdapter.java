/*
 * Shows a grid of answered questions as buttons numbered from 1, marking each button by its own
 * question type. Objective types are selected when answered right. Short-answer questions get a
 * separate background once the user has written something. The row's first background is cached in
 * the holder and put back on every bind, so a recycled button loses any background set for an
 * earlier short-answer row.
 */
package net.ralrivel.project.wisdom.function.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.graphics.drawable.Drawable;

import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

public class TestScoreAdapter extends BaseAdapter {

	private Context sContext;
	private List<PaperQuestionEntity> mPaperQuestionList;

	public TestScoreAdapter(Context context, List<PaperQuestionEntity> paperQuestionList) {
		sContext = context;
		mPaperQuestionList = paperQuestionList;
	}

	@Override
	public int getCount() {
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
		// The type is read from each question, so one grid can hold mixed question types.
		int type = paperQuestion.getQuestionType();

		ViewHolder holder;
		if (convertView != null && (ViewHolder) convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(sContext).inflate(R.layout.test_score_gridview_item, null);
			holder.checkBtn = convertView.findViewById(R.id.test_score_gridview_item_check_btn);
			// Cached only once, when the row is first inflated, so it keeps the layout's own
			// background even after a short-answer bind changes it.
			holder.defaultBackground = holder.checkBtn.getBackground();
			convertView.setTag(holder);
		}

		// Numbers come from the position, so 0 shows as "1", whatever number the question itself
		// carries.
		holder.checkBtn.setText(String.valueOf(position + 1));// 题号
		holder.checkBtn.setBackground(holder.defaultBackground);
		if (type == QuestionTypeEnum.SingleSelection.getValue()
                || type == QuestionTypeEnum.MultiSelection.getValue()
				|| type == QuestionTypeEnum.Judgement.getValue()
                || type == QuestionTypeEnum.BlankFilling.getValue()) {// 选择判断填空
			if (paperQuestion.isRight()) {
				holder.checkBtn.setSelected(true);
			} else {
				holder.checkBtn.setSelected(false);
			}

		} else if (type == QuestionTypeEnum.EssayQuestion.getValue()) {// 简答题
			// An empty answer clears the selected state. A non-empty answer swaps the background
			// but leaves the selected state as it was.
			if (StringUtil.isEmpty(paperQuestion.getUserShortAnswer())) {
				holder.checkBtn.setSelected(false);
			} else {
				holder.checkBtn.setBackgroundResource(R.drawable.test_score_option_shape);
			}
		}

		return convertView;
	}

	class ViewHolder {

		Button checkBtn;
		Drawable defaultBackground;
	}
}
