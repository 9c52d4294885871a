/*
 * Shows an answer sheet popup whose sections are keyed by numeric question type: sections are
 * sorted by ascending type value, headed by the QuestionTypeEnum label, and each holds a grid of
 * buttons labelled with the question's own number. Only single-choice, multiple-choice and
 * judgement grids mark answered questions, by checking whether any option is checked. Tapping a
 * button reports the question's index through OnChildClickListener and closes the popup; submit
 * calls OnSubmitClickListener; the header return image closes it. showPopupWindow switches the
 * height to wrap content and offsets the popup by the status bar height, and dismiss restores the
 * host window to full opacity.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

public class AnswerSheetPopupWindow extends PopupWindow implements OnClickListener {

	private Activity mContext;

	private LinearLayout mQuestiontypes;
	private Button mSubmitBtn;
	private View conentView;
	private ScrollView mScrollView;
	private LayoutInflater inflater;
	/**
	 * Keys are question-type values that QuestionTypeEnum.parse turns into heading labels; values
	 * are that type's questions in grid order.
	 */
	private Map<Integer, List<PaperQuestionEntity>> mPaperQuestionMap;
	private ImageView mErrorImg;

	/**
	 * 考试提交按钮点击处理接口声明
	 */
	public interface OnSubmitClickListener {
		/**
		 * 点击处理实现体
		 */
		public void onClick();
	}

	private OnSubmitClickListener mOnSubmitClickListener;

	public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
		mOnSubmitClickListener = onSubmitClickListener;
	}

	/**
	 * 列表中的子项点击事件接口声明
	 */
	public interface OnChildClickListener {
		/**
		 * 子项点击处理实现体
		 */
		void onItemClick(int index);
	}

	private OnChildClickListener mOnChildClickListener;

	public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
		mOnChildClickListener = onChildClickListener;
	}

	public AnswerSheetPopupWindow(Activity context, Map<Integer, List<PaperQuestionEntity>> paperQuestionmap) {
		this.mContext = context;
		this.mPaperQuestionMap = paperQuestionmap;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_answer_sheet_popupwindow, null);
		mQuestiontypes = (LinearLayout) conentView.findViewById(R.id.questiontypes);
		mSubmitBtn = (Button) conentView.findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(this);
		mErrorImg = (ImageView) conentView.findViewById(R.id.header_left_return);
		mErrorImg.setOnClickListener(this);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体外部可点击
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();

		int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
		int w = mContext.getWindowManager().getDefaultDisplay().getWidth();

		// initData needs the inflater, container and map assigned above; a null map throws
		// NullPointerException there.
		initData();
	}

	@Override
	public void onClick(View v) {
		// “提交”按钮事件
		if (v.getId() == R.id.submit_btn) {
			// Submit leaves the popup open; without a registered listener it does nothing.
			if (mOnSubmitClickListener != null) {
				mOnSubmitClickListener.onClick();
			}
		}

		if (v.getId() == R.id.up_btn) {
			dismiss();
		}

		if (v.getId() == R.id.header_left_return) {
			dismiss();
		}

	}

	private void initData() {
		// Entries are copied into a list because the map itself is not sorted here.
		List<Map.Entry<Integer, List<PaperQuestionEntity>>> infos = new ArrayList<Map.Entry<Integer, List<PaperQuestionEntity>>>(
				mPaperQuestionMap.entrySet());

		// 按题型值升序排列
		Collections.sort(infos, new Comparator<Map.Entry<Integer, List<PaperQuestionEntity>>>() {
			@Override
			public int compare(Map.Entry<Integer, List<PaperQuestionEntity>> o1,
					Map.Entry<Integer, List<PaperQuestionEntity>> o2) {
				// Subtracting keys orders types ascending; for keys 3 and 1 the result is 2, so
				// type 1 comes first.
				return (o1.getKey() - o2.getKey());
			}
		});

		for (int i = 0; i < infos.size(); i++) {
			int type = infos.get(i).getKey();// 题型
			List<PaperQuestionEntity> list = infos.get(i).getValue();
			// Inflating with mQuestiontypes as root returns the root, so the new section is read
			// back as the container's last child.
			inflater.inflate(R.layout.answer_sheet_popupwindow_item, mQuestiontypes);
			LinearLayout child = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes.getChildCount() - 1);
			TextView questionType = (TextView) child.findViewById(R.id.answer_sheet_popupwindow_list_item_question_type);// 题型
			// The heading is the enum label for the numeric type, not the raw number.
			questionType.setText(QuestionTypeEnum.parse(type).getLabel());
			GridViewForScrollView gridviewForScrollView = (GridViewForScrollView) child
					.findViewById(R.id.answer_sheet_popupwindow_list_item_options_gridView);

			// The type travels with the list because the adapter decides per type whether to mark
			// answered questions.
			gridviewForScrollView.setAdapter(new AnswerSheetAdapter(mContext, list, type));
		}
	}

	/**
	 * Called by the adapter for choice and judgement questions; returns true at the first checked
	 * option, false for an empty list, and throws NullPointerException for a null list.
	 */
	public boolean isAnswer(List<PaperOptionEntity> options) {
		for (PaperOptionEntity option : options) {
			if (option.isChecked()) {
				return true;
			}
		}
		return false;

	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {

		// Toggle: a second call while showing dismisses the popup.
		if (!this.isShowing()) {
			// When not showing, this window is shown with wrap-content height.
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set before showing; on older Android versions PopupWindow
			// relies on one to close on outside touches and Back.
			this.setBackgroundDrawable(new BitmapDrawable());
			// With centre gravity, the y offset shifts the popup down by the status bar height, or
			// not at all when that height resolves to 0.
			this.showAtLocation(parent, Gravity.CENTER, 0, getStatusBarHeight());
		} else {
			this.dismiss();

		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's status_bar_height dimension by name; when it is not found the id
		// is 0 and the method returns 0.
		int resourceId = conentView.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = conentView.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Full opacity is restored on every dismissal, including those from cell taps and the
		// return image.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 1.0f;
		mContext.getWindow().setAttributes(lp);
	}

	/**
	 * 适配器
	 * 
	 * 
	 */
	private class AnswerSheetAdapter extends BaseAdapter implements OnClickListener {

		private Context sContext;

		// 题数
		private List<PaperQuestionEntity> mPaperQuestionList;
		private int mQuestionType;

		public AnswerSheetAdapter(Context context, List<PaperQuestionEntity> paperQuestionList, int questionType) {
			this.sContext = context;
			this.mPaperQuestionList = paperQuestionList;
			this.mQuestionType = questionType;
		}

		@Override
		public int getCount() {

			// A null question list gives an empty grid.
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
		public View getView(int position, View view, ViewGroup parent) {

			PaperQuestionEntity question = mPaperQuestionList.get(position);
			ViewHolder holder;

			// A recycled view without a holder tag is re-inflated rather than reused.
			if (view == null || (ViewHolder) view.getTag() == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(sContext).inflate(R.layout.answer_sheet_popupwindow_gridview_item, null);
				holder.checkBtn = (Button) view.findViewById(R.id.answer_sheet_popupwindow_gridview_item_check_btn);
				// Original text colours are kept so an unanswered cell can undo the white text of
				// a previously answered cell in the same view.
				holder.defaultTextColors = holder.checkBtn.getTextColors();
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The label is the question's own number, not its position, so numbering can run on
			// across sections.
			holder.checkBtn.setText(question.getNumber());
			holder.checkBtn.setOnClickListener(this);
			// The position is stored on the button and resolved against this adapter's list in
			// onClick.
			holder.checkBtn.setTag(position);

			// 仅选择题和判断题标记是否已作答
			if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue()
					|| mQuestionType == QuestionTypeEnum.MultiSelection.getValue()
					|| mQuestionType == QuestionTypeEnum.Judgement.getValue()) {
				// Other types leave the selected state and colour as inflated; each grid holds a
				// single type, so its recycled cells never carry choice highlighting.
				boolean isAnswer = isAnswer(question.getOptions());
				holder.checkBtn.setSelected(isAnswer);
				if (isAnswer) {
					holder.checkBtn.setTextColor(Color.WHITE);
				} else {
					holder.checkBtn.setTextColor(holder.defaultTextColors);
				}
			}

			return view;
		}

		/**
		 * 定义子项中的控件
		 * 
		 * 
		 */
		class ViewHolder {

			// 题目序号
			Button checkBtn;
			ColorStateList defaultTextColors;
		}

		/**
		 * 点击事件处理
		 */
		@Override
		public void onClick(View v) {
			// The tag is the Integer position set in getView; a null entry at that position
			// reports index 0.
			int index = (Integer) v.getTag();
			PaperQuestionEntity entity = mPaperQuestionList.get(index);
			int position = 0;
			if (entity != null) {
				position = entity.getIndex();
			}
			if (mOnChildClickListener != null) {
				mOnChildClickListener.onItemClick(position);
			}
			// The popup closes after every cell tap, whether or not a listener is registered.
			dismiss();
		}

	}

}
