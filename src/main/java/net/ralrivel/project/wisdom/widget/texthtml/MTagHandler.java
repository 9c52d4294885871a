/*
 * Handles the list tags that Html passes to a TagHandler. ul, ol and dd push and pop a stack of
 * open lists. Each closing li formats the line it has just ended, with a bullet under ul or a
 * running number under ol, indented 15 per level of nesting. Closing img tags reach a method with
 * an empty body.
 */
package net.ralrivel.project.wisdom.widget.texthtml;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.Vector;

import org.xml.sax.XMLReader;

public class MTagHandler implements Html.TagHandler {
    /**
     * Open list tags, innermost last; mListItemCounts holds, at the same index, the item count
     * that was current when each list opened.
     */
    private Vector<String> mListParents = new Vector<String>();
    private Vector<Integer> mListItemCounts = new Vector<Integer>();
    private int mListItemCount = 0;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if(tag.equals("ul") || tag.equals("ol") || tag.equals("dd")) {
            // Each list numbers its ol items from 1; closing it restores the enclosing list's count.
            if(opening) {
                mListParents.add(tag);
                mListItemCounts.add(mListItemCount);
                mListItemCount = 0;
            } else {
                // lastIndexOf finds the innermost open list with the same tag; a closing tag with
                // no match changes nothing.
                int index = mListParents.lastIndexOf(tag);
                if(index >= 0) {
                    mListParents.remove(index);
                    mListItemCount = mListItemCounts.remove(index);
                }
            }
        } else if(tag.equals("li") && !opening) {
            handleListTag(output);
        } else if(tag.endsWith("img") && !opening) {
            handleImgTag(output);
        }
    }

    private void handleImgTag(Editable output) {
    }

    private void handleListTag(Editable output) {
        // An li outside ul, ol or dd finds the stack empty and is left as plain text.
        if(mListParents.isEmpty()) {
            return;
        }
        if(mListParents.lastElement().equals("ul")) {
            output.append("\n");
            // After one newline is appended, split drops the trailing empty string, so the item's
            // text is the last element; start is its first character. E.g. "a\nb" becomes
            // "a\nb\n", giving start 2 and a span over "b\n".
            String[] split = output.toString().split("\n");

            int lastIndex = split.length - 1;
            int start = output.length() - split[lastIndex].length() - 1;
            // Bullet gap grows with nesting depth: 15 at one level, 30 at two.
            output.setSpan(new BulletSpan(mListParents.size() * 15), start, output.length(),0);
        } else if(mListParents.lastElement().equals("ol")) {
            mListItemCount++;

            output.append("\n");
            String[] split = output.toString().split("\n");
            int lastIndex = split.length - 1;
            int start = output.length() - split[lastIndex].length() - 1;
            // The number goes in before the item text, e.g. the second item reads "2. b"; the
            // margin span then covers number and text.
            output.insert(start, mListItemCount + ". ");
            output.setSpan(new LeadingMarginSpan.Standard(mListParents.size() * 15), start, output.length(), 0);
        }
    }
}
