/*
 * Maps notice content codes 1 and 2 to the Text and Voice constants with labels. parse inverts
 * getValue, and getEnumValues lists both.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum NoticeContentTypeEnum implements IDictionary
{
	Text(1,"文本"), 
	Voice(2,"语音");
	
	
	private int value;
	private String label;
	
	private NoticeContentTypeEnum(int value, String label)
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

	public static NoticeContentTypeEnum parse(int i)
	{
		// Any code other than 1 or 2 returns null, so callers must check before using it.
		NoticeContentTypeEnum ricte = null;
		switch(i)
		{
		case 1:
			ricte = Text;
			break;
		case 2:
			ricte = Voice;
			break;
		}
		return ricte;
	}
	
	public static List<NoticeContentTypeEnum> getEnumValues()
    {
    	return Arrays.asList(NoticeContentTypeEnum.values());
    }

}
