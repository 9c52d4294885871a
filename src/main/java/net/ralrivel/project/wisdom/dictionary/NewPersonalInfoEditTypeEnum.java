/*
 * Maps codes 1 to 6 for editable personal-info fields to labelled constants. parse turns a code
 * back into its constant, and getEnumValues lists all six in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum NewPersonalInfoEditTypeEnum implements IDictionary
{
	MOBILE_PHONE_TYPE(1,"手机"), 
	EMAIL_TYPE(2,"邮件"),
	CONTACT_ADDRESS_TYPE(3,"联系地址"),
	QQ_TYPE(4,"QQ"),
	WECHAT_TYPE(5,"微信"),
	REMARK(6,"个人简介");
	

	private int value;
	private String label;
	
	private NewPersonalInfoEditTypeEnum(int value, String label)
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

	public static NewPersonalInfoEditTypeEnum parse(int i)
	{
		// Stays null for codes outside 1 to 6, so parse(0) returns null.
		NewPersonalInfoEditTypeEnum npiete = null;
		switch(i)
		{
			case 1:
				npiete = MOBILE_PHONE_TYPE;
				break;
			case 2:
				npiete = EMAIL_TYPE;
				break;
			case 3:
				npiete = CONTACT_ADDRESS_TYPE;
				break;
			case 4:
				npiete = QQ_TYPE;
				break;
			case 5:
				npiete = WECHAT_TYPE;
				break;
			case 6:
				npiete = REMARK;
				break;
				
		}
		return npiete;
	}
	
	/**
	 * Backed by the array from values(), the returned list is fixed-size, so add or remove throws
	 * UnsupportedOperationException.
	 */
	public static List<NewPersonalInfoEditTypeEnum> getEnumValues()
    {
    	return Arrays.asList(NewPersonalInfoEditTypeEnum.values());
    }

}
