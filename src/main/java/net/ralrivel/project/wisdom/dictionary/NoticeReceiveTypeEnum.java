/*
 * Maps notice recipient codes 1 to 4 to labelled constants. parse inverts getValue, and
 * getEnumValues lists all four in code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum NoticeReceiveTypeEnum implements IDictionary
{
	Org(1,"分组织机构"), 
	OrgUser(2,"组织机构下的人"), 
	StudyTeam(3,"学习组"), 
	Student(4,"学员");
	
	
	private int value;
	private String label;
	
	private NoticeReceiveTypeEnum(int value, String label)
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
	


	public static NoticeReceiveTypeEnum parse(int i)
	{
		// Codes outside 1 to 4 match no case and return null, for example parse(5).
		NoticeReceiveTypeEnum nrte = null;
		switch(i)
		{
		case 1:
			nrte = Org;
			break;
		case 2:
			nrte = OrgUser;
			break;
		case 3:
			nrte = StudyTeam;
			break;
		case 4:
			nrte = Student;
			break;
		}
		return nrte;
	}
	
	public static List<NoticeReceiveTypeEnum> getEnumValues()
	{
		return Arrays.asList(NoticeReceiveTypeEnum.values());
	}

}
