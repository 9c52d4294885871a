/*
 * Maps integer activity-type codes to constants that carry a display label, exposed through the
 * value and label accessors of IDictionary. parse turns a stored code back into its constant, and
 * getEnumValues lists every constant in declaration order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum InteractionActivityTypeEnum implements IDictionary
{
	GVideo(1,"音视频资源"),
	Etext(2,"文本资源"),
	Webpage(4,"网页资源"),
	OnlineExam(5,"在线考试"),
	OnlineWork(6,"在线作业"),
	Exam3(7,"在线练习"),

	SimulationExam(8,"模拟考试"),
	OfflineActivity(9,"线下活动"),
	EsayExam(10,"简易测试"),
	Discuss(11,"主题讨论"),
	GroupDiscuss(12,"小组讨论"),
	HomeWork(13,"命题作业"),
	/**
	 * The codes are not contiguous: 3 is unused, and 97, 98, 99 and 9999 stand apart, so a
	 * constant's ordinal never equals its code past Etext.
	 */
	TEST(97,"随堂练习"),
	Question(98,"问答"),
	Signin(99,"签到"),
	Evaluating(9999,"评教");

	

	private int value;
	private String label;
	
	private InteractionActivityTypeEnum(int value, String label)
	{
		this.value = value;
		this.label = label;
	}
	
	@Override
	public int getValue()
	{
		return this.value;
	}

	@Override
	public String getLabel()
	{
		return this.label;
	}
	
	public static InteractionActivityTypeEnum parse(int i)
	{
		// Any code without a case, such as 3 or 0, keeps this starting value, so parse returns
		// GVideo rather than null.
		InteractionActivityTypeEnum ret = GVideo;
		switch(i)
		{
		case 1:
			ret = GVideo;
			break;
		case 2:
			ret = Etext;
			break;
		case 4:
			ret = Webpage;
			break;
		case 5:
			ret = OnlineExam;
			break;
		case 6:
			ret = OnlineWork;
			break;
		case 7:
			ret = Exam3;
			break;
		case 8:
			ret = SimulationExam;
			break;
		case 9:
			ret = OfflineActivity;
			break;
		case 10:
			ret = EsayExam;
			break;
		case 11:
			ret = Discuss;
			break;
		case 12:
			ret = GroupDiscuss;
			break;
		case 13:
			ret = HomeWork;
			break;
		case 97:
			ret = TEST;
			break;
		case 98:
			ret = Question;
			break;
		case 99:
			ret = Signin;
			break;
		// The empty default changes nothing afterwards, so 9999 yields Evaluating.
		case 9999:
			ret = Evaluating;
		default:
			;
		}
		return ret;
	}
	
	/**
	 * Arrays.asList wraps the fresh array from values(), giving a fixed-size list on which add or
	 * remove throws UnsupportedOperationException.
	 */
	public static List<InteractionActivityTypeEnum> getEnumValues()
    {
    	return Arrays.asList(InteractionActivityTypeEnum.values());
    }

}
