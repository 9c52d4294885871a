/*
 * Prepares the HTML of blank-filling questions for display. replaceExtraVarTag renders everything
 * outside var sections through Html.fromHtml and writes each rendered var section back between
 * literal var tags. replaceUnderline2Var gives Underline2VarTag the question's answers, ordered by
 * pair id, so that underline runs become var-tagged answers.
 */
package net.ralrivel.project.wisdom.function.study.utils;

import android.text.Html;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.ralrivel.project.wisdom.entity.OtsAnswerPair;
import net.ralrivel.project.wisdom.entity.PaperQuestionEntity;

/**
 * 填空题帮组类
 */
public class BlankFillingUtils {

    /**
     * 
     * 替换以_标识的头部和尾部并且不解析<var>标签<BR>
     * 可直接使用此方法以获取<var>标签图片
     * 
     * @param text 需要进行html格式化的数据
     * @return
     */
    public static String replaceExtraVarTag(String text) {
        String str = "";
        if (text == null || "".equals(text))
            return "";
        // A fresh builder is passed in because replaceVarTag appends to it across its recursive
        // calls.
        str = replaceVarTag(text, new StringBuilder());
        return str;
    }

    /**
     * 递归调用,以剔除text中的<var>打头的标签Html.fromHtml不处理的html标签,在<var>标签前后分别做Html.fromHtml处理
     * 
     * @param text 要处理的文本
     * @param str 处理后的文本
     * @return 处理后的文本
     */
    private static String replaceVarTag(String text, StringBuilder str) {

        if (text == null || "".equals(text))
            return "";

        int varStart = text.indexOf("<var");
        if (varStart > 0) {
            // Text before the first var tag is rendered on its own; when varStart is 0 there is no
            // prefix to add.
            str.append(Html.fromHtml(text.substring(0, varStart)));
        }

        int varEnd = text.indexOf("</var>", varStart);
        // If there is no opening tag, or an opening tag that never closes, the text from that tag
        // onwards (or the whole text) is rendered as plain HTML and recursion stops.
        if (varStart < 0 || varEnd < 0) {
            str.append(Html.fromHtml(text.substring(Math.max(varStart, 0))));
            return str.toString();
        }
        if (varEnd > 0) {
            varEnd += "</var>".length();
        }

        // The rendered section is wrapped in literal var tags, so the output still marks where
        // each var section was.
        str.append("<var>" + Html.fromHtml(text.substring(varStart, varEnd)) + "</var>");

        text = text.substring(varEnd);
        if (text.contains("<var")) {
            // The recursive call appends into the same builder, so its return value is not needed
            // here.
            replaceVarTag(text, str);
        } else {
            str.append(Html.fromHtml(text));
        }

        return str.toString();
    }

    /**
     * 两个_以上到n个_替换成 <var></var>
     * 
     * @param htmlStr
     * @return
     */
    public static String replaceUnderline2Var(String htmlStr, PaperQuestionEntity paperQuestionEntity) {
        return Underline2VarTag.underline2Var(htmlStr, "_", 2, getAnswerList(paperQuestionEntity));
    }

    private static List<String> getAnswerList(PaperQuestionEntity paperQuestionEntity) {
        List<String> ansewrList = new ArrayList<String>();
        if (paperQuestionEntity == null)
            return ansewrList;
        List<OtsAnswerPair> answerPairList = paperQuestionEntity.getAnswerPairList();
        if (answerPairList == null || answerPairList.isEmpty())
            return ansewrList;
        // 按照id排序,转化成原始顺序提供答案
        Collections.sort(answerPairList, new Comparator<OtsAnswerPair>() {
            @Override
            public int compare(OtsAnswerPair lhs, OtsAnswerPair rhs) {
                return lhs.getId().compareTo(rhs.getId());
            }

        });
        for (OtsAnswerPair answerPair : answerPairList) {
            ansewrList.add(getMultiAnswer(answerPair.getContentList()));
        }

        return ansewrList;
    }

    private static String getMultiAnswer(List<String> contentList) {
        // Joins a blank's accepted contents with commas, e.g. ["3","three"] gives "3,three"; a
        // null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (contentList == null || contentList.isEmpty())
            return sb.toString();

        boolean isAppend = false;
        for (String content : contentList) {
            if (isAppend) {
                sb.append(",");
            }
            sb.append(content);

            isAppend = true;
        }

        return sb.toString();
    }
}
