/*
 * Maps notice command types both ways: by integer code through parse, and by action string through
 * parseByAction. Each constant carries a code, a label and an action name, and both lookups fall
 * back to Received on unknown input.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum NoticeCmdTypeEnum implements IDictionary
{
	Received(1,"收到的通知", "noticeReceived"), 
	Sign(2,"通知签收", "noticeSign"), 
	Read(3,"通知阅读", "noticeRead");
	
	private int value;
	private String action;
	private String label;
	
	/**
	 * The parameter order is value, label, action, so each constant lists its label before its
	 * action string, even though the fields are declared in a different order.
	 */
	private NoticeCmdTypeEnum(int value, String label, String action)
	{
		this.value = value;
		this.action = action;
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
	
	public String getAction()
	{
		return this.action;
	}

	public static NoticeCmdTypeEnum parseByAction(String action)
	{
		// Each comparison calls equals on the constant's action, so a null argument throws nothing
		// and, like any unmatched string, returns Received.
		NoticeCmdTypeEnum rtn = NoticeCmdTypeEnum.Received;
		if(NoticeCmdTypeEnum.Received.getAction().equals(action))
		{
			rtn = NoticeCmdTypeEnum.Received;
		}
		else if(NoticeCmdTypeEnum.Sign.getAction().equals(action))
		{
			rtn = NoticeCmdTypeEnum.Sign;
		}
		else if(NoticeCmdTypeEnum.Read.getAction().equals(action))
		{
			rtn = NoticeCmdTypeEnum.Read;
		}
		
		return rtn;
	}
	
	public static NoticeCmdTypeEnum parse(int i)
	{
		// Codes other than 1 to 3 keep Received, so parse(0) returns Received rather than null.
		NoticeCmdTypeEnum ppe = NoticeCmdTypeEnum.Received;
		switch(i)
		{
		case 1:
			ppe = NoticeCmdTypeEnum.Received;
			break;
		case 2:
			ppe = NoticeCmdTypeEnum.Sign;
			break;
		case 3:
			ppe = NoticeCmdTypeEnum.Read;
			break;
		}
		return ppe;
	}
	
	public static List<NoticeCmdTypeEnum> getEnumValues()
    {
    	return Arrays.asList(NoticeCmdTypeEnum.values());
    }

}
