/*
 * Orders contacts by sort key string: "@" comes before every other key, "#" after every other key,
 * and the rest follow String.compareTo.
 */
package net.ralrivel.project.wisdom.widget.sortlistview;

import java.util.Comparator;

import net.ralrivel.project.wisdom.entity.ContactEntity;

/**
 * 按排序字母比较联系人，"@" 排最前，"#" 排最后
 */
public class PinyinComparator implements Comparator<ContactEntity> {

    @Override
    public int compare(ContactEntity o1, ContactEntity o2) {
        // Equal keys return 0 first, so two "@" or two "#" keys compare as equal instead of both
        // winning.
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
            return 1;
        } else {
            // Compares by UTF-16 code units, e.g. "A" before "B" and uppercase before lowercase.
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }
}
