/*
 * Empty fragment type that adds nothing to BaseFragment.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import net.ralrivel.project.wisdom.base.BaseFragment;

public class NoticeFragment extends BaseFragment {
}
