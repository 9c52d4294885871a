package net.ralrivel.project.wisdom.function.course;

/**
 * 课堂讨论（CourseActivity、历史课堂进入），与 DiscussionActivity1 相同，不带 classroomId
 */
public class DiscussionActivity extends DiscussionActivity1 {
}
