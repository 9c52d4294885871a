/*
 * Maps marital-status codes 1 to 3 to labelled constants and back. There are two parse overloads,
 * one by code and one by exact label text, and they treat unknown input differently.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum MarrageEnum implements IDictionary
{
	Marrage(1,"已婚"),
	UnMarrage(2,"未婚"),
	Secret(3,"保密");
	
	private int value;
	private String label;
	
	private MarrageEnum(int value, String label)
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
	
	
	public static MarrageEnum parse(int i)
	{
		// Unmatched codes keep this default, so parse(0) or parse(4) returns Marrage rather than
		// null.
		MarrageEnum ppe = Marrage;
		switch(i)
		{
		case 1:
			ppe = Marrage;
			break;
		case 2:
			ppe = UnMarrage;
			break;
		case 3:
			ppe = Secret;
			break;
		}
		return ppe;
	}
	
	public static MarrageEnum parse(String str)
	{
		// Matching uses String.equals on each label, so it is exact and case-sensitive. A null or
		// unmatched string returns null, unlike the int overload.
		MarrageEnum mrg = null;
		if(UnMarrage.getLabel().equals(str)) return UnMarrage;
		if(Marrage.getLabel().equals(str)) return Marrage;
		if(Secret.getLabel().equals(str)) return Secret;
		return mrg;
	}
	public static List<MarrageEnum> getEnumValues()
    {
    	return Arrays.asList(MarrageEnum.values());
    }

}
