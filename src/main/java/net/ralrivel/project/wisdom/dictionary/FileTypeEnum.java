/*
 * Describes supported file types: each has an int code, a lowercase name, a dot-prefixed extension
 * and two R.mipmap icon ids, either of which may be 0. A file type can be found by code, by code
 * given as a string, by name or by extension; the name and extension lookups scan getEnumValues in
 * declaration order and return the first match.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.ralrivel.project.wisdom.R;

/**
 * @Comment 文件类型
 */
public enum FileTypeEnum implements IDictionary {
    Doc(1, "doc", ".doc", R.mipmap.file_type_doc,R.mipmap.icon_type_word),
    Docx(2, "docx", ".docx", R.mipmap.file_type_doc,R.mipmap.icon_type_word),
    Ppt(3, "ppt", ".ppt", R.mipmap.file_type_ppt,R.mipmap.icon_type_ppt),
    Pptx(4, "pptx", ".pptx", R.mipmap.file_type_ppt,R.mipmap.icon_type_ppt),
    Xls(5, "xls", ".xls", R.mipmap.file_type_xls,R.mipmap.icon_type_excel),
    Xlsx(6, "xlsx", ".xlsx", R.mipmap.file_type_xls,R.mipmap.icon_type_excel),
    Txt(7, "txt", ".txt", R.mipmap.file_type_txt,R.mipmap.icon_type_txt),
    Pdf(8, "pdf", ".pdf", R.mipmap.file_type_pdf,R.mipmap.icon_type_pdf),
    /**
     * Entries from here on pass 0 as imgId, and Swt and Gif also pass 0 as extImgId, so callers
     * that show these icons must handle a 0 id.
     */
    Mp4(9, "mp4", ".mp4", 0,R.mipmap.icon_type_video),
    Flv(10, "flv", ".flv", 0,R.mipmap.icon_type_video),
    Jpg(11, "jpg", ".jpg", 0,R.mipmap.icon_type_img),
    Jpeg(12, "jpeg", ".jpeg", 0,R.mipmap.icon_type_img),
    Png(13, "png", ".png", 0,R.mipmap.icon_type_img),
    /**
     * The constant is named Swt while its name and extension are swf and .swf, so lookups by "swf"
     * or ".swf" return Swt.
     */
    Swt(14, "swf", ".swf", 0,0),
    Gif(15, "gif", ".gif", 0,0),
    Rar(16, "rar", ".rar", 0,R.mipmap.icon_type_zip),
    Zip(17, "zip", ".zip", 0,R.mipmap.icon_type_zip),
    Wav(18, "wav", ".wav", 0,R.mipmap.icon_type_music),
    M3u8(19, "m3u8", ".m3u8", 0,R.mipmap.icon_type_video);

    private final int value;
    private final String label;
    private final String ext;
    /**
     * imgId and extImgId are separate icons: for example, Doc and Docx share file_type_doc as
     * imgId and icon_type_word as extImgId.
     */
    private final int imgId;
    private final int extImgId;

    private FileTypeEnum(int value, String label, String ext, int imgId,int extImgId) {
        this.value = value;
        this.label = label;
        this.ext = ext;
        this.imgId = imgId;
        this.extImgId = extImgId;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    public String getExt() {
        return this.ext;
    }

    public int getImgId() {
        return this.imgId;
    }

    public int getExtImgId(){
        return extImgId;
    }

    /**
     * A code outside 1 to 19 matches no case and returns null.
     */
    public static FileTypeEnum parse(int value) {
        FileTypeEnum fileTypeEnum = null;
        switch (value) {
            case 1:
                fileTypeEnum = Doc;
                break;
            case 2:
                fileTypeEnum = Docx;
                break;
            case 3:
                fileTypeEnum = Ppt;
                break;
            case 4:
                fileTypeEnum = Pptx;
                break;
            case 5:
                fileTypeEnum = Xls;
                break;
            case 6:
                fileTypeEnum = Xlsx;
                break;
            case 7:
                fileTypeEnum = Txt;
                break;
            case 8:
                fileTypeEnum = Pdf;
                break;
            case 9:
                fileTypeEnum = Mp4;
                break;
            case 10:
                fileTypeEnum = Flv;
                break;
            case 11:
                fileTypeEnum = Jpg;
                break;
            case 12:
                fileTypeEnum = Jpeg;
                break;
            case 13:
                fileTypeEnum = Png;
                break;
            case 14:
                fileTypeEnum = Swt;
                break;
            case 15:
                fileTypeEnum = Gif;
                break;
            case 16:
                fileTypeEnum = Rar;
                break;
            case 17:
                fileTypeEnum = Zip;
                break;
            case 18:
                fileTypeEnum = Wav;
                break;
            case 19:
                fileTypeEnum = M3u8;
                break;
        }
        return fileTypeEnum;
    }

    /**
     * A null string gives null, while non-numeric text such as "doc" makes Integer.parseInt throw
     * NumberFormatException; "9" gives Mp4.
     */
    public static FileTypeEnum parse(String value) {
        return value != null ? parse(Integer.parseInt(value)) : null;
    }

    public static FileTypeEnum parseFromLabel(String type) {
        // Null, empty or whitespace-only input returns null at once; trim is used only for this
        // check, so a padded name such as " doc" passes it yet matches nothing.
        if (type != null && type.trim().length() > 0) {
            List<FileTypeEnum> list = FileTypeEnum.getEnumValues();
            // Lowercasing lets "PDF" match Pdf, since every stored name is lowercase.
            type = type.toLowerCase();
            Iterator<FileTypeEnum> iterator = list.iterator();

            while (iterator.hasNext()) {
                FileTypeEnum e = iterator.next();
                if (e.label.equals(type)) {
                    return e;
                }
            }
        }

        return null;
    }

    public static FileTypeEnum parseFromExt(String ext) {
        // The stored extensions include the leading dot, so ".PDF" lowercases to ".pdf" and
        // returns Pdf, while "pdf" without a dot returns null.
        if (ext != null && ext.trim().length() > 0) {
            List<FileTypeEnum> list = FileTypeEnum.getEnumValues();
            ext = ext.toLowerCase();
            Iterator<FileTypeEnum> iterator = list.iterator();

            while (iterator.hasNext()) {
                FileTypeEnum e = iterator.next();
                if (e.ext.equals(ext)) {
                    return e;
                }
            }
        }

        return null;
    }

    /**
     * values() returns a new array on each call, so each caller gets its own fixed-size list.
     */
    public static List<FileTypeEnum> getEnumValues() {
        return Arrays.asList(values());
    }
}
