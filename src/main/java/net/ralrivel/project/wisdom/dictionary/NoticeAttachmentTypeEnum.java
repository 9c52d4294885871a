/*
 * Maps attachment-type codes 1 to 4 to Android mipmap icon ids for the DOC, PDF, PPT and XLS
 * kinds. Unlike the IDictionary enums here, it carries no label. parse inverts getValue, and
 * getEnumValues lists all four.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public enum NoticeAttachmentTypeEnum
{
	DOC(1, R.mipmap.attachment_type_doc),
	PDF(2, R.mipmap.attachment_type_pdf),
	PPT(3, R.mipmap.attachment_type_ppt),
	XLS(4, R.mipmap.attachment_type_xls);

	
	
	
	private int value;
	private int imgId;
	
	private NoticeAttachmentTypeEnum(int value, int imgId)
	{
		this.value = value;
		this.imgId = imgId;
	}
	

	public int getValue()
	{
		return this.value;
	}
	

	public int getImgId()
	{
		return this.imgId;
	}

	public static NoticeAttachmentTypeEnum parse(int i)
	{
		// Unmatched codes return null, so calling getImgId on the result of, say, parse(5) throws
		// NullPointerException.
		NoticeAttachmentTypeEnum naae = null;
		switch(i)
		{
			case 1:
				naae = DOC;
				break;
			case 2:
				naae = PDF;
				break;
			case 3:
				naae = PPT;
				break;
			case 4:
				naae = XLS;
				break;
				
		}
		return naae;
	}
	
	public static List<NoticeAttachmentTypeEnum> getEnumValues()
    {
    	return Arrays.asList(NoticeAttachmentTypeEnum.values());
    }
	
	
}
