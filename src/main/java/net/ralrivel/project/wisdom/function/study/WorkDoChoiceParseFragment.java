/*
 * Shows one question from a paper for review. newInstance stores the question in the arguments
 * bundle, and onCreateView reads it back, inflates the layout and renders the question text as
 * HTML. The view is built once and then reused, so later onCreateView calls return the same root.
 */
package net.ralrivel.project.wisdom.function.study;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.ralrivel.project.corelib.widget.URLImageParser;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.dictionary.QuestionTypeEnum;
import net.ralrivel.project.wisdom.entity.PaperOptionEntity;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Contants;

public class WorkDoChoiceParseFragment extends Fragment implements View.OnClickListener {

	/**所在Activity*/
	private Activity activity;
	/**LayoutInflater容器*/
	private LayoutInflater mInflater;
	/**应用上下文*/
	private AppContext appContext;
	/**底层布局容器*/
	private View mRootView;
	/**题主题*/
	private TextView mTvSubject;
	/**选项容器*/
	private LinearLayout mDivOptions;
	/**题型*/
	private int mQuestionType;
	/**试卷题*/
	private PaperQuestionEntity entity;
	
	/**
	 * The question goes in as a Serializable argument so it travels with the fragment's arguments
	 * instead of a constructor field.
	 */
	public static WorkDoChoiceParseFragment newInstance(PaperQuestionEntity entity){
		WorkDoChoiceParseFragment fragment = new WorkDoChoiceParseFragment();
		Bundle args = new Bundle();
		args.putSerializable("paperQuestionEntity", entity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With no container, no view is created at all.
		if (container == null) {
			return null;
		}
		// The root view is cached, so returning to this page reuses the inflated view and skips
		// reading the arguments again.
		if (mRootView != null) {
			return mRootView;
		}
		
		this.mInflater = inflater;
		mRootView = inflater.inflate(R.layout.work_choice_question_parse_fragment, null);
		mTvSubject = (TextView) mRootView.findViewById(R.id.work_choice_question_parse_fragment_question);
		
		if (appContext == null) {
			appContext = AppContext.getInstance();
		}
		
		// The arguments must hold a PaperQuestionEntity, as newInstance stores it. The type is
		// read before genSubject, which branches on it.
		entity = (PaperQuestionEntity) getArguments().getSerializable("paperQuestionEntity");
		
		mQuestionType = entity.getQuestionType();
		// 设置题和选项
		genSubject();
		
		
		return mRootView;
	}

	private void genSubject() {
		StringBuilder ms = new StringBuilder();
		// The question name is HTML, and URLImageParser supplies the drawables for any image tags
		// in it.
		mTvSubject.setText(Html.fromHtml(entity.getName(), new URLImageParser(activity), null));
		// 选择
		if (mQuestionType == QuestionTypeEnum.SingleSelection.getValue()
				|| mQuestionType == QuestionTypeEnum.MultiSelection.getValue()) {
			for (int i = 0; i < entity.getOptions().size(); i++) {
				if (entity.getOptions().get(i).isChecked()) {
					ms.append(Contants.CHOICE_OPTION_LETTER[i]);
					ms.append(",");
				}
			}
			if (ms.length() > 0) {
				// 移除最后的分隔号
				ms.deleteCharAt(ms.length() - 1);
			}
		}
		
	}
	
}
