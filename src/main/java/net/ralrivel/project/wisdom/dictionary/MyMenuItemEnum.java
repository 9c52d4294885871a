/*
 * Defines menu entries, each pairing a display label with an Android mipmap drawable id, exposed
 * through IHomeItemMenu. getDefaultEnumValues builds the default menu from a fixed subset of the
 * constants, in a set order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public enum MyMenuItemEnum implements IHomeItemMenu
{
	StudyReport("学习报告", R.mipmap.my_study_report),
	AbilityEvaluation("能力测评",R.mipmap.ability_evaluation),
	MyActivity("我的项目",R.mipmap.my_activity),
	TranscriptIcon("成长记录",R.mipmap.grow_record),
	StudyNote("笔记",R.mipmap.my_study_note),
	Interest("兴趣偏好",R.mipmap.interest),
	Ask("问答",R.mipmap.ask);
	
	private String label;
	private int imgId;
	private MyMenuItemEnum(String label,int imgId)
	{
		this.label = label;
		this.imgId = imgId;
	}

	@Override
	public String getLabel()
	{
		return this.label;
	}
	
	@Override
	public int getImgId()
	{
		return this.imgId;
	}

	public static List<IHomeItemMenu> getDefaultEnumValues()
	{
		// A new mutable ArrayList is built on each call, so callers may change it freely. Interest
		// is left out, which leaves six entries in the order added below.
		List<IHomeItemMenu> list = new ArrayList<IHomeItemMenu>();
		list.add(StudyReport);
		list.add(AbilityEvaluation);
		list.add(MyActivity);
		list.add(TranscriptIcon);
		list.add(StudyNote);
		list.add(Ask);
		
		return list;
	}
	
}
