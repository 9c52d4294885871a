/*
 * An abstract Fragment base for question pages: subclasses must supply setTextSize. The option
 * hooks do nothing unless overridden. OnOptionCheckChangeListener reports a question and a
 * position when an option's checked state changes.
 */
package net.ralrivel.project.wisdom.function.study;

import android.support.v4.app.Fragment;

import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 试题页面基类
 */
public abstract class WorkDoBaseFragment extends Fragment{

	public abstract void setTextSize(float size);
	/**
	 * 清除网格选项内容的所有选择状态
	 */
	public void clearOptionCheckedState(){
		
	}
	/**
	 * 改变网格选项的按钮是否可以点击的状态
	 * @param clickable 是否能点击的状态
	 */
	public void changeOptionClickable(boolean clickable){
		
	}
	/**
	 * 添加选项改变监听事件
	 * @param onOptionCheckChangeListener
	 */
	
	public void addOnOptionCheckChangeListener(OnOptionCheckChangeListener onOptionCheckChangeListener){
		
	}
	/**
	 * 考试页面的选项改变监听事件
	 */
	public interface OnOptionCheckChangeListener{
		void onOptionCheckChange(PaperQuestionEntity question, int position);
	}
}
