/*
 * Shows an exam answer sheet as a full-screen popup: for each key of the map it adds a section
 * headed by that key and a grid of numbered buttons, one per question, highlighted when any option
 * of the question is checked. The constructor builds every section at once, so the map must
 * already be filled when the popup is created. Tapping a number reports the question's parent
 * index and index through OnChildClickListener and closes the popup; the submit button only calls
 * OnSubmitClickListener; the header return image closes it. dismiss puts the host window back to
 * full opacity. Sections follow the HashMap's iteration order, which the map does not define.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

public class AnswerSheetExamPopupWindow extends PopupWindow implements OnClickListener{

	private Activity mContext;
	
	private LinearLayout mQuestiontypes;
	
	private Button mSubmitBtn;
	
	private View conentView;
	
	private ScrollView mScrollView;
	
	private LayoutInflater inflater;
	
	/**
	 * Keys are question-type labels shown verbatim as section headings; values are that type's
	 * questions in grid order.
	 */
	private HashMap<String, List<PaperQuestionEntity>> mPaperQuestionMap;
	
	/**
	 * Bound to the header_left_return image, whose click dismisses the popup.
	 */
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
        void onItemClick(int questionType, int index);
    }
    
    private OnChildClickListener mOnChildClickListener;
    

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        mOnChildClickListener = onChildClickListener;
    }
	/**
	 * Content view, size and focus are fixed here, and initData runs last because it needs the
	 * inflater and the question map assigned first.
	 */
	public AnswerSheetExamPopupWindow(Activity context,HashMap<String, List<PaperQuestionEntity>> paperQuestionmap) {
		this.mContext = context;
		this.mPaperQuestionMap = paperQuestionmap ;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.dialog_answer_sheet_popupwindow, null);
		mQuestiontypes = (LinearLayout) conentView.findViewById(R.id.questiontypes);
	
		mErrorImg = (ImageView) conentView.findViewById(R.id.header_left_return);
		mErrorImg.setOnClickListener(this);
		mSubmitBtn = (Button) conentView.findViewById(R.id.submit_btn);
		mSubmitBtn.setOnClickListener(this);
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
				
				int h = mContext.getWindowManager().getDefaultDisplay()
						.getHeight();
				int w = mContext.getWindowManager().getDefaultDisplay()
						.getWidth();
		
		// A null map makes initData throw NullPointerException; an empty map yields a sheet with
		// no sections.
		initData();
	}
	
	@Override
	public void onClick(View v) {
		//“提交”按钮事件
				if (v.getId() == R.id.submit_btn) {
					 // With no submit listener registered the button has no effect.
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
		// HashMap keys come in no guaranteed order, so section order can differ from the order
		// questions were added.
		Iterator<String> itor = mPaperQuestionMap.keySet().iterator();
		
			while(itor.hasNext()){
				String type = itor.next();//题型
                List<PaperQuestionEntity> list = mPaperQuestionMap.get(type);
				// Inflating with mQuestiontypes as root attaches the item and returns the root,
				// not the item, so the new section is fetched as the container's last child.
				inflater.inflate(R.layout.answer_sheet_popupwindow_item, mQuestiontypes);
				LinearLayout child = (LinearLayout) mQuestiontypes.getChildAt(mQuestiontypes.getChildCount() - 1);
				TextView questionType = (TextView) child.findViewById(R.id.answer_sheet_popupwindow_list_item_question_type);//题型
				questionType.setText(type);
				GridViewForScrollView gridviewForScrollView = (GridViewForScrollView) child.findViewById(R.id.answer_sheet_popupwindow_list_item_options_gridView);
				
				// Each section gets its own adapter over just that type's question list.
				gridviewForScrollView.setAdapter(new AnswerSheetAdapter(mContext, list));
			}
	}
	
	/**
	 * Returns true at the first checked option; an empty list gives false and a null list throws
	 * NullPointerException.
	 */
	public boolean isAnswer(List<PaperOptionEntity> options){
		for(PaperOptionEntity option:options){
			if(option.isChecked()){
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * 显示popupWindow
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Nothing is shown over an activity that is already finishing.
		if (mContext.isFinishing()) {
			return;
		}
		// Acts as a toggle: calling it while the popup is showing dismisses it instead.
		if (!this.isShowing()) {
			WindowManager.LayoutParams lp=mContext.getWindow().getAttributes();
			mContext.getWindow().setAttributes(lp);
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();

		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The host window's alpha is reset to 1.0 on every dismissal, whatever dimming was applied
		// while the popup showed.
		WindowManager.LayoutParams lp=mContext.getWindow().getAttributes();
		lp.alpha=1.0f;
		mContext.getWindow().setAttributes(lp);
	}

	/**
	 * 适配器
	 * 
	 */
	private class AnswerSheetAdapter extends BaseAdapter implements OnClickListener {

		private Context sContext;

		// 题数
		private List<PaperQuestionEntity> sPaperQuestionList;

		public AnswerSheetAdapter(Context context, List<PaperQuestionEntity> paperQuestionList) {
			this.sContext = context;
			this.sPaperQuestionList = paperQuestionList;
		}

		@Override
		public int getCount() {
			
			// A null question list gives an empty grid.
			return sPaperQuestionList == null ? 0 : sPaperQuestionList.size();
		}

		@Override
		public Object getItem(int position) {
			return sPaperQuestionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
				
				PaperQuestionEntity question = sPaperQuestionList.get(position);
				ViewHolder holder;
				
				// A recycled view without a holder tag is treated like no view and re-inflated.
				if (view == null || (ViewHolder)view.getTag() == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(sContext).inflate(R.layout.answer_sheet_popupwindow_gridview_item, null);
					holder.checkBtn = (Button) view.findViewById(R.id.answer_sheet_popupwindow_gridview_item_check_btn);
					// The button's original colours are captured at inflation so a recycled cell
					// that was shown white can be restored for an unanswered question.
					holder.defaultTextColors = holder.checkBtn.getTextColors();
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}
				
				
				// Labels are position + 1, so numbering restarts at 1 in each section; for
				// example, the third question of a type shows "3".
				holder.checkBtn.setText(String.valueOf(position + 1));
				holder.checkBtn.setOnClickListener(this);
				
				
					// A question counts as answered when at least one option is checked; null or
					// empty options count as unanswered.
					boolean isAnswer = false;
					if (question.getOptions() != null && question.getOptions().size()> 0) {
						for (PaperOptionEntity option : question.getOptions()) {
							if (option.isChecked()) {
								isAnswer = true;
								break;
							}
						}
					}
					holder.checkBtn.setSelected(isAnswer);
					
					if (isAnswer) {
						holder.checkBtn.setTextColor(Color.WHITE);
					} else {
						holder.checkBtn.setTextColor(holder.defaultTextColors);
					}
				
							
				// The question itself rides on the button so onClick can read its indexes without
				// the position.
				holder.checkBtn.setTag(question);
				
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
			// Sends parentIndex as the questionType argument and index as the index argument of
			// onItemClick.
			PaperQuestionEntity entity = (PaperQuestionEntity) v.getTag();
			if (mOnChildClickListener != null) {
				mOnChildClickListener.onItemClick(entity.getParentIndex(), entity.getIndex());
			}
			// The popup closes after any cell tap, with or without a listener.
			dismiss();
		}

	}

}
