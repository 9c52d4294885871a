/*
 * Maps member-restriction codes 1 to 3 to labelled constants. parse inverts getValue, and
 * getEnumValues lists all three in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum MemberRestrictionTypeEnum implements IDictionary
{
	LimitSex(1,"限制性别"),
	LimitPersonNum(2,"限制人数"),
	NoLimit(3,"不限制");
	
	
	private int value;
	private String label;
	
	private MemberRestrictionTypeEnum(int value, String label)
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
	
	
	public static MemberRestrictionTypeEnum parse(int i)
	{
		// Any code other than 1 to 3 yields null, so callers cannot rely on NoLimit as a fallback.
		MemberRestrictionTypeEnum ppe = null;
		switch(i)
		{
		case 1:
			ppe = LimitSex;
			break;
		case 2:
			ppe = LimitPersonNum;
			break;
		case 3:
			ppe = NoLimit;
			break;
		}
		return ppe;
	}
	
	public static List<MemberRestrictionTypeEnum> getEnumValues()
    {
    	return Arrays.asList(MemberRestrictionTypeEnum.values());
    }

}
