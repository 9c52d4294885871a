// Server replacement: the routers of courses and study, teacher tools.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import wisdomserver.WisdomServer.ApiException;
import wisdomserver.WisdomServer.Router;

import static wisdomserver.Routers.now;
import static wisdomserver.Routers.num;
import static wisdomserver.Routers.storedPath;
import static wisdomserver.Routers.str;

public final class CourseRouters {

    /** 签到状态（RollCallStatusEnum）：已到、缺勤、迟到、请假 */
    static final int ATTEND = 1, ABSENCE = 2, LATE = 3, LEAVE = 4;
    /** 课堂活动类型（InteractionActivityTypeEnum） */
    static final int TEST = 97, SIGN_IN = 99;
    /** The app's file types (FileTypeEnum) by extension; the index is the type's value. */
    static final List<String> FILE_TYPES = java.util.Arrays.asList("", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt", "pdf", "mp4", "flv", "jpg", "jpeg", "png", "swf", "gif", "rar", "zip", "wav", "m3u8");

    private static final Random RANDOM = new Random();

    private CourseRouters() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;
        InteractSocket.port = Integer.parseInt(server.root().replaceAll(".*:(\\d+)/$", "$1")) + 1;

        // ---------- 课程与学期（学生与教师的课程列表、报告等共用） ----------

        // 所有学期，当前学期在前
        server.route("wisdom.term.listAll", p -> {
            JsonArray terms = new JsonArray();
            for (JsonObject term : store.table("terms")) {
                JsonObject row = term.deepCopy();
                if (str(term, "current").equals("1")) {
                    insertFirst(terms, row);
                } else {
                    terms.add(row);
                }
            }
            return terms;
        });

        // 学生的课堂按学期分组：当前学期一组在前
        server.route("wisdom.classroom.listGroup", p -> {
            String studentId = required(p, "studentId");
            JsonArray groups = new JsonArray();
            for (JsonObject term : store.table("terms")) {
                JsonArray classrooms = studentClassrooms(store, studentId, str(term, "termId"));
                if (classrooms.size() == 0) {
                    continue;
                }
                JsonObject group = new JsonObject();
                group.addProperty("name", str(term, "name"));
                group.add("classroomList", classrooms);
                if (str(term, "current").equals("1")) {
                    insertFirst(groups, group);
                } else {
                    groups.add(group);
                }
            }
            return groups;
        });

        // 学生某学期的课堂
        server.route("wisdom.classroom.listByTerm", p ->
                studentClassrooms(store, required(p, "studentId"), required(p, "termId")));

        // 教师某学期的课堂（termId 为空时所有学期），按学期分组
        server.route("wisdom.classroom.listByTeacherTerm", p -> {
            String teacherId = required(p, "teacherId");
            String termId = p.get("termId");
            JsonArray groups = new JsonArray();
            for (JsonObject term : store.table("terms")) {
                if (termId != null && !termId.isEmpty() && !termId.equals(str(term, "termId"))) {
                    continue;
                }
                JsonArray list = new JsonArray();
                for (JsonObject classroom : store.table("classrooms")) {
                    if (teacherId.equals(str(classroom, "teacherId")) && str(term, "termId").equals(str(classroom, "termId"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("classroomId", str(classroom, "classroomId"));
                        row.addProperty("name", str(classroom, "name"));
                        url(row, "mobileImageUrl", str(classroom, "mobileImageUrl"));
                        row.addProperty("studentCount", String.valueOf(members(store, str(classroom, "classroomId")).size()));
                        row.add("klassList", klassList(store, str(classroom, "classroomId")));
                        list.add(row);
                    }
                }
                if (list.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.addProperty("name", str(term, "name"));
                    group.add("classroomList", list);
                    groups.add(group);
                }
            }
            return groups;
        });

        // 课堂的学生
        server.route("wisdom.classroom.listStudent", p -> {
            JsonArray students = new JsonArray();
            for (JsonObject member : members(store, required(p, "classroomId"))) {
                students.add(student(store, member));
            }
            return students;
        });

        // 课堂的行政班
        server.route("wisdom.classroom.listKlass", p -> klassList(store, required(p, "classroomId")));

        // ---------- 课程首页 ----------

        // 访问记录
        server.route("wisdom.classroom.visitLog", p -> {
            JsonObject row = new JsonObject();
            row.addProperty("studentId", required(p, "studentId"));
            row.addProperty("classroomId", required(p, "classroomId"));
            row.addProperty("visitTime", now());
            store.table("classroomVisits").add(row);
            return null;
        });

        // 课程介绍
        server.route("wisdom.course.detail", p -> {
            JsonObject classroom = store.get("classrooms", "courseId", required(p, "courseId"), "课程不存在");
            JsonObject detail = new JsonObject();
            detail.addProperty("description", str(classroom, "description"));
            detail.addProperty("studyTarget", str(classroom, "studyTarget"));
            return detail;
        });

        // 在线学习目录：章节树，章下为其学习活动；最近学过的活动
        server.route("wisdom.study.courseversion.index", p -> {
            String courseVersionId = required(p, "courseVersionId");
            String userId = required(p, "userId");
            JsonArray topics = new JsonArray();
            for (JsonObject topic : store.table("courseTopics")) {
                if (!courseVersionId.equals(str(topic, "courseVersionId"))) {
                    continue;
                }
                JsonArray activities = new JsonArray();
                for (JsonObject activity : store.table("courseActivities")) {
                    if (str(topic, "courseTopicId").equals(str(activity, "courseTopicId"))) {
                        JsonObject activityNode = activityNode(store, activity, userId);
                        if (activity.has("fileName")) {
                            activityNode.addProperty("url", server.root() + "sfs/" + str(activity, "fileName"));
                        }
                        activities.add(activityNode);
                    }
                }
                JsonObject node = new JsonObject();
                node.addProperty("name", str(topic, "name"));
                node.addProperty("level", 1);
                node.add("activities", activities);
                node.add("children", new JsonArray());
                topics.add(node);
            }
            JsonObject result = new JsonObject();
            result.add("topicNodes", topics);
            result.add("activityNodes", new JsonArray());
            result.addProperty("videoDragControlled", 0);
            JsonObject last = null;
            for (JsonObject study : store.table("activityStudies")) {
                if (userId.equals(str(study, "userId")) && courseVersionId.equals(str(study, "courseVersionId"))) {
                    last = store.find("courseActivities", "courseActivityId", str(study, "courseActivityId"));
                }
            }
            if (last != null) {
                JsonObject lastActivity = new JsonObject();
                lastActivity.addProperty("courseActivityId", str(last, "courseActivityId"));
                lastActivity.addProperty("courseActivityName", str(last, "courseActivityName"));
                lastActivity.addProperty("activityName", str(last, "activityName"));
                result.add("lastCourseActivity", lastActivity);
            }
            return result;
        });

        // 单个活动结点（继续学习时）
        server.route("wisdom.study.courseversion.getActivityNode", p ->
                activityNode(store, courseActivity(store, required(p, "courseActivityId")), required(p, "userId")));

        // 开始学习视频、文本、网页：记下学习记录
        Router startStudy = p -> {
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonObject study = new JsonObject();
            study.addProperty("userId", required(p, "userId"));
            study.addProperty("courseVersionId", str(activity, "courseVersionId"));
            study.addProperty("courseActivityId", str(activity, "courseActivityId"));
            study.addProperty("startTime", now());
            store.table("activityStudies").add(study);
            return null;
        };
        for (String kind : new String[] {"video", "etext", "webpage", "homework"}) {
            server.route("wisdom.study.activity." + kind + ".startStudy", startStudy);
        }
        // 进入测试或其解析：记为最后进入的活动（课程树的"上次学习"取最后一条学习记录）
        server.route("wisdom.study.activity.exam.lastActivity", startStudy);

        // 网页学习离开时报的时长（秒），累计到学习记录
        server.route("wisdom.study.activity.webpage.record", p -> {
            String userId = required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            int length = number(p, "length");
            if (length < 0) {
                throw new ApiException(1, "参数不合法: length");
            }
            JsonObject study = null;
            for (JsonObject row : store.table("activityStudies")) {
                if (userId.equals(str(row, "userId")) && str(activity, "courseActivityId").equals(str(row, "courseActivityId"))) {
                    study = row;
                }
            }
            if (study == null) {
                throw new ApiException(1, "尚未开始学习该活动");
            }
            study.addProperty("length", (study.has("length") ? study.get("length").getAsInt() : 0) + length);
            return null;
        });

        // 线下活动：名称、说明
        server.route("wisdom.study.activity.offline.getCourseActivity", p -> {
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonObject result = new JsonObject();
            result.addProperty("name", str(activity, "courseActivityName"));
            result.addProperty("remark", str(activity, "remark"));
            result.addProperty("startTime", str(activity, "startTime"));
            return result;
        });

        // 我对课程的评分
        server.route("wisdom.courseversion.grade.getUserGrade", p -> {
            JsonObject grade = grade(store, required(p, "userId"), required(p, "courseVersionId"));
            JsonObject result = new JsonObject();
            result.addProperty("graded", grade == null ? 0 : 1);
            result.addProperty("score", grade == null ? 0 : grade.get("score").getAsFloat());
            return result;
        });

        // 给课程评分（1-5 星），每人一次
        server.route("wisdom.courseversion.grade.userGrade", p -> {
            String userId = required(p, "userId");
            String courseVersionId = required(p, "courseVersionId");
            int score = number(p, "score");
            if (score < 1 || score > 5) {
                throw new ApiException(1, "评分只能是1到5星");
            }
            if (grade(store, userId, courseVersionId) != null) {
                throw new ApiException(1, "您已经评价过该课程");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", userId);
            row.addProperty("courseVersionId", courseVersionId);
            row.addProperty("score", score);
            store.table("courseGrades").add(row);
            return null;
        });

        // 该课堂有无待做（未评、未忽略）的评教
        server.route("wisdom.teacherevaluating.getNew", p -> {
            String studentId = required(p, "studentId");
            String classroomId = required(p, "classroomId");
            JsonObject result = new JsonObject();
            result.addProperty("hasTask", 0);
            result.addProperty("forced", 0);
            for (JsonObject task : store.table("evaluationTasks")) {
                if (classroomId.equals(str(task, "classroomId")) && evaluation(store, studentId, str(task, "taskId")) == null
                        && !ignored(store, studentId, str(task, "taskId"))) {
                    result.addProperty("hasTask", 1);
                    result.addProperty("forced", task.get("forced").getAsInt());
                    result.addProperty("taskId", str(task, "taskId"));
                }
            }
            return result;
        });

        // 暂不评教：本课堂不再提醒
        server.route("wisdom.teacherevaluating.saveignore", p -> {
            JsonObject row = new JsonObject();
            row.addProperty("studentId", required(p, "studentId"));
            row.addProperty("taskId", required(p, "taskId"));
            store.table("evaluationIgnores").add(row);
            return null;
        });

        // 未评、已评的评教任务，按学期，pageNo/pageSize 分页
        server.route("wisdom.teacherevaluating.listUnEvaluating", p -> evaluationPage(store, p, false));
        server.route("wisdom.teacherevaluating.listEvaluated", p -> evaluationPage(store, p, true));

        // 未评、已评数
        server.route("wisdom.teacherevaluating.getcount", p -> {
            String studentId = required(p, "studentId");
            int evaluated = 0, unEvaluated = 0;
            for (JsonObject task : evaluationTasks(store, studentId, p.get("termId"))) {
                if (evaluation(store, studentId, str(task, "taskId")) == null) {
                    unEvaluated++;
                } else {
                    evaluated++;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("unEvaluatingCount", unEvaluated);
            result.addProperty("evaluatedCount", evaluated);
            return result;
        });

        // 评教问卷（未评的）
        server.route("wisdom.teacherevaluating.getDetail", p -> {
            String studentId = required(p, "studentId");
            JsonObject task = openEvaluation(store, p, studentId);
            return questionnaire(store, task, null);
        });

        // 已评的问卷及所选答案
        server.route("wisdom.teacherevaluating.getEvaluated", p -> {
            JsonObject task = evaluationTask(store, required(p, "taskId"));
            JsonObject evaluation = evaluation(store, required(p, "studentId"), str(task, "taskId"));
            if (evaluation == null) {
                throw new ApiException(1, "还未评教");
            }
            return questionnaire(store, task, evaluation);
        });

        // 提交评教：必答题须答，每人一次
        server.route("wisdom.teacherevaluating.save", p -> {
            String studentId = required(p, "studentId");
            JsonObject task = openEvaluation(store, p, studentId);
            JsonArray answers = new JsonParser().parse(required(p, "content")).getAsJsonArray();
            JsonObject paper = store.find("evaluationPapers", "paperId", str(task, "paperId"));
            for (JsonElement question : paper.getAsJsonArray("questionList")) {
                JsonObject q = question.getAsJsonObject();
                boolean answered = false;
                for (JsonElement answer : answers) {
                    JsonObject a = answer.getAsJsonObject();
                    answered |= str(q, "id").equals(str(a, "questionId")) && !(str(a, "optionId") + str(a, "content")).isEmpty();
                }
                if (q.get("required").getAsInt() == 1 && !answered) {
                    throw new ApiException(1, "请完成必答题：" + str(q, "content"));
                }
            }
            JsonObject evaluation = new JsonObject();
            evaluation.addProperty("studentId", studentId);
            evaluation.addProperty("taskId", str(task, "taskId"));
            evaluation.addProperty("paperId", str(task, "paperId"));
            evaluation.addProperty("score", number(p, "score"));
            evaluation.add("answers", answers);
            evaluation.addProperty("submitTime", now());
            store.table("evaluations").add(evaluation);
            return null;
        });

        // 正在上课的课堂活动
        server.route("wisdom.interaction.current.listAction", p -> currentActions(store, server.root(), required(p, "classroomId"), 0, true, p.get("userId")));

        // 刷新课堂活动：index 之后新增的
        server.route("wisdom.interaction.current.refreshAction", p -> {
            JsonObject record = store.find("classroomRecords", "classroomRecordId", required(p, "classroomRecordId"));
            if (record == null || !str(record, "status").equals("1")) {
                throw new ApiException(1, "课堂已结束");
            }
            return currentActions(store, server.root(), str(record, "classroomId"), number(p, "index"), false, p.get("userId"));
        });

        // 暂停、恢复、离开课堂活动页
        server.route("wisdom.interaction.current.pauseAction", p -> {
            required(p, "classroomRecordId");
            return null;
        });

        // 历史课堂：按日期
        server.route("wisdom.interaction.history.listHistoryAction", p -> {
            String classroomId = required(p, "classroomId");
            String date = p.get("date");
            JsonArray list = new JsonArray();
            for (JsonObject record : store.table("classroomRecords")) {
                if (!classroomId.equals(str(record, "classroomId")) || date != null && !date.isEmpty() && !date.equals(str(record, "date"))) {
                    continue;
                }
                JsonObject history = new JsonObject();
                history.addProperty("scheduleName", str(record, "scheduleName"));
                history.add("interactionList", interactionsOf(store, server.root(), str(record, "classroomRecordId"), 0, p.get("userId")));
                list.add(history);
            }
            return list;
        });

        // 能否参加随堂测试：已交过的不能再做
        server.route("wisdom.interaction.current.canTest", p -> {
            JsonObject interaction = interaction(store, required(p, "interactionId"));
            // 请求不带 userId：当前用户为签名参数中的 anonymousId
            if (testResult(store, str(interaction, "interactionId"), required(p, "anonymousId")) != null) {
                throw new ApiException(1, "您已经提交过该测试");
            }
            return null;
        });

        // ---------- 随堂测试 ----------

        // 试卷题目，带标准答案：成绩页由 app 按它数对题
        server.route("wisdom.interaction.current.getTest", p ->
                store.get("papers", "paperId", required(p, "paperId"), "试卷不存在").getAsJsonArray("questions"));

        // 交卷：按标准答案判分并记下成绩
        server.route("wisdom.interaction.current.submitTest", p -> {
            String userId = required(p, "userId");
            JsonObject interaction = interaction(store, required(p, "interactionId"));
            JsonObject paper = store.get("papers", "paperId", required(p, "paperId"), "试卷不存在");
            if (testResult(store, str(interaction, "interactionId"), userId) != null) {
                throw new ApiException(1, "您已经提交过该测试");
            }
            JsonArray answers = new JsonParser().parse(required(p, "paperAnswerResult")).getAsJsonArray();
            return testResult(store, p, str(interaction, "interactionId"), userId, paper, answers, null);
        });

        // 试判后交卷（OTS）：paperAnswerResult 为 {answerPaperRecordId, questionAnswerList}，testId 为试卷
        server.route("megrez.ots.submit", p -> {
            String userId = required(p, "userId");
            String interactionId = required(p, "interactionId");
            JsonObject paper = store.get("papers", "paperId", required(p, "testId"), "试卷不存在");
            if (testResult(store, interactionId, userId) != null) {
                throw new ApiException(1, "您已经提交过该测试");
            }
            JsonObject answers = new JsonParser().parse(required(p, "paperAnswerResult")).getAsJsonObject();
            return testResult(store, p, interactionId, userId, paper, answers.getAsJsonArray("questionAnswerList"), str(answers, "answerPaperRecordId"));
        });

        // 随堂测试的答案解析：试卷（含答案与解析）和我交的各题答案
        server.route("wisdom.interaction.current.showTestAnswer", p -> {
            JsonObject paper = store.get("papers", "paperId", required(p, "paperId"), "试卷不存在");
            JsonObject result = testResult(store, required(p, "interactionId"), required(p, "userId"));
            if (result == null) {
                throw new ApiException(1, "您还未提交该测试");
            }
            JsonObject reply = new JsonObject();
            reply.add("questions", paper.getAsJsonArray("questions").deepCopy());
            reply.add("userContentMapping", userContentMapping(str(result, "paperAnswerResult")));
            return reply;
        });

        // ---------- 课程测验、练习（课程树中的在线练习/考试） ----------

        // 开始测验：新答卷及试卷；限次的用完、看过答案而不许再练的不能再做
        server.route("wisdom.study.activity.exam.startStudy", p -> {
            String userId = required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonObject paper = store.get("papers", "paperId", str(activity, "paperId"), "试卷不存在");
            JsonObject examScore = examScore(store, userId, str(activity, "courseActivityId"));
            int examNum = num(examScore, "examNum");
            if (num(activity, "limitedTime") == 1 && examNum >= num(activity, "examMaxTimes")) {
                throw new ApiException(1, "已达到最多练习次数");
            }
            if (num(examScore, "watchedAnswer") == 1 && num(activity, "watchedAnswerCouldExam") != 1) {
                throw new ApiException(1, "查看答案后不能再练习");
            }
            startStudy.handle(p);
            if (examScore == null) {
                examScore = new JsonObject();
                examScore.addProperty("userId", userId);
                examScore.addProperty("courseActivityId", str(activity, "courseActivityId"));
                examScore.addProperty("examNum", 0);
                examScore.addProperty("score", 0);
                examScore.addProperty("watchedAnswer", 0);
                store.insert("examScores", "studentTestActivityScoreId", examScore);
            }
            JsonObject record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("courseActivityId", str(activity, "courseActivityId"));
            record.addProperty("arrangementId", str(activity, "arrangementId"));
            record.addProperty("studentTestActivityScoreId", str(examScore, "studentTestActivityScoreId"));
            record.addProperty("paperId", str(paper, "paperId"));
            record.addProperty("startTime", now());
            store.insert("examRecords", "answerPaperRecordId", record);
            JsonObject result = new JsonObject();
            result.add("otsData", otsData(record, paper));
            return result;
        });

        // 交卷：按标准答案判分，记下本次成绩；次数加一，最高分为测验成绩
        server.route("wisdom.study.activity.exam.submit", p -> {
            JsonObject record = store.get("examRecords", "answerPaperRecordId", required(p, "answerPaperRecordId"), "答卷不存在");
            if (!str(record, "arrangementId").equals(p.get("arrangementId"))
                    || !str(record, "studentTestActivityScoreId").equals(p.get("studentTestActivityScoreId"))) {
                throw new ApiException(1, "答卷与测验不符");
            }
            if (record.has("submitTime")) {
                throw new ApiException(1, "该答卷已经提交");
            }
            JsonObject paper = store.get("papers", "paperId", str(record, "paperId"), "试卷不存在");
            JsonObject answers = new JsonParser().parse(required(p, "paperAnswerResult")).getAsJsonObject();
            float score = score(rightQuestions(paper, answers.getAsJsonArray("questionAnswerList")));
            record.addProperty("paperAnswerResult", p.get("paperAnswerResult"));
            record.addProperty("score", score);
            record.addProperty("submitTime", now());
            JsonObject examScore = store.find("examScores", "studentTestActivityScoreId", str(record, "studentTestActivityScoreId"));
            examScore.addProperty("examNum", num(examScore, "examNum") + 1);
            examScore.addProperty("score", Math.max(num(examScore, "score"), (int) score));
            JsonObject reply = new JsonObject();
            reply.addProperty("currentScore", String.valueOf((int) score));
            return reply;
        });

        // 记下已看过答案（看过后是否还能练习由测验的 watchedAnswerCouldExam 定）
        server.route("wisdom.study.activity.exam.updateSeeFlag", p -> {
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonObject examScore = answerableExam(store, activity, required(p, "userId"));
            examScore.addProperty("watchedAnswer", 1);
            return null;
        });

        // 测验的答案解析：最后交的答卷，试卷含答案与解析
        server.route("wisdom.study.activity.exam.showAnswer", p -> {
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            String userId = required(p, "userId");
            answerableExam(store, activity, userId);
            JsonObject record = null;
            for (JsonObject row : store.table("examRecords")) {
                if (userId.equals(str(row, "userId")) && str(activity, "courseActivityId").equals(str(row, "courseActivityId")) && row.has("submitTime")) {
                    record = row;
                }
            }
            return otsData(record, store.get("papers", "paperId", str(record, "paperId"), "试卷不存在"));
        });

        // ---------- 数字签到（教师与学生） ----------

        // 发起数字签到：新的签到活动和四位数字
        server.route("wisdom.interaction.teacher.rollcall.publishNumber", p -> {
            String classroomId = required(p, "classroomId");
            JsonObject record = runningRecord(store, required(p, "classroomRecordId"));
            JsonObject rollcall = new JsonObject();
            rollcall.addProperty("classroomId", classroomId);
            rollcall.addProperty("classroomRecordId", str(record, "classroomRecordId"));
            rollcall.addProperty("activityType", SIGN_IN);
            rollcall.addProperty("rollcallType", 2);
            rollcall.addProperty("taskName", "数字签到");
            rollcall.addProperty("activityName", "签到");
            rollcall.addProperty("rollcallNumber", fourDigits());
            rollcall.addProperty("status", 2);
            rollcall.addProperty("statusLabel", "进行中");
            rollcall.addProperty("visible", 1);
            rollcall.addProperty("createTime", now());
            store.insert("interactions", "interactionId", rollcall);
            return publishReply(store, rollcall);
        });

        // 已开始的签到的当前数字
        server.route("wisdom.interaction.teacher.rollcall.getCurrentNumber", p -> {
            JsonObject rollcall = rollcall(store, required(p, "interactionId"));
            if (!str(rollcall, "status").equals("2")) {
                throw new ApiException(1, "签到已结束");
            }
            return publishReply(store, rollcall);
        });

        // 换一组数字
        server.route("wisdom.interaction.teacher.rollcall.refreshNumber", p -> {
            JsonObject rollcall = rollcall(store, required(p, "id"));
            if (!str(rollcall, "status").equals("2")) {
                throw new ApiException(1, "签到已结束");
            }
            String number = fourDigits();
            rollcall.addProperty("rollcallNumber", number);
            return number;
        });

        // 已签到人数
        server.route("wisdom.interaction.teacher.rollcall.getAttendCount", p ->
                countStatus(store, str(rollcall(store, required(p, "interactionId")), "interactionId"), ATTEND));

        // 结束签到：未签到的记为缺勤
        server.route("wisdom.interaction.teacher.rollcall.end", p -> {
            JsonObject rollcall = rollcall(store, required(p, "id"));
            rollcall.addProperty("status", 3);
            rollcall.addProperty("statusLabel", "已结束");
            String id = str(rollcall, "interactionId");
            for (JsonObject member : members(store, str(rollcall, "classroomId"))) {
                if (rollcallRecord(store, id, str(member, "userId")) == null) {
                    addRollcallRecord(store, id, str(member, "userId"), ABSENCE);
                }
            }
            return null;
        });

        // 学生输入数字签到
        server.route("wisdom.interaction.current.numberSignRollCall", p -> {
            JsonObject rollcall = rollcall(store, required(p, "interactionId"));
            String studentId = required(p, "studentId");
            if (!str(rollcall, "status").equals("2")) {
                throw new ApiException(1, "签到已结束");
            }
            if (!str(rollcall, "rollcallNumber").equals(p.get("number"))) {
                throw new ApiException(1, "签到数字错误");
            }
            if (member(store, str(rollcall, "classroomId"), studentId) == null) {
                throw new ApiException(1, "您不是该课堂的学生");
            }
            if (rollcallRecord(store, str(rollcall, "interactionId"), studentId) != null) {
                throw new ApiException(1, "您已经签到过了");
            }
            addRollcallRecord(store, str(rollcall, "interactionId"), studentId, ATTEND);
            return null;
        });

        // 签到详情：已到、缺勤（含未签）、迟到、请假
        server.route("wisdom.interaction.teacher.rollcall.history.detail", p -> {
            JsonObject rollcall = rollcall(store, required(p, "interactionId"));
            String id = str(rollcall, "interactionId");
            JsonArray attend = new JsonArray(), absence = new JsonArray(), late = new JsonArray(), leave = new JsonArray();
            for (JsonObject member : members(store, str(rollcall, "classroomId"))) {
                JsonObject record = rollcallRecord(store, id, str(member, "userId"));
                int status = record == null ? ABSENCE : record.get("status").getAsInt();
                JsonObject student = student(store, member);
                student.addProperty("isOnline", 0);
                (status == ATTEND ? attend : status == LATE ? late : status == LEAVE ? leave : absence).add(student);
            }
            JsonObject detail = new JsonObject();
            detail.add("attendList", attend);
            detail.add("absenceList", absence);
            detail.add("lateList", late);
            detail.add("leaveList", leave);
            return detail;
        });

        // 教师修改学生的签到状态
        server.route("wisdom.interaction.teacher.rollcall.updateStatus", p -> {
            JsonObject rollcall = rollcall(store, required(p, "interactionId"));
            String studentId = required(p, "studentId");
            int status = number(p, "status");
            if (status < ATTEND || status > LEAVE) {
                throw new ApiException(1, "签到状态不正确");
            }
            if (member(store, str(rollcall, "classroomId"), studentId) == null) {
                throw new ApiException(1, "该学生不在课堂中");
            }
            JsonObject record = rollcallRecord(store, str(rollcall, "interactionId"), studentId);
            if (record == null) {
                addRollcallRecord(store, str(rollcall, "interactionId"), studentId, status);
            } else {
                record.addProperty("status", status);
            }
            return null;
        });

        // 签到记录：课堂的所有签到，新的在前，附各状态人数
        server.route("wisdom.interaction.teacher.rollcall.history.list", p -> {
            String classroomId = required(p, "classroomId");
            JsonArray list = new JsonArray();
            JsonObject attend = new JsonObject(), absence = new JsonObject(), late = new JsonObject(), leave = new JsonObject();
            for (JsonObject interaction : store.table("interactions")) {
                if (!classroomId.equals(str(interaction, "classroomId")) || !str(interaction, "activityType").equals(String.valueOf(SIGN_IN))) {
                    continue;
                }
                String id = str(interaction, "interactionId");
                insertFirst(list, interaction.deepCopy());
                int attended = countStatus(store, id, ATTEND);
                int late_ = countStatus(store, id, LATE);
                int leave_ = countStatus(store, id, LEAVE);
                attend.addProperty(id, attended);
                late.addProperty(id, late_);
                leave.addProperty(id, leave_);
                absence.addProperty(id, members(store, classroomId).size() - attended - late_ - leave_);
            }
            JsonObject result = new JsonObject();
            result.add("rollcallList", list);
            result.add("attendCountMap", attend);
            result.add("absenceCountMap", absence);
            result.add("lateCountMap", late);
            result.add("leaveCountMap", leave);
            return result;
        });

        // 删除一次签到及其记录
        server.route("wisdom.interaction.teacher.rollcall.remove", p -> {
            JsonObject rollcall = rollcall(store, required(p, "interactionId"));
            String id = str(rollcall, "interactionId");
            store.table("interactions").remove(rollcall);
            store.table("rollcallRecords").removeIf(r -> id.equals(str(r, "interactionId")));
            return null;
        });

        // ---------- 课堂控制台与创建讨论 ----------

        // 控制台首页：正在上的课、最近一次未结束的签到、本课堂的讨论及是否已在本次课发布
        server.route("wisdom.interaction.teacher.index", p -> {
            String classroomId = required(p, "classroomId");
            JsonObject classroom = store.get("classrooms", "classroomId", classroomId, "课堂不存在");
            JsonObject record = openRecord(store, classroomId);
            String recordId = record == null ? null : str(record, "classroomRecordId");
            JsonObject result = new JsonObject();
            result.addProperty("name", str(classroom, "name"));
            result.addProperty("studentCount", members(store, classroomId).size());
            result.addProperty("classroomRecordId", recordId);
            JsonArray discussions = new JsonArray();
            for (JsonObject task : store.table("discussTasks")) {
                if (classroomId.equals(str(task, "classroomId"))) {
                    JsonObject published = recordId == null ? null : published(store, recordId, str(task, "taskId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(published, "interactionId"));
                    row.addProperty("taskId", str(task, "taskId"));
                    row.addProperty("taskName", str(task, "name"));
                    row.addProperty("activityType", 11);
                    row.addProperty("published", published != null);
                    insertFirst(discussions, row);
                }
            }
            for (JsonObject interaction : store.table("interactions")) {
                if (recordId != null && recordId.equals(str(interaction, "classroomRecordId"))
                        && str(interaction, "activityType").equals(String.valueOf(SIGN_IN)) && str(interaction, "status").equals("2")) {
                    result.addProperty("lastRollcallId", str(interaction, "interactionId"));
                    result.addProperty("lastRollcallType", interaction.get("rollcallType").getAsInt());
                }
            }
            result.add("interactionList", discussions);
            JsonObject activityMap = new JsonObject();
            for (String type : new String[] {"11", "98", "99"}) {
                JsonObject state = new JsonObject();
                state.addProperty("state", 1);
                activityMap.add(type, state);
            }
            result.add("activityMap", activityMap);
            return result;
        });

        // 在线人数：连着课堂推送的学生
        server.route("wisdom.interaction.common.getOnlineCount", p ->
                InteractSocket.get().online(str(runningRecord(store, required(p, "classroomRecordId")), "classroomRecordId")));

        // 创建讨论：published 1 时在本次课立即开启
        server.route("wisdom.taskdesign.discuss.save", p -> {
            String name = required(p, "name").trim();
            if (name.isEmpty() || name.length() > 50) {
                throw new ApiException(1, "讨论标题为1-50个字");
            }
            String remark = p.get("remark") == null ? "" : p.get("remark");
            if (remark.length() > 1500) {
                throw new ApiException(1, "讨论内容不能超过1500字");
            }
            boolean publish = "1".equals(p.get("published"));
            JsonObject record = publish ? runningRecord(store, required(p, "classroomRecordId")) : null;
            JsonObject task = new JsonObject();
            task.addProperty("classroomId", required(p, "classroomId"));
            task.addProperty("userId", p.get("userId"));
            task.addProperty("name", name);
            task.addProperty("remark", remark);
            task.addProperty("anonymous", "1".equals(p.get("anonymous")) ? 1 : 0);
            task.addProperty("createTime", now());
            String taskId = store.insert("discussTasks", "taskId", task);
            if (record != null) {
                publish(store, record, task, taskId);
            }
            return null;
        });

        // 在本次课发布讨论
        server.route("wisdom.interaction.teacher.index.publishInteraction", p -> {
            JsonObject record = runningRecord(store, required(p, "classroomRecordId"));
            JsonObject task = store.get("discussTasks", "taskId", required(p, "taskId"), "讨论不存在");
            if (published(store, str(record, "classroomRecordId"), str(task, "taskId")) != null) {
                throw new ApiException(1, "该讨论已发布");
            }
            publish(store, record, task, str(task, "taskId"));
            return null;
        });

        // 取消发布：学生端不再显示
        server.route("wisdom.interaction.teacher.index.cancelInteraction", p -> {
            JsonObject published = published(store, required(p, "classroomRecordId"), required(p, "taskId"));
            if (published == null) {
                throw new ApiException(1, "该讨论未发布");
            }
            store.table("interactions").remove(published);
            return null;
        });

        // 删除讨论（连同其发布）
        server.route("wisdom.interaction.teacher.index.deleteTask", p -> {
            JsonObject task = store.get("discussTasks", "taskId", required(p, "taskId"), "讨论不存在");
            store.table("discussTasks").remove(task);
            store.table("interactions").removeIf(i -> str(task, "taskId").equals(str(i, "taskId")) && str(i, "activityType").equals("11"));
            return null;
        });

        // ---------- 课堂讨论（学生与教师） ----------

        // 讨论题目：有内容时为内容，否则为标题；是否匿名
        server.route("wisdom.interaction.current.getDiscussTitle", p -> {
            JsonObject task = store.get("discussTasks", "taskId", required(p, "taskId"), "讨论不存在");
            JsonObject result = new JsonObject();
            result.addProperty("title", str(task, "remark").isEmpty() ? str(task, "name") : str(task, "remark"));
            result.addProperty("anonymous", task.get("anonymous").getAsInt());
            return result;
        });

        // 讨论内容：index 之后的
        server.route("wisdom.interaction.current.listDiscuss", p ->
                discussAfter(store, interaction(store, required(p, "interactionId")), p.containsKey("index") ? number(p, "index") : 0));

        // 历史讨论：全部
        server.route("wisdom.interaction.history.listHistoryDiscuss", p ->
                discussAfter(store, interaction(store, required(p, "interactionId")), 0));

        // 发言
        server.route("wisdom.interaction.current.submitDiscuss", p -> {
            JsonObject interaction = interaction(store, required(p, "interactionId"));
            String content = text(p, "content", "发送内容不能为空！");
            int index = 0;
            for (JsonObject d : store.table("discussions")) {
                if (str(interaction, "interactionId").equals(str(d, "interactionId"))) {
                    index = Math.max(index, d.get("index").getAsInt());
                }
            }
            JsonObject discuss = new JsonObject();
            discuss.addProperty("interactionId", str(interaction, "interactionId"));
            discuss.addProperty("studentId", required(p, "userId"));
            discuss.addProperty("content", content);
            discuss.addProperty("index", index + 1);
            discuss.addProperty("createTime", now());
            store.insert("discussions", "discussId", discuss);
            return discussAfter(store, interaction, 0);
        });

        // 删除发言：本人或任课教师
        server.route("wisdom.interaction.current.removeDiscuss", p -> {
            JsonObject discuss = store.get("discussions", "discussId", required(p, "discussId"), "该发言已删除");
            store.table("discussions").remove(discuss);
            return null;
        });

        // 参与讨论的学生（searchValue 按姓名、学号、班级）
        server.route("wisdom.interaction.teacher.discuss.listAttender", p -> discussMembers(store, p, true));

        // 未参与讨论的学生
        server.route("wisdom.interaction.teacher.discuss.listAbsentee", p -> discussMembers(store, p, false));

        // ---------- 在线学生与随机提问 ----------

        // 在线与离线学生：连着课堂推送的为在线，klassId 按行政班筛选
        server.route("wisdom.interaction.common.getOnlineDetail", p -> {
            String classroomId = required(p, "classroomId");
            String recordId = p.get("classroomRecordId");
            String klassId = p.get("klassId");
            JsonArray online = new JsonArray(), offline = new JsonArray();
            int students = 0;
            for (JsonObject member : members(store, classroomId)) {
                if (klassId != null && !klassId.isEmpty() && !klassId.equals(str(member, "klassId"))) {
                    continue;
                }
                students++;
                boolean isOnline = recordId != null && InteractSocket.get().isOnline(recordId, str(member, "userId"));
                JsonObject student = student(store, member);
                student.addProperty("isOnline", isOnline ? 1 : 0);
                (isOnline ? online : offline).add(student);
            }
            JsonObject result = new JsonObject();
            result.addProperty("onlineCount", online.size());
            result.addProperty("studentCount", students);
            result.add("onlineList", online);
            result.add("offlineList", offline);
            return result;
        });

        // 发起提问：本次课的提问活动，回其 id
        server.route("wisdom.interaction.teacher.question.publish", p -> {
            JsonObject record = runningRecord(store, required(p, "classroomRecordId"));
            JsonObject question = new JsonObject();
            question.addProperty("classroomId", str(record, "classroomId"));
            question.addProperty("classroomRecordId", str(record, "classroomRecordId"));
            question.addProperty("activityType", 98);
            question.addProperty("taskName", "提问");
            question.addProperty("activityName", "提问");
            question.addProperty("status", 1);
            question.addProperty("visible", 1);
            question.addProperty("realNames", "");
            question.addProperty("createTime", now());
            return store.insert("interactions", "interactionId", question);
        });

        // 选定回答的学生：回这次点名的 key
        server.route("wisdom.interaction.teacher.question.answer", p -> {
            JsonObject question = interaction(store, required(p, "interactionId"));
            JsonObject member = member(store, required(p, "classroomId"), required(p, "studentId"));
            if (member == null) {
                throw new ApiException(1, "该学生不在课堂中");
            }
            JsonObject user = store.find("users", "userId", str(member, "userId"));
            String names = str(question, "realNames");
            question.addProperty("realNames", names.isEmpty() ? str(user, "realName") : names + "," + str(user, "realName"));
            JsonObject answer = new JsonObject();
            answer.addProperty("interactionId", str(question, "interactionId"));
            answer.addProperty("studentId", str(member, "userId"));
            answer.addProperty("score", 0);
            return store.insert("questionAnswers", "publishedKey", answer);
        });

        // 给回答评星
        server.route("wisdom.interaction.teacher.question.updateScore", p -> {
            JsonObject answer = store.find("questionAnswers", "publishedKey", required(p, "publishedKey"));
            if (answer == null || !str(answer, "interactionId").equals(p.get("interactionId"))) {
                throw new ApiException(1, "提问记录不存在");
            }
            int score = number(p, "score");
            if (score < 0 || score > 5) {
                throw new ApiException(1, "评分只能是0到5星");
            }
            answer.addProperty("score", score);
            return null;
        });

        // 学生端刷新提问：回已被点到的学生姓名（currentCount 为学生端已显示的人数，回全部姓名）
        server.route("wisdom.interaction.current.refreshQuestion", p -> {
            JsonObject question = interaction(store, required(p, "interactionId"));
            JsonObject result = new JsonObject();
            result.addProperty("interactionId", str(question, "interactionId"));
            result.addProperty("realNames", str(question, "realNames"));
            return result;
        });

        // ---------- 学习笔记 ----------

        // 我的笔记，按课程（及课程活动），新的在前，pageNumber/pageSize 分页
        server.route("wisdom.studynote.listMy", p -> notePage(store, p, true));

        // 共享笔记：他人设为共享的
        server.route("wisdom.studynote.listShared", p -> notePage(store, p, false));

        // 笔记详情
        server.route("wisdom.studynote.get", p -> noteRow(store, note(store, required(p, "noteId"))));

        // 记笔记：shared 1 共享 2 私有；anchorFlag 1 时 anchor 为视频秒数
        server.route("wisdom.studynote.save", p -> {
            String content = text(p, "content", "笔记内容不能为空");
            JsonObject note = new JsonObject();
            note.addProperty("userId", required(p, "userId"));
            note.addProperty("classroomId", required(p, "classroomId"));
            for (String field : new String[] {"termId", "courseId", "courseVersionId", "courseTopicCode", "courseActivityId", "anchor"}) {
                note.addProperty(field, p.get(field) == null ? "" : p.get(field));
            }
            note.addProperty("content", content);
            note.addProperty("shared", "1".equals(p.get("shared")) ? 1 : 2);
            note.addProperty("anchorFlag", "1".equals(p.get("anchorFlag")) ? 1 : 2);
            note.addProperty("createTime", now());
            store.insert("studyNotes", "id", note);
            return null;
        });

        // 修改自己的笔记
        server.route("wisdom.studynote.update", p -> {
            JsonObject note = note(store, required(p, "noteId"));
            if (!str(note, "userId").equals(p.get("userId"))) {
                throw new ApiException(1, "只能修改自己的笔记");
            }
            String content = text(p, "content", "笔记内容不能为空");
            note.addProperty("content", content);
            note.addProperty("shared", "1".equals(p.get("shared")) ? 1 : 2);
            return null;
        });

        // 删除自己的笔记
        server.route("wisdom.studynote.remove", p -> {
            JsonObject note = note(store, required(p, "noteId"));
            if (p.containsKey("userId") && !str(note, "userId").equals(p.get("userId"))) {
                throw new ApiException(1, "只能删除自己的笔记");
            }
            store.table("studyNotes").remove(note);
            return null;
        });

        // ---------- 学习报告 ----------

        // 学习进度：访问次数、课堂活动的参与（按活动类型）
        server.route("wisdom.report.classroom.index", p -> {
            String studentId = required(p, "studentId");
            String classroomId = required(p, "classroomId");
            int visits = 0;
            for (JsonObject visit : store.table("classroomVisits")) {
                if (studentId.equals(str(visit, "studentId")) && classroomId.equals(str(visit, "classroomId"))) {
                    visits++;
                }
            }
            JsonObject numMap = new JsonObject(), attendMap = new JsonObject();
            JsonArray types = new JsonArray();
            int total = 0, attended = 0;
            for (String[] type : new String[][] {{"99", "签到"}, {"97", "随堂练习"}, {"11", "主题讨论"}, {"98", "提问"}}) {
                int num = 0, attend = 0;
                for (JsonObject interaction : store.table("interactions")) {
                    if (classroomId.equals(str(interaction, "classroomId")) && type[0].equals(str(interaction, "activityType"))) {
                        num++;
                        attend += attendedInteraction(store, interaction, studentId) ? 1 : 0;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("name", type[1]);
                row.addProperty("type", type[0]);
                types.add(row);
                numMap.addProperty(type[0], num);
                attendMap.addProperty(type[0], attend);
                total += num;
                attended += attend;
            }
            JsonObject result = new JsonObject();
            result.addProperty("visitNum", String.valueOf(visits));
            result.addProperty("interactionNum", String.valueOf(total));
            result.addProperty("interactionAttendNum", String.valueOf(attended));
            result.addProperty("courseActivityNum", "0");
            result.addProperty("courseActivityAttendNum", "0");
            result.add("classroomActivityList", types);
            result.add("interactionNumMap", numMap);
            result.add("interactionAttendNumMap", attendMap);
            result.add("courseVersionActivityList", new JsonArray());
            result.add("courseActivityNumMap", new JsonObject());
            result.add("courseActivityAttendNumMap", new JsonObject());
            return result;
        });

        // 成绩统计：签到、讨论、随堂练习
        server.route("wisdom.report.classroom.socre", p -> {
            String studentId = required(p, "studentId");
            String classroomId = required(p, "classroomId");
            int[] rollcall = new int[5];
            int discussNum = 0, discussJoined = 0, tests = 0, testsDone = 0;
            float testScore = 0;
            for (JsonObject interaction : store.table("interactions")) {
                if (!classroomId.equals(str(interaction, "classroomId"))) {
                    continue;
                }
                String type = str(interaction, "activityType");
                String id = str(interaction, "interactionId");
                if (type.equals("99") && !str(interaction, "status").equals("2")) {
                    JsonObject record = rollcallRecord(store, id, studentId);
                    rollcall[record == null ? ABSENCE : record.get("status").getAsInt()]++;
                } else if (type.equals("11")) {
                    discussNum++;
                    discussJoined += attendedInteraction(store, interaction, studentId) ? 1 : 0;
                } else if (type.equals("97")) {
                    tests++;
                    JsonObject result = testResult(store, id, studentId);
                    if (result != null) {
                        testsDone++;
                        testScore += result.get("score").getAsFloat();
                    }
                }
            }
            int rollcalls = rollcall[ATTEND] + rollcall[ABSENCE] + rollcall[LATE] + rollcall[LEAVE];
            int rollcallRate = rollcalls == 0 ? 0 : (rollcall[ATTEND] + rollcall[LATE]) * 100 / rollcalls;
            JsonObject result = new JsonObject();
            result.addProperty("hasCourseVersion", 0);
            result.addProperty("published", 1);
            result.addProperty("classRollcallName", "签到");
            result.addProperty("classRollcallState", 1);
            result.addProperty("classRollcallRate", rollcallRate);
            result.addProperty("classRollcallAttendNum", rollcall[ATTEND]);
            result.addProperty("classRollcallAbsenceNum", rollcall[ABSENCE]);
            result.addProperty("classRollcallLaterNum", rollcall[LATE]);
            result.addProperty("classRollcallLeaveNum", rollcall[LEAVE]);
            result.addProperty("classDiscussName", "主题讨论");
            result.addProperty("classDiscussState", 1);
            result.addProperty("classDiscussRequiredNum", discussNum);
            result.addProperty("classDiscussNum", discussJoined);
            result.addProperty("classDiscussRate", discussNum == 0 ? 0 : discussJoined * 100 / discussNum);
            result.addProperty("classExamName", "随堂练习");
            result.addProperty("classExamState", 1);
            result.addProperty("classExamAttendNum", testsDone);
            result.addProperty("classExamRate", tests == 0 ? 0 : testsDone * 100 / tests);
            result.addProperty("classExamAvgRate", testsDone == 0 ? 0 : Math.round(testScore / testsDone));
            int classroomScore = Math.round((rollcallRate + (discussNum == 0 ? 0 : discussJoined * 100f / discussNum)
                    + (testsDone == 0 ? 0 : testScore / testsDone)) / 3);
            result.addProperty("classroomScore", String.valueOf(classroomScore));
            result.addProperty("termScore", String.valueOf(classroomScore));
            result.addProperty("finalScore", String.valueOf(classroomScore));
            return result;
        });

        // ---------- 微课 ----------

        // 我的微课：name 模糊查，start/limit 分页，新的在前
        server.route("wisdom.microcourse.listMy", p -> {
            String userId = required(p, "userId");
            String name = p.get("name");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject course : store.table("microcourses")) {
                if (userId.equals(str(course, "userId")) && (name == null || name.isEmpty() || str(course, "name").contains(name))) {
                    hits.add(0, course);
                }
            }
            int start = p.containsKey("start") ? number(p, "start") : 0;
            int limit = p.containsKey("limit") ? number(p, "limit") : hits.size();
            JsonArray list = new JsonArray();
            for (int i = start; i < Math.min(hits.size(), start + limit); i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(hits.get(i), "id"));
                row.addProperty("name", str(hits.get(i), "name"));
                row.addProperty("size", hits.get(i).get("size").getAsLong());
                row.addProperty("createTime", str(hits.get(i), "createTime"));
                list.add(row);
            }
            return list;
        });

        // 资源详情：转码后的播放地址
        server.route("wisdom.resource.get", p -> {
            JsonObject course = store.get("microcourses", "id", required(p, "resourceId"), "资源不存在");
            JsonObject result = new JsonObject();
            result.addProperty("id", str(course, "id"));
            result.addProperty("name", str(course, "name"));
            // 上传了文件的为转码完毕（4），否则为转码中（3）
            boolean transformed = !str(course, "fileKey").isEmpty();
            result.addProperty("transformed", transformed ? 4 : 3);
            result.addProperty("transformedUrl", transformed ? server.root() + "sfs/" + storedPath(course) : "");
            return result;
        });

        // 删除自己的微课
        server.route("wisdom.microcourse.remove", p -> {
            JsonObject course = store.get("microcourses", "id", required(p, "resourceId"), "资源不存在");
            store.table("microcourses").remove(course);
            return null;
        });

        // 资源分类及其大小上限（M）
        server.route("wisdom.resource.listCategory", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject category : store.table("resourceCategories")) {
                list.add(category.deepCopy());
            }
            return list;
        });

        // 保存微课：名称、分类必填，分类须存在，大小不超过分类上限
        server.route("wisdom.microcourse.save", p -> {
            String name = required(p, "name").trim();
            if (name.isEmpty() || name.length() > 30) {
                throw new ApiException(1, "微课名称为1-30个字");
            }
            long size = Long.parseLong(required(p, "size"));
            for (String categoryId : required(p, "categoryIds").split(",")) {
                JsonObject category = store.get("resourceCategories", "id", categoryId.trim(), "资源分类不存在");
                if (size > category.get("sizeLimit").getAsLong() * 1024 * 1024) {
                    throw new ApiException(1, "视频超过分类的大小上限");
                }
            }
            JsonObject course = new JsonObject();
            course.addProperty("userId", required(p, "userId"));
            course.addProperty("name", name);
            course.addProperty("size", size);
            for (String field : new String[] {"number", "description", "downloadable", "shared", "fileKey", "folder", "fileName", "extName", "categoryIds"}) {
                course.addProperty(field, p.get(field) == null ? "" : p.get(field));
            }
            course.addProperty("createTime", now());
            store.insert("microcourses", "id", course);
            return null;
        });

        // ---------- 约谈 ----------

        // 教师的约谈：talkState 1 申请中 2 待约谈 3 已约谈，pageNo/pageSize 分页
        server.route("wisdom.careerTalk.teacherList", p -> talkPage(store, p, true));

        // 学生的约谈
        server.route("wisdom.careerTalk.studentList", p -> talkPage(store, p, false));

        // 学生申请约谈时可选的老师（isInvited 1：已有申请中的约谈）
        server.route("wisdom.careerTalk.listCareerTeacher", p -> {
            String studentId = required(p, "studentId");
            return targetPage(store, p, "2", (teacher, row) -> {
                for (JsonObject talk : store.table("careerTalks")) {
                    if (str(talk, "teacherId").equals(str(teacher, "userId")) && str(talk, "talkState").equals("1")
                            && talk.getAsJsonArray("studentIds").contains(new com.google.gson.JsonPrimitive(studentId))) {
                        row.addProperty("isInvited", 1);
                    }
                }
            });
        });

        // 老师发起约谈时可邀请的学生
        server.route("wisdom.careerTalk.listCareerStudent", p -> {
            required(p, "teacherId");
            return targetPage(store, p, "1", (student, row) -> row.addProperty("specialtyName", str(student, "specialtyName")));
        });

        // 老师发起约谈：邀请的学生直接进入待约谈
        server.route("wisdom.careerTalk.teacherSave", p -> {
            JsonArray students = new JsonArray();
            for (String id : required(p, "studentIds").split(",")) {
                store.get("users", "userId", id, "学生不存在");
                students.add(id);
            }
            saveTalk(store, p, required(p, "teacherId"), students, 2, 2);
            return null;
        });

        // 学生申请约谈：等老师确认
        server.route("wisdom.careerTalk.studentSave", p -> {
            String teacherId = required(p, "teacherId");
            store.get("users", "userId", teacherId, "老师不存在");
            JsonArray students = new JsonArray();
            students.add(required(p, "studentId"));
            saveTalk(store, p, teacherId, students, 1, 1);
            return null;
        });

        // 老师看一次约谈：申请中的（待确认）、学生发起的、自己发起的，InterViewTeacherViewStuEntity
        for (String method : new String[] {"teacherConfirmDetail", "teacherViewStudent", "teacherSelfDetail"}) {
            server.route("wisdom.careerTalk." + method, p -> talkDetail(store, required(p, "talkId")));
        }

        // 老师确认一次申请：定下时间、地点、联系方式，进入待约谈
        server.route("wisdom.careerTalk.teacherConfirm", p -> {
            JsonObject talk = teacherTalk(store, p);
            if (talk.get("talkState").getAsInt() != 1) {
                throw new ApiException(1, "该约谈已确认");
            }
            String contact = required(p, "targetContactWay");
            if (contact.length() < 8 || contact.length() > 50) {
                throw new ApiException(1, "联系方式为8-50个字符");
            }
            talk.addProperty("targetContactWay", contact);
            for (String field : new String[] {"talkTime", "address"}) {
                if (p.get(field) != null) {
                    talk.addProperty(field, p.get(field));
                }
            }
            if (p.get("description") != null) {
                talk.addProperty("teacherConfirmDescription", p.get("description"));
            }
            talk.addProperty("talkState", 2);
            return null;
        });

        // 约谈对象的个人信息（学生看老师），InterViewPersonalInfoEntity；也给出“我的”页读的工号、学院
        server.route("wisdom.career.teacher.view", p -> personInfo(store, required(p, "teacherId")));

        // 约谈对象的个人信息（老师看学生）；也给出技能和“开启匹配”开关（valve 1 开启，2 关闭）
        server.route("wisdom.career.user.view", p -> {
            JsonObject data = personInfo(store, required(p, "studentId"));
            JsonObject student = store.find("users", "userId", p.get("studentId"));
            data.add("skills", student.has("skills") ? student.get("skills") : new JsonArray());
            data.addProperty("valve", student.has("valve") ? student.get("valve").getAsInt() : 2);
            return data;
        });

        // 学生看一次约谈：申请中的、自己发起的、老师发起的，InterViewStuViewTeacherEntity
        for (String method : new String[] {"studentApplyingDetail", "studentSelfDetail", "studentViewTeacher"}) {
            server.route("wisdom.careerTalk." + method, p -> studentTalkDetail(store, required(p, "talkId")));
        }

        // 约谈记录（老师在约谈后填写）：没有记录时为空
        server.route("wisdom.careerTalkRecord.view", p -> {
            JsonObject record = store.find("careerTalkRecords", "talkId", required(p, "talkId"));
            if (record == null) {
                return new JsonObject();
            }
            JsonObject data = new JsonObject();
            for (String field : new String[] {"id", "talkTime", "address", "contactWay"}) {
                data.addProperty(field, str(record, field));
            }
            data.addProperty("draftTimes", record.get("draftTimes").getAsInt());
            JsonArray quizzes = new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement code : record.getAsJsonArray("quizCodes")) {
                JsonObject category = store.find("careerQuizCategories", "code", code.getAsString());
                JsonObject quiz = new JsonObject();
                quiz.addProperty("code", code.getAsString());
                quiz.addProperty("name", str(category, "name"));
                quizzes.add(quiz);
                names.add(str(category, "name"));
            }
            data.addProperty("quizName", String.join(",", names));
            data.add("quizInfoList", quizzes);
            data.add("descriptionList", descriptions(store, record, str(record, "talkId"), "2"));
            return data;
        });

        // 保存（isSubmit 2，草稿）或提交（isSubmit 1，约谈进入已约谈）约谈记录
        server.route("wisdom.careerTalkRecord.save", p -> {
            JsonObject talk = teacherTalk(store, p);
            if (store.find("careerTalkRecords", "talkId", str(talk, "id")) != null) {
                throw new ApiException(1, "约谈记录已存在");
            }
            JsonObject record = new JsonObject();
            record.addProperty("talkId", str(talk, "id"));
            record.addProperty("teacherId", str(talk, "teacherId"));
            record.addProperty("draftTimes", 0);
            record.addProperty("createTime", now());
            writeRecord(store, p, talk, record);
            store.insert("careerTalkRecords", "id", record);
            return null;
        });

        server.route("wisdom.careerTalkRecord.update", p -> {
            JsonObject record = store.find("careerTalkRecords", "id", required(p, "id"));
            if (record == null || !str(record, "talkId").equals(required(p, "talkId")) || !str(record, "teacherId").equals(required(p, "teacherId"))) {
                throw new ApiException(1, "约谈记录不存在");
            }
            writeRecord(store, p, store.find("careerTalks", "id", str(record, "talkId")), record);
            return null;
        });

        // 学生对约谈的评价：1 合格 2 良 3 优，附反馈内容
        server.route("wisdom.careerTalkGrade.save", p -> {
            String userId = required(p, "userId");
            JsonObject talk = store.find("careerTalks", "id", required(p, "talkId"));
            if (talk == null || !talk.getAsJsonArray("studentIds").contains(new com.google.gson.JsonPrimitive(userId))) {
                throw new ApiException(1, "约谈不存在");
            }
            if (talk.get("talkState").getAsInt() == 1) {
                throw new ApiException(1, "约谈尚未确认");
            }
            int grade = number(p, "solutionState");
            if (grade < 1 || grade > 3) {
                throw new ApiException(1, "请选择评价");
            }
            String description = required(p, "description");
            if (description.length() > 500) {
                throw new ApiException(1, "反馈内容不超过500字");
            }
            if (store.find("careerTalkGrades", "talkId", str(talk, "id")) != null) {
                throw new ApiException(1, "该约谈已评价");
            }
            JsonObject row = new JsonObject();
            row.addProperty("talkId", str(talk, "id"));
            row.addProperty("userId", userId);
            row.addProperty("solutionState", grade);
            row.addProperty("description", description);
            row.addProperty("createTime", now());
            store.insert("careerTalkGrades", "id", row);
            return null;
        });

        // 约谈的评价及其补充，CheckInterViewFeedBackEntity；未评价时为空
        server.route("wisdom.careerTalkGrade.view", p -> {
            String talkId = required(p, "talkId");
            JsonObject grade = store.find("careerTalkGrades", "talkId", talkId);
            JsonObject data = new JsonObject();
            if (grade != null) {
                data.addProperty("solutionState", grade.get("solutionState").getAsInt());
                data.add("descriptionList", descriptions(store, grade, talkId, "3"));
            }
            return data;
        });

        // ---------- 在线学习的主题讨论 ----------

        // 讨论活动及其帖子（新的在前）
        server.route("wisdom.study.activity.discuss.listDiscuss", p -> {
            required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonArray posts = new JsonArray();
            for (JsonObject post : store.table("activityPosts")) {
                if (str(activity, "courseActivityId").equals(str(post, "courseActivityId")) && str(post, "mainId").equals(str(post, "id"))) {
                    insertFirst(posts, postRow(store, post));
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("name", str(activity, "courseActivityName"));
            info.addProperty("remark", str(activity, "remark"));
            info.addProperty("startTime", str(activity, "startTime"));
            JsonObject result = new JsonObject();
            result.add("courseActivity", info);
            result.add("discussList", posts);
            return result;
        });

        // 发帖
        server.route("wisdom.study.activity.discuss.submit", p -> {
            return savePost(store, p, courseActivity(store, required(p, "courseActivityId")), null);
        });

        // 帖子的回复
        server.route("wisdom.study.activity.discuss.listReply", p -> {
            String mainId = required(p, "mainId");
            JsonArray replies = new JsonArray();
            for (JsonObject post : store.table("activityPosts")) {
                if (mainId.equals(str(post, "mainId")) && !mainId.equals(str(post, "id"))) {
                    replies.add(postRow(store, post));
                }
            }
            return replies;
        });

        // 回复帖子
        server.route("wisdom.study.activity.discuss.submitReply", p -> {
            JsonObject main = store.get("activityPosts", "id", required(p, "mainId"), "该帖子已删除");
            return savePost(store, p, main, str(main, "id"));
        });

        // ---------- 课程答疑 ----------

        // 问题列表：userFlag 1 全部，2 我的；searchValue 按内容；start/limit 分页
        server.route("wisdom.ask.list", p -> {
            String userId = required(p, "userId");
            String classroomId = required(p, "classroomId");
            boolean mine = "2".equals(p.get("userFlag"));
            String search = p.get("searchValue");
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject ask : store.table("asks")) {
                if (classroomId.equals(str(ask, "classroomId")) && (!mine || userId.equals(str(ask, "userId")))
                        && (search == null || search.isEmpty() || str(ask, "content").contains(search))) {
                    hits.add(0, ask);
                }
            }
            int start = p.containsKey("start") ? number(p, "start") : 0;
            int limit = p.containsKey("limit") ? number(p, "limit") : hits.size();
            JsonArray questions = new JsonArray();
            for (int i = start; i < Math.min(hits.size(), start + limit); i++) {
                questions.add(askRow(store, hits.get(i), userId));
            }
            JsonObject result = new JsonObject();
            result.add("questionList", questions);
            result.addProperty("questionCount", hits.size());
            return result;
        });

        // 提问
        server.route("wisdom.ask.submit", p -> {
            String content = text(p, "content", "问题内容不能为空");
            JsonObject ask = new JsonObject();
            ask.addProperty("classroomId", required(p, "classroomId"));
            ask.addProperty("courseVersionId", p.get("courseVersionId"));
            ask.addProperty("userId", required(p, "userId"));
            ask.addProperty("content", content);
            ask.addProperty("createTime", now());
            JsonArray files = new JsonArray();
            String fileJson = p.get("fileJson");
            if (fileJson != null && !fileJson.isEmpty()) {
                for (JsonElement file : new JsonParser().parse(fileJson).getAsJsonArray()) {
                    JsonObject f = file.getAsJsonObject();
                    files.add(str(f, f.has("url") ? "url" : "fileUrl"));
                }
            }
            ask.add("fileUrl", files);
            store.insert("asks", "id", ask);
            return null;
        });

        // 问题详情及回答
        server.route("wisdom.ask.index", p -> {
            String userId = required(p, "userId");
            JsonObject ask = store.get("asks", "id", required(p, "askId"), "该问题已被删除");
            JsonObject result = askRow(store, ask, userId);
            JsonArray answers = new JsonArray();
            for (JsonObject answer : store.table("askAnswers")) {
                if (str(ask, "id").equals(str(answer, "askId"))) {
                    JsonObject row = answer.deepCopy();
                    JsonObject author = store.find("users", "userId", str(answer, "userId"));
                    row.addProperty("realName", str(author, "realName"));
                    url(row, "imageUrl", str(author, "imageUrl"));
                    row.addProperty("delFlag", userId.equals(str(answer, "userId")));
                    answers.add(row);
                }
            }
            result.add("questionAnswerList", answers);
            return result;
        });

        // 回答
        server.route("wisdom.ask.submitAnswer", p -> {
            String content = text(p, "content", "回答内容不能为空");
            store.get("asks", "id", required(p, "askId"), "该问题已被删除");
            JsonObject answer = new JsonObject();
            answer.addProperty("askId", p.get("askId"));
            answer.addProperty("userId", required(p, "userId"));
            answer.addProperty("content", content);
            answer.addProperty("createTime", now());
            store.insert("askAnswers", "id", answer);
            return null;
        });

        // 删除：askType 1 问题（连同回答），2 回答；只能删自己的。请求不带 userId：当前用户为签名参数中的 anonymousId
        server.route("wisdom.ask.remove", p -> {
            String userId = required(p, "anonymousId");
            if ("2".equals(p.get("askType"))) {
                JsonObject answer = store.find("askAnswers", "id", required(p, "answerId"));
                if (answer == null || !userId.equals(str(answer, "userId"))) {
                    throw new ApiException(1, "只能删除自己的回答");
                }
                store.table("askAnswers").remove(answer);
            } else {
                JsonObject ask = store.find("asks", "id", required(p, "askId"));
                if (ask == null || !userId.equals(str(ask, "userId"))) {
                    throw new ApiException(1, "只能删除自己的问题");
                }
                store.table("asks").remove(ask);
                store.table("askAnswers").removeIf(a -> str(ask, "id").equals(str(a, "askId")));
            }
            return null;
        });

        registerMore(server);
    }

    /** 扫码签到, 视频习题与观看时长, 小组讨论, 作业, 课程资源与下载. */
    private static void registerMore(WisdomServer server) {
        Store store = server.store;

        // 扫码签到：扫到的内容须是本课堂进行中的扫码签到的二维码
        server.route("wisdom.interaction.current.signRollCall", p -> {
            String userId = required(p, "userId");
            String code = required(p, "code");
            JsonObject rollcall = null;
            for (JsonObject interaction : store.table("interactions")) {
                if (str(interaction, "activityType").equals(String.valueOf(SIGN_IN)) && str(interaction, "rollcallType").equals("1")
                        && code.equals(str(interaction, "barcode"))) {
                    rollcall = interaction;
                }
            }
            if (rollcall == null || p.get("classroomId") != null && !p.get("classroomId").equals(str(rollcall, "classroomId"))) {
                throw new ApiException(1, "无效的签到二维码");
            }
            if (!str(rollcall, "status").equals("2")) {
                throw new ApiException(1, "签到已结束");
            }
            if (member(store, str(rollcall, "classroomId"), userId) == null) {
                throw new ApiException(1, "您不是该课堂的学生");
            }
            if (rollcallRecord(store, str(rollcall, "interactionId"), userId) != null) {
                throw new ApiException(1, "您已经签到过了");
            }
            addRollcallRecord(store, str(rollcall, "interactionId"), userId, ATTEND);
            return null;
        });

        // 视频习题：该视频活动的习题，带本人是否已答对
        server.route("wisdom.study.activity.video.eventList", p -> {
            String userId = required(p, "userId");
            String courseActivityId = courseActivity(store, required(p, "courseActivityId")).get("courseActivityId").getAsString();
            JsonArray events = new JsonArray();
            for (JsonObject event : store.table("videoEvents")) {
                if (courseActivityId.equals(str(event, "courseActivityId"))) {
                    JsonObject row = event.deepCopy();
                    JsonObject answer = videoUserEvent(store, userId, str(event, "eventId"));
                    row.addProperty("passed", answer == null ? 2 : answer.get("passed").getAsInt());
                    events.add(row);
                }
            }
            return events;
        });

        // 保存视频习题的作答：passed 1 答对，2 答错（答对后不再改回）
        server.route("wisdom.study.activity.video.saveuserevent", p -> {
            String userId = required(p, "userId");
            JsonObject event = store.get("videoEvents", "eventId", required(p, "eventId"), "视频习题不存在");
            int passed = number(p, "passed");
            if (passed != 1 && passed != 2) {
                throw new ApiException(1, "参数不合法: passed");
            }
            JsonObject answer = videoUserEvent(store, userId, str(event, "eventId"));
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("userId", userId);
                answer.addProperty("eventId", str(event, "eventId"));
                answer.addProperty("passed", passed);
                answer.addProperty("times", 0);
                store.table("videoUserEvents").add(answer);
            }
            answer.addProperty("passed", passed == 1 || answer.get("passed").getAsInt() == 1 ? 1 : 2);
            answer.addProperty("times", answer.get("times").getAsInt() + 1);
            answer.addProperty("answerTime", now());
            return null;
        });

        // 记录观看时长（秒，每次至多 60）：累加到本人该视频的已播时长
        server.route("wisdom.study.activity.video.record", p -> {
            String userId = required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            int length = number(p, "length");
            if (length <= 0 || length > 60) {
                throw new ApiException(1, "观看时长不合法");
            }
            JsonObject record = videoRecord(store, userId, str(activity, "courseActivityId"));
            if (record == null) {
                record = new JsonObject();
                record.addProperty("userId", userId);
                record.addProperty("courseVersionId", str(activity, "courseVersionId"));
                record.addProperty("courseActivityId", str(activity, "courseActivityId"));
                record.addProperty("length", 0);
                store.table("videoRecords").add(record);
            }
            record.addProperty("length", record.get("length").getAsInt() + length);
            record.addProperty("updateTime", now());
            return null;
        });
        // ---------- 小组讨论 ----------

        // 是否已在该分组方案的某个小组里；不在时给出可加入的小组
        server.route("wisdom.interaction.current.hasClassroomTeam", p -> {
            String planId = required(p, "planId");
            JsonObject mine = teamMember(store, planId, required(p, "userId"));
            JsonObject result = new JsonObject();
            result.addProperty("hasTeam", mine != null);
            result.addProperty("teamId", str(mine, "teamId"));
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.table("discussTeams")) {
                if (planId.equals(str(team, "planId"))) {
                    JsonObject row = team.deepCopy();
                    row.addProperty("userNum", store.select("discussTeamMembers", "teamId", str(team, "id")).size());
                    teams.add(row);
                }
            }
            result.add("teamList", teams);
            return result;
        });

        // 加入小组：每个方案只能加入一个小组，满员不能加入，第一个加入的是组长
        server.route("wisdom.interaction.current.joinClassroomTeam", p -> {
            String planId = required(p, "planId");
            String userId = required(p, "userId");
            JsonObject team = store.find("discussTeams", "id", required(p, "teamId"));
            if (team == null || !planId.equals(str(team, "planId"))) {
                throw new ApiException(1, "小组不存在");
            }
            if (teamMember(store, planId, userId) != null) {
                throw new ApiException(1, "您已加入其他小组");
            }
            int userNum = store.select("discussTeamMembers", "teamId", str(team, "id")).size();
            if (userNum >= team.get("maxUserNum").getAsInt()) {
                throw new ApiException(1, "该小组人数已满");
            }
            JsonObject member = new JsonObject();
            member.addProperty("planId", planId);
            member.addProperty("teamId", str(team, "id"));
            member.addProperty("userId", userId);
            member.addProperty("leader", userNum == 0 ? 1 : 2);
            store.table("discussTeamMembers").add(member);
            return null;
        });

        // 小组讨论的题目
        server.route("wisdom.interaction.current.getTeamDiscuss", p -> {
            JsonObject task = store.get("discussTasks", "taskId", required(p, "taskId"), "讨论不存在");
            JsonObject result = new JsonObject();
            result.addProperty("title", str(task, "name"));
            result.addProperty("content", str(task, "remark"));
            return result;
        });

        // 本人所在小组与是否组长
        server.route("wisdom.interaction.current.getTeam", p -> {
            JsonObject team = store.find("discussTeams", "id", required(p, "teamId"));
            JsonObject mine = teamMember(store, required(p, "planId"), required(p, "userId"));
            if (team == null || mine == null || !str(mine, "teamId").equals(str(team, "id"))) {
                throw new ApiException(1, "您不在该小组中");
            }
            JsonObject result = new JsonObject();
            JsonObject member = new JsonObject();
            member.addProperty("leader", mine.get("leader").getAsInt());
            result.add("member", member);
            JsonObject teamRow = new JsonObject();
            teamRow.addProperty("name", str(team, "name"));
            result.add("team", teamRow);
            return result;
        });

        // 小组成员：组长在前
        server.route("wisdom.interaction.current.listClassroomTeamMember", p -> {
            String teamId = required(p, "teamId");
            store.get("discussTeams", "id", teamId, "小组不存在");
            JsonArray members = new JsonArray();
            for (JsonObject member : store.table("discussTeamMembers")) {
                if (teamId.equals(str(member, "teamId"))) {
                    JsonObject user = store.find("users", "userId", str(member, "userId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("realName", str(user, "realName"));
                    url(row, "imageUrl", str(user, "imageUrl"));
                    row.addProperty("leader", member.get("leader").getAsInt());
                    if (member.get("leader").getAsInt() == 1) {
                        insertFirst(members, row);
                    } else {
                        members.add(row);
                    }
                }
            }
            return members;
        });

        // 小组的发言：index 之后的
        server.route("wisdom.interaction.current.listTeamDiscuss", p -> teamDiscussAfter(store, required(p, "interactionId"), required(p, "teamId"),
                p.get("userId"), p.get("index") == null ? 0 : number(p, "index")));
        server.route("wisdom.interaction.history.listHistoryTeamDiscuss", p -> teamDiscussAfter(store, required(p, "interactionId"), required(p, "teamId"),
                p.get("userId"), 0));

        // 小组发言（summed=2）或组长的总结（summed=1）
        server.route("wisdom.interaction.current.submitTeamDiscuss", p -> {
            JsonObject interaction = interaction(store, required(p, "interactionId"));
            String userId = required(p, "userId");
            String teamId = required(p, "teamId");
            String content = p.get("content") == null ? "" : p.get("content").trim();
            if (content.isEmpty()) {
                throw new ApiException(1, "发送内容不能为空！");
            }
            JsonObject mine = teamMember(store, str(interaction, "teamPlanId"), userId);
            if (mine == null || !teamId.equals(str(mine, "teamId"))) {
                throw new ApiException(1, "您不在该小组中");
            }
            int summed = number(p, "summed");
            if (summed == 1 && mine.get("leader").getAsInt() != 1) {
                throw new ApiException(1, "只有组长可以提交总结");
            }
            int index = 0;
            for (JsonObject d : store.table("teamDiscussions")) {
                index = Math.max(index, d.get("index").getAsInt());
            }
            JsonObject row = new JsonObject();
            row.addProperty("interactionId", str(interaction, "interactionId"));
            row.addProperty("teamId", teamId);
            row.addProperty("studentId", userId);
            row.addProperty("content", content);
            row.addProperty("summed", summed);
            row.addProperty("index", index + 1);
            row.addProperty("createTime", now());
            store.insert("teamDiscussions", "discussId", row);
            JsonObject result = new JsonObject();
            result.addProperty("content", content);
            return result;
        });
        // ---------- 作业 ----------

        // 作业题目：名称、要求、作答方式（writeType 1 须写文字）
        server.route("wisdom.study.activity.homework.getCourseActivity", p -> {
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonObject jsonData = new JsonObject();
            jsonData.addProperty("writeType", activity.has("writeType") ? activity.get("writeType").getAsInt() : 1);
            JsonObject result = new JsonObject();
            result.addProperty("jsonData", jsonData.toString());
            result.addProperty("name", str(activity, "courseActivityName"));
            result.addProperty("remark", str(activity, "remark"));
            return result;
        });

        // 开始作业：本人的作业（没有时建一份未作答的），带当前作答
        server.route("wisdom.study.activity.homework.startStudy", p -> {
            String userId = required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonObject homework = null;
            for (JsonObject row : store.table("homeworks")) {
                if (userId.equals(str(row, "userId")) && str(activity, "courseActivityId").equals(str(row, "courseActivityId"))) {
                    homework = row;
                }
            }
            if (homework == null) {
                homework = new JsonObject();
                homework.addProperty("userId", userId);
                homework.addProperty("courseVersionId", str(activity, "courseVersionId"));
                homework.addProperty("courseActivityId", str(activity, "courseActivityId"));
                homework.addProperty("courseActivityName", str(activity, "courseActivityName"));
                homework.addProperty("activityType", 13);
                homework.addProperty("score", 0);
                homework.addProperty("submitted", 1);
                homework.addProperty("reviewed", 2);
                homework.addProperty("submittedNum", 0);
                homework.addProperty("peerAssessment", activity.has("peerAssessment") ? activity.get("peerAssessment").getAsInt() : 2);
                homework.addProperty("myReviewdNum", 0);
                homework.addProperty("teacherReviewed", 0);
                homework.addProperty("createTime", now());
                store.insert("homeworks", "id", homework);
                JsonObject study = new JsonObject();
                study.addProperty("userId", userId);
                study.addProperty("courseVersionId", str(activity, "courseVersionId"));
                study.addProperty("courseActivityId", str(activity, "courseActivityId"));
                study.addProperty("startTime", now());
                store.table("activityStudies").add(study);
            }
            return withCurrentVersion(server, store, homework);
        });

        // 登记上传好的附件
        server.route("wisdom.study.activity.homework.saveFile", p -> {
            JsonObject file = new JsonObject();
            file.addProperty("fileKey", required(p, "fileKey"));
            file.addProperty("folder", p.get("folder") == null ? "" : p.get("folder"));
            file.addProperty("originalName", required(p, "originalName"));
            file.addProperty("extName", p.get("extName") == null ? "" : p.get("extName"));
            file.addProperty("createTime", now());
            store.table("homeworkFiles").add(file);
            return null;
        });

        // 提交作答：新的一版，保留上一版的附件并加上新登记的；次数有上限时不能超过
        server.route("wisdom.study.activity.homework.submit", p -> {
            String userId = required(p, "userId");
            JsonObject homework = store.find("homeworks", "id", required(p, "homeworkId"));
            if (homework == null || !userId.equals(str(homework, "userId"))) {
                throw new ApiException(1, "作业不存在");
            }
            JsonObject activity = courseActivity(store, str(homework, "courseActivityId"));
            int limit = activity.has("homeworkSubmitTimesLimit") ? activity.get("homeworkSubmitTimesLimit").getAsInt() : 0;
            int submittedNum = homework.get("submittedNum").getAsInt();
            if (limit > 0 && submittedNum >= limit) {
                throw new ApiException(1, "提交次数已达上限");
            }
            String content = p.get("content") == null ? "" : p.get("content");
            JsonArray keys = new JsonArray();
            for (JsonObject row : store.table("homeworkVersions")) {
                if (str(homework, "id").equals(str(row, "homeworkId"))) {
                    keys = row.getAsJsonArray("fileKeys").deepCopy();
                }
            }
            String added = p.get("addedAttach") == null ? "" : p.get("addedAttach");
            for (String key : added.split(",")) {
                if (key.isEmpty()) {
                    continue;
                }
                store.get("homeworkFiles", "fileKey", key, "附件不存在: " + key);
                keys.add(key);
            }
            if (content.trim().isEmpty() && keys.size() == 0) {
                throw new ApiException(1, "作答内容不能为空");
            }
            JsonObject version = new JsonObject();
            version.addProperty("homeworkId", str(homework, "id"));
            version.addProperty("content", content);
            version.add("fileKeys", keys);
            version.addProperty("submitTime", now());
            store.insert("homeworkVersions", "id", version);
            homework.addProperty("submitted", 3);
            homework.addProperty("submittedNum", submittedNum + 1);
            homework.addProperty("lastSubmittedTime", now());
            return null;
        });

        // 作业的评阅（教师与同学）
        server.route("wisdom.study.activity.homework.listReview", p -> {
            JsonArray reviews = new JsonArray();
            for (JsonObject review : store.table("homeworkReviews")) {
                if (required(p, "homeworkId").equals(str(review, "homeworkId"))) {
                    reviews.add(review);
                }
            }
            return reviews;
        });

        // ---------- 作业互评 ----------

        // 同伴作品：本课堂其他同学已提交的这份作业，带我是否评过（1 是 2 否）与评阅截止时间
        server.route("wisdom.study.activity.homework.listSubmitUserHomework", p -> {
            String userId = required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            if (!"1".equals(str(activity, "peerAssessment"))) {
                throw new ApiException(1, "该作业未开启互评");
            }
            String classroomId = p.get("classroomId");
            JsonArray list = new JsonArray();
            for (JsonObject homework : store.table("homeworks")) {
                if (!str(activity, "courseActivityId").equals(str(homework, "courseActivityId")) || userId.equals(str(homework, "userId"))
                        || !"3".equals(str(homework, "submitted"))) {
                    continue;
                }
                if (classroomId != null && !classroomId.isEmpty() && !"null".equals(classroomId)
                        && store.find("classroomMembers", "classroomId", classroomId, "userId", str(homework, "userId")) == null) {
                    continue;
                }
                JsonObject row = homework.deepCopy();
                row.addProperty("realName", str(store.find("users", "userId", str(homework, "userId")), "realName"));
                row.addProperty("myReviewd", peerReview(store, str(homework, "id"), userId) != null ? 1 : 2);
                list.add(row);
            }
            JsonObject result = new JsonObject();
            result.addProperty("peerAssessmentEndTime", str(activity, "peerAssessmentEndTime"));
            result.addProperty("systemTime", now());
            result.add("userHomeworkList", list);
            return result;
        });

        // 同伴的一份作业及其当前作答（内容、提交时间、附件）
        server.route("wisdom.study.activity.homework.getUserHomework", p -> {
            JsonObject homework = store.get("homeworks", "id", required(p, "homeworkId"), "作业不存在");
            JsonObject result = new JsonObject();
            result.addProperty("courseActivityName", str(homework, "courseActivityName"));
            result.add("userHomework", withCurrentVersion(server, store, homework));
            return result;
        });

        // 给同伴的作业评分（0-100）与评语：截止前、每份作业至多 3 位同学、每人至多评 3 份、同一份只评一次、不评自己的；
        // 被评者的同伴成绩取同学评分的平均（教师未评时即为其成绩），双方的互评计数随之增加
        server.route("wisdom.study.activity.homework.studentReview", p -> {
            String studentId = required(p, "studentId");
            JsonObject homework = store.get("homeworks", "id", required(p, "homeworkId"), "作业不存在");
            JsonObject activity = courseActivity(store, str(homework, "courseActivityId"));
            if (!"1".equals(str(activity, "peerAssessment"))) {
                throw new ApiException(1, "该作业未开启互评");
            }
            if (studentId.equals(str(homework, "userId"))) {
                throw new ApiException(1, "不能评阅自己的作业");
            }
            if (!"3".equals(str(homework, "submitted"))) {
                throw new ApiException(1, "该作业尚未提交");
            }
            String endTime = str(activity, "peerAssessmentEndTime");
            if (!endTime.isEmpty() && now().compareTo(endTime) > 0) {
                throw new ApiException(1, "评阅已截止");
            }
            JsonObject mine = store.find("homeworks", "userId", studentId, "courseActivityId", str(homework, "courseActivityId"));
            if (mine == null || !"3".equals(str(mine, "submitted"))) {
                throw new ApiException(1, "请先提交自己的作业");
            }
            if (peerReview(store, str(homework, "id"), studentId) != null) {
                throw new ApiException(1, "已评阅过该作业");
            }
            if (mine.get("myReviewdNum").getAsInt() >= 3) {
                throw new ApiException(1, "最多评阅3份作业");
            }
            int reviewedNum = homework.has("studentReviewdNum") ? homework.get("studentReviewdNum").getAsInt() : 0;
            if (reviewedNum >= 3) {
                throw new ApiException(1, "该作业已有3位同学评阅");
            }
            int score = number(p, "score");
            if (score < 0 || score > 100) {
                throw new ApiException(1, "评分只能在0-100之间！");
            }
            JsonObject review = new JsonObject();
            review.addProperty("homeworkId", str(homework, "id"));
            review.addProperty("userId", studentId);
            review.addProperty("realName", str(store.user(studentId), "realName"));
            review.addProperty("roleType", 1);
            review.addProperty("score", score);
            review.addProperty("remark", p.get("content") == null ? "" : p.get("content"));
            review.addProperty("reviewTime", now());
            store.table("homeworkReviews").add(review);
            int sum = 0;
            for (JsonObject row : store.table("homeworkReviews")) {
                if (str(homework, "id").equals(str(row, "homeworkId")) && "1".equals(str(row, "roleType"))) {
                    sum += row.get("score").getAsInt();
                }
            }
            homework.addProperty("studentReviewdNum", reviewedNum + 1);
            homework.addProperty("studentScore", Math.round(sum / (float) (reviewedNum + 1)));
            if (!"1".equals(str(homework, "teacherReviewed"))) {
                homework.addProperty("teacherReviewed", 4);
                homework.addProperty("reviewed", 1);
                homework.addProperty("score", homework.get("studentScore").getAsInt());
            }
            mine.addProperty("myReviewdNum", mine.get("myReviewdNum").getAsInt() + 1);
            return null;
        });

        // 我的评阅：我在这份作业上给同学的评分，新的在前，带作者与评阅截止时间
        server.route("wisdom.study.activity.homework.listMyReview", p -> {
            String userId = required(p, "userId");
            JsonObject activity = courseActivity(store, required(p, "courseActivityId"));
            JsonArray reviews = new JsonArray();
            for (JsonObject review : store.table("homeworkReviews")) {
                JsonObject homework = store.find("homeworks", "id", str(review, "homeworkId"));
                if (userId.equals(str(review, "userId")) && "1".equals(str(review, "roleType"))
                        && str(activity, "courseActivityId").equals(str(homework, "courseActivityId"))) {
                    JsonObject row = review.deepCopy();
                    row.addProperty("author", str(homework, "userId"));
                    row.addProperty("authorRealName", str(store.find("users", "userId", str(homework, "userId")), "realName"));
                    insertFirst(reviews, row);
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("peerAssessmentEndTime", str(activity, "peerAssessmentEndTime"));
            result.addProperty("systemTime", now());
            result.add("reviewList", reviews);
            return result;
        });

        // 我的成绩：这份作业收到的评阅（新的在前）与成绩的构成（教师、同伴、互评奖励的比例）
        server.route("wisdom.study.activity.homework.listPeerAssessmentReview", p -> {
            JsonObject homework = store.get("homeworks", "id", required(p, "homeworkId"), "作业不存在");
            JsonObject activity = courseActivity(store, str(homework, "courseActivityId"));
            JsonObject data = new JsonObject();
            data.addProperty("peerAssessment", "1".equals(str(activity, "peerAssessment")) ? 1 : 2);
            for (String rate : new String[] {"teacherRate", "studentRate", "reviewRate"}) {
                data.addProperty(rate, activity.has(rate) ? activity.get(rate).getAsInt() : 0);
            }
            data.addProperty("writeType", activity.has("writeType") ? activity.get("writeType").getAsInt() : 1);
            data.addProperty("peerAssessmentEndTime", str(activity, "peerAssessmentEndTime"));
            JsonArray reviews = new JsonArray();
            for (JsonObject review : store.table("homeworkReviews")) {
                if (str(homework, "id").equals(str(review, "homeworkId"))) {
                    insertFirst(reviews, review);
                }
            }
            JsonObject result = new JsonObject();
            result.add("courseHomeworkData", data);
            result.add("reviewList", reviews);
            return result;
        });
        // ---------- 课程视频学习与离线缓存 ----------

        // 课程信息：简介、教师、章节及其视频（带本人的观看点与时长）
        server.route("megrez.user.courseinfo", p -> {
            String courseVersionId = required(p, "courseVersionId");
            String userId = required(p, "userId");
            JsonObject course = store.get("studyCourses", "courseVersionId", courseVersionId, "课程不存在");
            JsonObject result = new JsonObject();
            result.addProperty("courseName", str(course, "courseName"));
            result.addProperty("courseSummary", str(course, "courseSummary"));
            result.addProperty("requiredVideoLength", course.get("requiredVideoLength").getAsLong());
            result.add("teacherList", course.getAsJsonArray("teacherList"));
            JsonArray topics = new JsonArray();
            long watched = 0;
            for (JsonObject video : store.table("studyVideos")) {
                if (!courseVersionId.equals(str(video, "courseVersionId"))) {
                    continue;
                }
                JsonObject topic = null;
                for (JsonElement t : topics) {
                    if (str(t.getAsJsonObject(), "name").equals(str(video, "topicName"))) {
                        topic = t.getAsJsonObject();
                    }
                }
                if (topic == null) {
                    topic = new JsonObject();
                    topic.addProperty("name", str(video, "topicName"));
                    topic.addProperty("sequence", topics.size() + 1);
                    topic.addProperty("isVirtual", 0);
                    topic.add("videoList", new JsonArray());
                    topics.add(topic);
                }
                JsonObject row = video.deepCopy();
                row.remove("topicName");
                row.addProperty("groupName", str(video, "topicName"));
                row.addProperty("videoId", str(video, "id"));
                row.addProperty("videoLength", video.get("length").getAsInt());
                JsonObject assessment = studyAssessment(store, userId, str(video, "id"));
                row.addProperty("watchSpot", assessment == null ? 0 : assessment.get("watchSpot").getAsInt());
                row.addProperty("watchLength", assessment == null ? 0 : assessment.get("watchLength").getAsInt());
                watched += assessment == null ? 0 : assessment.get("watchLength").getAsInt();
                topic.getAsJsonArray("videoList").add(row);
            }
            result.addProperty("courseWatchLength", watched);
            result.add("topicList", topics);
            return result;
        });

        // 视频的考核点：本人没有时建一个
        server.route("megrez.video.assessment", p -> {
            String userId = required(p, "userId");
            JsonObject video = store.get("studyVideos", "id", required(p, "courseActivityId"), "视频不存在");
            JsonObject assessment = studyAssessment(store, userId, str(video, "id"));
            if (assessment == null) {
                assessment = new JsonObject();
                assessment.addProperty("userId", userId);
                assessment.addProperty("videoId", str(video, "id"));
                assessment.addProperty("courseVersionId", str(video, "courseVersionId"));
                assessment.addProperty("watchSpot", 0);
                assessment.addProperty("watchLength", 0);
                store.insert("studyAssessments", "id", assessment);
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", str(assessment, "id"));
            return result;
        });

        // 上传观看点（秒）与观看时长（秒，每次至多 60）
        Router record = p -> {
            JsonObject assessment = store.find("studyAssessments", "id", required(p, "assessmentId"));
            if (assessment == null || !str(assessment, "userId").equals(required(p, "userId"))) {
                throw new ApiException(1, "考核点不存在");
            }
            int watchLength = number(p, "watchLength");
            if (watchLength < 0 || watchLength > 60) {
                throw new ApiException(1, "观看时长不合法");
            }
            assessment.addProperty("watchSpot", number(p, "watchSpot"));
            assessment.addProperty("watchLength", assessment.get("watchLength").getAsInt() + watchLength);
            assessment.addProperty("updateTime", now());
            return null;
        };
        server.route("megrez.video.record", record);
        server.route("megrez.video.courseRecord", record);

        // 选课记录
        server.route("megrez.study.courseRecord", p -> {
            JsonObject course = store.get("studyCourses", "courseVersionId", required(p, "courseId"), "课程不存在");
            JsonObject row = new JsonObject();
            row.addProperty("courseVersionId", str(course, "courseVersionId"));
            row.addProperty("userName", required(p, "userName"));
            row.addProperty("createTime", now());
            store.table("studyCourseRecords").add(row);
            return null;
        });
    }

    private static JsonObject studyAssessment(Store store, String userId, String videoId) {
        return store.find("studyAssessments", "userId", userId, "videoId", videoId);
    }

    private static JsonObject teamMember(Store store, String planId, String userId) {
        return store.find("discussTeamMembers", "planId", planId, "userId", userId);
    }

    private static JsonObject teamDiscussAfter(Store store, String interactionId, String teamId, String userId, int after) {
        boolean leader = false;
        for (JsonObject member : store.table("discussTeamMembers")) {
            leader |= teamId.equals(str(member, "teamId")) && str(member, "userId").equals(userId) && member.get("leader").getAsInt() == 1;
        }
        return discussList(store, "teamDiscussions", d -> interactionId.equals(str(d, "interactionId")) && teamId.equals(str(d, "teamId")), after, leader, row -> {
            JsonObject member = store.find("discussTeamMembers", "userId", str(row, "studentId"));
            row.addProperty("leader", member != null && member.get("leader").getAsInt() == 1 ? 1 : 0);
        });
    }

    /** The speeches of the table that the filter takes: lastIndex, attenderCount, score -1, leader and, after the index, discussList (fill adds a row's own fields). */
    private static JsonObject discussList(Store store, String table, java.util.function.Predicate<JsonObject> filter, int after, boolean leader, java.util.function.Consumer<JsonObject> fill) {
        JsonArray list = new JsonArray();
        int last = after;
        List<String> attenders = new ArrayList<>();
        for (JsonObject d : store.table(table)) {
            if (!filter.test(d)) {
                continue;
            }
            if (!attenders.contains(str(d, "studentId"))) {
                attenders.add(str(d, "studentId"));
            }
            int index = d.get("index").getAsInt();
            if (index > after) {
                JsonObject row = d.deepCopy();
                JsonObject user = store.find("users", "userId", str(d, "studentId"));
                row.addProperty("realName", str(user, "realName"));
                url(row, "imagePath", str(user, "imageUrl"));
                fill.accept(row);
                list.add(row);
                last = Math.max(last, index);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("lastIndex", last);
        result.addProperty("attenderCount", attenders.size());
        result.addProperty("score", -1);
        result.addProperty("leader", leader ? 1 : 0);
        result.add("discussList", list);
        return result;
    }

    private static JsonObject videoUserEvent(Store store, String userId, String eventId) {
        return store.find("videoUserEvents", "userId", userId, "eventId", eventId);
    }

    private static JsonObject videoRecord(Store store, String userId, String courseActivityId) {
        return store.find("videoRecords", "userId", userId, "courseActivityId", courseActivityId);
    }

    // ---------- 帮助 ----------

    /** An image or file address as the app's image loaders take it: none is null, never "". */
    static void url(JsonObject row, String field, String value) {
        if (value == null || value.isEmpty()) {
            row.add(field, com.google.gson.JsonNull.INSTANCE);
        } else {
            row.addProperty(field, value);
        }
    }

    static String required(Map<String, String> p, String name) throws ApiException {
        String value = p.get(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            throw new ApiException(1, "缺少参数: " + name);
        }
        return value;
    }

    /** The parameter trimmed; refuses a blank one with the message. */
    private static String text(Map<String, String> p, String name, String message) throws ApiException {
        String value = required(p, name).trim();
        if (value.isEmpty()) {
            throw new ApiException(1, message);
        }
        return value;
    }

    static int number(Map<String, String> p, String name) throws ApiException {
        try {
            return Integer.parseInt(required(p, name));
        } catch (NumberFormatException e) {
            throw new ApiException(1, "参数不合法: " + name);
        }
    }

    private static void insertFirst(JsonArray array, JsonElement row) {
        JsonArray copy = array.deepCopy();
        while (array.size() > 0) {
            array.remove(0);
        }
        array.add(row);
        array.addAll(copy);
    }

    private static List<JsonObject> members(Store store, String classroomId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject member : store.table("classroomMembers")) {
            if (classroomId.equals(str(member, "classroomId"))) {
                members.add(member);
            }
        }
        return members;
    }

    private static JsonObject member(Store store, String classroomId, String userId) {
        return store.find("classroomMembers", "classroomId", classroomId, "userId", userId);
    }

    /** A classroom member as the student lists show one (ClassroomListStudentEntity, TeacherRollCallHistoryDetailList). */
    private static JsonObject student(Store store, JsonObject member) {
        JsonObject user = store.find("users", "userId", str(member, "userId"));
        JsonObject klass = store.find("klasses", "id", str(member, "klassId"));
        JsonObject row = new JsonObject();
        row.addProperty("userId", str(member, "userId"));
        row.addProperty("realName", str(user, "realName"));
        row.addProperty("studentNo", str(user, "studentNo"));
        url(row, "imageUrl", str(user, "imageUrl"));
        row.addProperty("klassName", str(klass, "name"));
        return row;
    }

    static JsonArray klassList(Store store, String classroomId) {
        JsonArray klasses = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject member : members(store, classroomId)) {
            JsonObject klass = store.find("klasses", "id", str(member, "klassId"));
            if (klass != null && !seen.contains(str(klass, "id"))) {
                seen.add(str(klass, "id"));
                klasses.add(klass.deepCopy());
            }
        }
        return klasses;
    }

    /** The student's classrooms of the term as ClassroomListEntity rows; currentTerm 1 for the current term. */
    private static JsonArray studentClassrooms(Store store, String studentId, String termId) {
        JsonArray list = new JsonArray();
        JsonObject term = store.find("terms", "termId", termId);
        for (JsonObject classroom : store.table("classrooms")) {
            if (termId.equals(str(classroom, "termId")) && member(store, str(classroom, "classroomId"), studentId) != null) {
                JsonObject row = classroom.deepCopy();
                row.addProperty("currentTerm", term != null && str(term, "current").equals("1") ? 1 : 0);
                int num = 0;
                float sum = 0;
                for (JsonObject grade : store.table("courseGrades")) {
                    if (str(classroom, "courseVersionId").equals(str(grade, "courseVersionId"))) {
                        num++;
                        sum += grade.get("score").getAsFloat();
                    }
                }
                row.addProperty("gradeNum", num);
                row.addProperty("gradeScore", num == 0 ? 0 : Math.round(sum / num));
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject grade(Store store, String userId, String courseVersionId) {
        return store.find("courseGrades", "userId", userId, "courseVersionId", courseVersionId);
    }

    private static JsonObject interaction(Store store, String interactionId) throws ApiException {
        return store.get("interactions", "interactionId", interactionId, "互动活动不存在");
    }

    private static JsonObject rollcall(Store store, String interactionId) throws ApiException {
        JsonObject rollcall = interaction(store, interactionId);
        if (!str(rollcall, "activityType").equals(String.valueOf(SIGN_IN))) {
            throw new ApiException(1, "该活动不是签到");
        }
        return rollcall;
    }

    private static JsonObject runningRecord(Store store, String classroomRecordId) throws ApiException {
        JsonObject record = store.find("classroomRecords", "classroomRecordId", classroomRecordId);
        if (record == null || !str(record, "status").equals("1")) {
            throw new ApiException(1, "课堂还未开始");
        }
        return record;
    }

    /** The paper's questions the answers got right: each whose answer content equals the standard answer. */
    private static List<JsonObject> rightQuestions(JsonObject paper, JsonArray answers) {
        List<JsonObject> right = new ArrayList<>();
        for (JsonElement question : paper.getAsJsonArray("questions")) {
            JsonObject q = question.getAsJsonObject();
            for (JsonElement answer : answers) {
                JsonObject a = answer.getAsJsonObject();
                if (str(q, "questionId").equals(str(a, "questionId")) && a.has("content") && !a.get("content").isJsonNull()
                        && new JsonParser().parse(a.get("content").getAsString()).equals(q.get("answer"))) {
                    right.add(q);
                }
            }
        }
        return right;
    }

    /** The score of the right questions: each counts its score. */
    private static float score(List<JsonObject> right) {
        float score = 0;
        for (JsonObject q : right) {
            score += q.get("score").getAsFloat();
        }
        return score;
    }

    /** Stores the user's scored answers to the test (with the OTS record id when given); answers the score. */
    private static JsonObject testResult(Store store, Map<String, String> p, String interactionId, String userId, JsonObject paper, JsonArray answers, String answerPaperRecordId) {
        List<JsonObject> right = rightQuestions(paper, answers);
        float score = score(right);
        JsonObject result = new JsonObject();
        result.addProperty("interactionId", interactionId);
        result.addProperty("userId", userId);
        result.addProperty("paperId", str(paper, "paperId"));
        if (answerPaperRecordId != null) {
            result.addProperty("answerPaperRecordId", answerPaperRecordId);
        }
        result.addProperty("score", score);
        result.addProperty("rightCount", right.size());
        result.addProperty("paperAnswerResult", p.get("paperAnswerResult"));
        result.addProperty("submitTime", now());
        store.table("testResults").add(result);
        JsonObject reply = new JsonObject();
        reply.addProperty("currentScore", String.valueOf((int) score));
        return reply;
    }

    private static JsonObject testResult(Store store, String interactionId, String userId) {
        return store.find("testResults", "interactionId", interactionId, "userId", userId);
    }

    /** The answers of a submitted test by question, each the content the app sent: questionId to content (a list, or the OTS form's questionAnswerList). */
    private static JsonObject userContentMapping(String paperAnswerResult) {
        JsonObject mapping = new JsonObject();
        if (!paperAnswerResult.isEmpty()) {
            JsonElement answers = new JsonParser().parse(paperAnswerResult);
            if (answers.isJsonObject()) {
                answers = answers.getAsJsonObject().get("questionAnswerList");
            }
            for (JsonElement answer : answers.getAsJsonArray()) {
                JsonObject a = answer.getAsJsonObject();
                mapping.addProperty(str(a, "questionId"), str(a, "content"));
            }
        }
        return mapping;
    }

    /** The user's score row of a course exam (attempts, best score, answer seen), or null before the first start. */
    private static JsonObject examScore(Store store, String userId, String courseActivityId) {
        return store.find("examScores", "userId", userId, "courseActivityId", courseActivityId);
    }

    /** The user's score row when the exam's answers may be seen: shown answers allowed and at least one paper submitted. */
    private static JsonObject answerableExam(Store store, JsonObject activity, String userId) throws ApiException {
        if (num(activity, "showAnswerable") != 1) {
            throw new ApiException(1, "该测验不允许查看答案");
        }
        JsonObject examScore = examScore(store, userId, str(activity, "courseActivityId"));
        if (num(examScore, "examNum") == 0) {
            throw new ApiException(1, "请先完成测验");
        }
        return examScore;
    }

    /** An exam paper record as OtsData: the paper's questions grouped by question type, with the standard answers the app judges and scores by. */
    private static JsonObject otsData(JsonObject record, JsonObject paper) {
        JsonArray groups = new JsonArray();
        Map<String, JsonArray> byType = new HashMap<>();
        for (JsonElement question : paper.getAsJsonArray("questions")) {
            JsonObject row = question.getAsJsonObject().deepCopy();
            JsonArray list = byType.get(str(row, "questiontypename"));
            if (list == null) {
                list = new JsonArray();
                byType.put(str(row, "questiontypename"), list);
                JsonObject group = new JsonObject();
                group.add("paperQuestionList", list);
                groups.add(group);
            }
            list.add(row);
        }
        JsonObject otsPaper = new JsonObject();
        otsPaper.add("psOutputDto", groups);
        JsonObject otsData = new JsonObject();
        otsData.addProperty("answerPaperRecordId", str(record, "answerPaperRecordId"));
        otsData.addProperty("arrangementId", str(record, "arrangementId"));
        otsData.addProperty("studentTestActivityScoreId", str(record, "studentTestActivityScoreId"));
        otsData.add("paper", otsPaper);
        return otsData;
    }

    /** Puts the user's attempts, best score, whether the answers were seen and the state (3 scored once submitted) on an exam's tree node. */
    private static void examNode(Store store, JsonObject node, String userId) {
        JsonObject examScore = examScore(store, userId, str(node, "courseActivityId"));
        if (examScore != null && num(examScore, "examNum") > 0) {
            node.addProperty("examNum", num(examScore, "examNum"));
            node.addProperty("score", num(examScore, "score"));
            node.addProperty("status", 3);
        }
        node.addProperty("watchedAnswer", num(examScore, "watchedAnswer"));
    }

    /** The visible interactions of a class record, oldest first, each with its 1-based index and a file under sfs/ as a full URL; those after the given index. A test's status and examScore are the user's own: 1 and his right count once he has submitted it, else 0. */
    private static JsonArray interactionsOf(Store store, String root, String classroomRecordId, int after, String userId) {
        JsonArray list = new JsonArray();
        int index = 0;
        for (JsonObject interaction : store.table("interactions")) {
            if (classroomRecordId.equals(str(interaction, "classroomRecordId")) && str(interaction, "visible").equals("1")) {
                index++;
                if (index > after) {
                    JsonObject row = interaction.deepCopy();
                    row.remove("rollcallNumber");
                    if (!str(row, "url").isEmpty() && !str(row, "url").startsWith("http")) {
                        row.addProperty("url", root + "sfs/" + str(row, "url"));
                    }
                    row.addProperty("index", index);
                    if (str(row, "activityType").equals("97")) {
                        JsonObject result = testResult(store, str(row, "interactionId"), userId);
                        row.addProperty("status", result == null ? 0 : 1);
                        row.addProperty("examScore", num(result, "rightCount"));
                    }
                    list.add(row);
                }
            }
        }
        return list;
    }

    /** The classroom's running record (status 1, the last one), or null. */
    private static JsonObject openRecord(Store store, String classroomId) {
        JsonObject record = null;
        for (JsonObject r : store.table("classroomRecords")) {
            if (classroomId.equals(str(r, "classroomId")) && str(r, "status").equals("1")) {
                record = r;
            }
        }
        return record;
    }

    private static JsonObject currentActions(Store store, String root, String classroomId, int after, boolean refreshed, String userId) throws ApiException {
        JsonObject record = openRecord(store, classroomId);
        if (record == null) {
            throw new ApiException(1, "当前没有正在进行的课堂");
        }
        JsonArray list = interactionsOf(store, root, str(record, "classroomRecordId"), after, userId);
        JsonObject result = new JsonObject();
        result.addProperty("classroomRecordId", str(record, "classroomRecordId"));
        result.addProperty("index", after + list.size());
        result.addProperty("removedCount", 0);
        result.addProperty("refreshed", refreshed ? 1 : 0);
        result.addProperty("hostUrl", InteractSocket.hostUrl());
        result.add("interactionList", list);
        return result;
    }

    /** A page of the user's talks in the state, as InterViewPersonalInfoEntity rows naming the other side. */
    private static JsonObject talkPage(Store store, Map<String, String> p, boolean teacher) throws ApiException {
        String userId = required(p, "userId");
        String state = required(p, "talkState");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject talk : store.table("careerTalks")) {
            boolean mine = teacher ? userId.equals(str(talk, "teacherId")) : talk.getAsJsonArray("studentIds").contains(new com.google.gson.JsonPrimitive(userId));
            if (mine && state.equals(str(talk, "talkState"))) {
                hits.add(0, talk);
            }
        }
        return page(hits, p, talk -> {
            JsonArray students = talk.getAsJsonArray("studentIds");
            JsonObject other = store.find("users", "userId", teacher ? students.get(0).getAsString() : str(talk, "teacherId"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(talk, "id"));
            row.addProperty("type", talk.get("type").getAsInt());
            row.addProperty("targetCount", teacher ? students.size() : 1);
            row.addProperty("userId", str(other, "userId"));
            row.addProperty("userName", str(other, "realName"));
            row.addProperty("realName", str(other, "realName"));
            row.addProperty("orgName", str(other, "orgName"));
            row.addProperty("specialty", str(talk, "categoryNames"));
            url(row, "imageUrl", str(other, "imageUrl"));
            return row;
        });
    }

    /** A page of users of the role to talk with (searchValue in the name), as InterViewTargetListEntity. */
    private static JsonObject targetPage(Store store, Map<String, String> p, String roleType, java.util.function.BiConsumer<JsonObject, JsonObject> fill) throws ApiException {
        String search = p.get("searchValue") == null ? "" : p.get("searchValue").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject user : store.table("users")) {
            if (str(user, "roleTypes").equals(roleType) && str(user, "realName").contains(search)) {
                hits.add(user);
            }
        }
        return page(hits, p, user -> {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(user, "userId"));
            row.addProperty("userId", str(user, "userId"));
            row.addProperty("realName", str(user, "realName"));
            row.addProperty("orgName", str(user, "orgName"));
            row.addProperty("isInvited", 0);
            url(row, "imageUrl", str(user, "imageUrl"));
            fill.accept(user, row);
            return row;
        });
    }

    /** Stores a talk (type: the launcher's role, 1 student 2 teacher) after the checks the app also makes: a contact of 8-50 characters, at most 3 categories. */
    private static void saveTalk(Store store, Map<String, String> p, String teacherId, JsonArray students, int type, int state) throws ApiException {
        String contact = required(p, "contactWay");
        if (contact.length() < 8 || contact.length() > 50) {
            throw new ApiException(1, "联系方式为8-50个字符");
        }
        List<String> names = new ArrayList<>();
        String codes = p.get("quizCode") == null ? "" : p.get("quizCode");
        for (String code : codes.isEmpty() ? new String[0] : codes.split(",")) {
            JsonObject category = store.get("careerQuizCategories", "code", code, "问题分类不存在");
            names.add(str(category, "name"));
        }
        if (names.size() > 3) {
            throw new ApiException(1, "问题分类不大于3个");
        }
        JsonObject talk = new JsonObject();
        talk.addProperty("teacherId", teacherId);
        talk.add("studentIds", students);
        talk.addProperty("type", type);
        talk.addProperty("talkState", state);
        talk.addProperty("categoryNames", String.join(",", names));
        talk.addProperty("contact", contact);
        for (String field : new String[] {"address", "talkTime", "description"}) {
            if (p.get(field) != null) {
                talk.addProperty(field, p.get(field));
            }
        }
        talk.addProperty("createTime", now());
        store.insert("careerTalks", "id", talk);
    }

    /** A talk as InterViewTeacherViewStuEntity: its state, time, place, contacts, categories, the students (first one in front). */
    private static JsonObject talkDetail(Store store, String talkId) throws ApiException {
        JsonObject talk = store.get("careerTalks", "id", talkId, "约谈不存在");
        JsonObject data = new JsonObject();
        data.addProperty("talkState", talk.get("talkState").getAsInt());
        for (String field : new String[] {"createTime", "talkTime", "address", "targetContactWay", "description", "teacherConfirmDescription"}) {
            data.addProperty(field, str(talk, field));
        }
        data.addProperty("contactWay", str(talk, "contact"));
        data.addProperty("quizName", str(talk, "categoryNames"));
        JsonArray quizzes = new JsonArray();
        for (String name : str(talk, "categoryNames").split(",")) {
            JsonObject category = store.find("careerQuizCategories", "name", name);
            if (category != null) {
                quizzes.add(category.deepCopy());
            }
        }
        data.add("quizInfoList", quizzes);
        JsonArray students = talkStudents(store, talk);
        data.addProperty("targetCount", students.size());
        data.add("studentList", students);
        JsonObject first = students.get(0).getAsJsonObject();
        data.addProperty("studentId", str(first, "id"));
        data.addProperty("studentName", str(first, "realName"));
        data.addProperty("studentOrgName", str(first, "orgName"));
        data.addProperty("studentSpecialtyName", str(first, "specialtyName"));
        url(data, "studentImgUrl", str(first, "imageUrl"));
        return data;
    }

    /** The talk of the teacher the parameters name. */
    private static JsonObject teacherTalk(Store store, Map<String, String> p) throws ApiException {
        JsonObject talk = store.find("careerTalks", "id", required(p, "talkId"));
        if (talk == null || !str(talk, "teacherId").equals(required(p, "teacherId"))) {
            throw new ApiException(1, "约谈不存在");
        }
        return talk;
    }

    /** A talk as the student sees it (InterViewStuViewTeacherEntity): the teacher, the time and place, the contact of the other side once confirmed, whether it is graded. */
    private static JsonObject studentTalkDetail(Store store, String talkId) throws ApiException {
        JsonObject talk = store.get("careerTalks", "id", talkId, "约谈不存在");
        JsonObject teacher = personInfo(store, str(talk, "teacherId"));
        JsonObject data = new JsonObject();
        int state = talk.get("talkState").getAsInt();
        data.addProperty("talkState", state);
        for (String field : new String[] {"createTime", "talkTime", "address", "targetContactWay", "description", "teacherConfirmDescription"}) {
            data.addProperty(field, str(talk, field));
        }
        // 申请中为学生自己的联系方式，确认后为老师的
        boolean studentLaunched = talk.get("type").getAsInt() == 1;
        data.addProperty("contactWay", state != 1 && studentLaunched ? str(talk, "targetContactWay") : str(talk, "contact"));
        data.addProperty("quizName", str(talk, "categoryNames"));
        data.addProperty("teacherId", str(teacher, "id"));
        data.addProperty("teacherName", str(teacher, "realName"));
        data.addProperty("teacherOrgName", str(teacher, "orgName"));
        url(data, "teacherImgUrl", str(teacher, "imageUrl"));
        data.addProperty("isGrade", store.find("careerTalkGrades", "talkId", talkId) != null ? 1 : 2);
        data.add("studentList", talkStudents(store, talk));
        data.addProperty("targetCount", talk.getAsJsonArray("studentIds").size());
        return data;
    }

    /** The talk's students as member rows (name, specialty, college). */
    private static JsonArray talkStudents(Store store, JsonObject talk) throws ApiException {
        JsonArray students = new JsonArray();
        for (JsonElement id : talk.getAsJsonArray("studentIds")) {
            JsonObject student = personInfo(store, id.getAsString());
            student.addProperty("userName", str(student, "realName"));
            student.addProperty("specialty", str(student, "specialtyName"));
            students.add(student);
        }
        return students;
    }

    /** Checks and writes a talk record's fields; a commit (isSubmit 1) ends the talk, a save counts a draft. */
    private static void writeRecord(Store store, Map<String, String> p, JsonObject talk, JsonObject record) throws ApiException {
        if (talk.get("talkState").getAsInt() != 2) {
            throw new ApiException(1, talk.get("talkState").getAsInt() == 3 ? "约谈记录已提交" : "约谈尚未确认");
        }
        String contact = required(p, "contactWay");
        if (contact.length() < 8 || contact.length() > 50) {
            throw new ApiException(1, "联系方式为8-50个字符");
        }
        String description = p.get("description") == null ? "" : p.get("description");
        if (description.length() > 500) {
            throw new ApiException(1, "补充内容不超过500字");
        }
        JsonArray codes = new JsonArray();
        String quizCode = p.get("quizCode") == null ? "" : p.get("quizCode");
        for (String code : quizCode.isEmpty() ? new String[0] : quizCode.split(",")) {
            store.get("careerQuizCategories", "code", code, "问题分类不存在");
            codes.add(code);
        }
        if (codes.size() > 3) {
            throw new ApiException(1, "问题分类不大于3个");
        }
        record.addProperty("talkTime", required(p, "talkTime"));
        record.addProperty("address", required(p, "address"));
        record.addProperty("contactWay", contact);
        record.addProperty("description", description);
        record.add("quizCodes", codes);
        int submit = number(p, "isSubmit");
        record.addProperty("isSubmit", submit);
        if (submit == 1) {
            talk.addProperty("talkState", 3);
        } else {
            record.addProperty("draftTimes", record.get("draftTimes").getAsInt() + 1);
        }
    }

    /** A record's or grade's own text, then the additions of the type made to the talk, as DescriptionEntity rows. */
    private static JsonArray descriptions(Store store, JsonObject first, String talkId, String type) {
        JsonArray list = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        rows.add(first);
        for (JsonObject addition : store.table("careerAdditions")) {
            if (type.equals(str(addition, "type")) && talkId.equals(str(addition, "sourceId"))) {
                rows.add(addition);
            }
        }
        for (JsonObject row : rows) {
            if (!str(row, "description").isEmpty()) {
                JsonObject description = new JsonObject();
                description.addProperty("description", str(row, "description"));
                description.addProperty("createTime", str(row, "createTime"));
                list.add(description);
            }
        }
        return list;
    }

    /** A user's profile as InterViewPersonalInfoEntity (with the teacher number the "mine" page reads). */
    private static JsonObject personInfo(Store store, String userId) throws ApiException {
        JsonObject user = store.user(userId);
        JsonObject data = new JsonObject();
        data.addProperty("id", userId);
        data.addProperty("userId", userId);
        data.addProperty("realName", str(user, "realName"));
        data.addProperty("orgName", str(user, "orgName"));
        data.addProperty("teacherNo", str(user, "teacherNo"));
        data.addProperty("remark", str(user, "remark"));
        data.addProperty("specialtyName", str(user, "specialtyName"));
        url(data, "imageUrl", str(user, "imageUrl"));
        return data;
    }

    /** Stores a post on the activity the row names: a reply under mainId, or (mainId null) a main post, its own mainId. */
    private static Object savePost(Store store, Map<String, String> p, JsonObject of, String mainId) throws ApiException {
        String content = text(p, "content", "请输入内容");
        JsonObject post = new JsonObject();
        post.addProperty("courseActivityId", str(of, "courseActivityId"));
        post.addProperty("courseVersionId", str(of, "courseVersionId"));
        post.addProperty("userId", required(p, "userId"));
        post.addProperty("content", content);
        post.addProperty("createTime", now());
        String id = store.insert("activityPosts", "id", post);
        post.addProperty("mainId", mainId == null ? id : mainId);
        return null;
    }

    /** A post as DiscussListEntity: author, reply count, valid. */
    private static JsonObject postRow(Store store, JsonObject post) {
        JsonObject row = post.deepCopy();
        JsonObject user = store.find("users", "userId", str(post, "userId"));
        row.addProperty("realName", str(user, "realName"));
        url(row, "imageUrl", str(user, "imageUrl"));
        int replies = 0;
        for (JsonObject other : store.table("activityPosts")) {
            if (str(post, "id").equals(str(other, "mainId")) && !str(other, "id").equals(str(other, "mainId"))) {
                replies++;
            }
        }
        row.addProperty("replyNum", String.valueOf(replies));
        row.addProperty("valid", 1);
        row.addProperty("layoutType", 2);
        return row;
    }

    private static JsonObject evaluationTask(Store store, String taskId) throws ApiException {
        return store.get("evaluationTasks", "taskId", taskId, "评教任务不存在");
    }

    /** The evaluation task the student has not yet evaluated. */
    private static JsonObject openEvaluation(Store store, Map<String, String> p, String studentId) throws ApiException {
        JsonObject task = evaluationTask(store, required(p, "taskId"));
        if (evaluation(store, studentId, str(task, "taskId")) != null) {
            throw new ApiException(1, "该评教已完成");
        }
        return task;
    }

    private static JsonObject evaluation(Store store, String studentId, String taskId) {
        return store.find("evaluations", "studentId", studentId, "taskId", taskId);
    }

    private static boolean ignored(Store store, String studentId, String taskId) {
        for (JsonObject row : store.table("evaluationIgnores")) {
            if (studentId.equals(str(row, "studentId")) && taskId.equals(str(row, "taskId"))) {
                return true;
            }
        }
        return false;
    }

    /** The evaluation tasks of the student's classrooms, of the term when given. */
    private static List<JsonObject> evaluationTasks(Store store, String studentId, String termId) {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.table("evaluationTasks")) {
            JsonObject classroom = store.find("classrooms", "classroomId", str(task, "classroomId"));
            if (classroom != null && member(store, str(classroom, "classroomId"), studentId) != null
                    && (termId == null || termId.isEmpty() || termId.equals(str(classroom, "termId")))) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static JsonObject evaluationPage(Store store, Map<String, String> p, boolean evaluated) throws ApiException {
        String studentId = required(p, "studentId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject task : evaluationTasks(store, studentId, p.get("termId"))) {
            JsonObject evaluation = evaluation(store, studentId, str(task, "taskId"));
            if ((evaluation != null) == evaluated) {
                JsonObject classroom = store.find("classrooms", "classroomId", str(task, "classroomId"));
                JsonObject row = new JsonObject();
                row.addProperty("taskId", str(task, "taskId"));
                row.addProperty("courseName", str(classroom, "courseName"));
                row.addProperty("teacherName", str(classroom, "teacherName"));
                row.addProperty("startDate", str(task, "startDate"));
                row.addProperty("endDate", str(task, "endDate"));
                row.addProperty("score", str(evaluation, "score"));
                hits.add(row);
            }
        }
        return page(hits, p, row -> row);
    }

    /** One page of the hits, each shaped by row: pageNo, totalCount, totalPages, paginateData (pageNo 1 and pageSize 10 unless given). */
    private static JsonObject page(List<JsonObject> hits, Map<String, String> p, Function<JsonObject, JsonElement> row) throws ApiException {
        int pageNo = p.containsKey("pageNo") ? number(p, "pageNo") : 1;
        int pageSize = p.containsKey("pageSize") ? number(p, "pageSize") : 10;
        JsonArray rows = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < Math.min(hits.size(), pageNo * pageSize); i++) {
            rows.add(row.apply(hits.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNo", pageNo);
        result.addProperty("totalCount", hits.size());
        result.addProperty("totalPages", (hits.size() + pageSize - 1) / pageSize);
        result.add("paginateData", rows);
        return result;
    }

    /** The task's questionnaire as TeacherEvaluatingEntity; with an evaluation, its answers marked. */
    private static JsonObject questionnaire(Store store, JsonObject task, JsonObject evaluation) {
        JsonObject classroom = store.find("classrooms", "classroomId", str(task, "classroomId"));
        JsonObject paper = store.find("evaluationPapers", "paperId", str(task, "paperId"));
        JsonArray questions = paper.getAsJsonArray("questionList").deepCopy();
        if (evaluation != null) {
            for (JsonElement question : questions) {
                JsonObject q = question.getAsJsonObject();
                for (JsonElement answer : evaluation.getAsJsonArray("answers")) {
                    JsonObject a = answer.getAsJsonObject();
                    if (!str(q, "id").equals(str(a, "questionId"))) {
                        continue;
                    }
                    q.addProperty("answerOptionId", str(a, "optionId"));
                    q.addProperty("answerOptionContent", str(a, "content"));
                    for (JsonElement option : q.getAsJsonArray("optionList")) {
                        JsonObject o = option.getAsJsonObject();
                        o.addProperty("selected", str(o, "id").equals(str(a, "optionId")) ? 1 : 0);
                        if (str(o, "id").equals(str(a, "optionId"))) {
                            q.addProperty("answerOptionContent", str(o, "content"));
                            q.addProperty("answerOptionScore", str(o, "score"));
                        }
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("taskId", str(task, "taskId"));
        result.addProperty("paperId", str(task, "paperId"));
        result.addProperty("courseName", str(classroom, "courseName"));
        result.addProperty("answerState", evaluation == null ? 0 : 1);
        result.add("questionList", questions);
        return result;
    }

    private static JsonObject courseActivity(Store store, String courseActivityId) throws ApiException {
        return store.get("courseActivities", "courseActivityId", courseActivityId, "学习活动不存在");
    }

    /** A student's (roleType 1) review of the homework, or null. */
    private static JsonObject peerReview(Store store, String homeworkId, String userId) {
        for (JsonObject review : store.table("homeworkReviews")) {
            if (homeworkId.equals(str(review, "homeworkId")) && userId.equals(str(review, "userId")) && "1".equals(str(review, "roleType"))) {
                return review;
            }
        }
        return null;
    }

    /** A copy of the homework with its last submitted version (content, time, attachments) as currentVersion. */
    private static JsonObject withCurrentVersion(WisdomServer server, Store store, JsonObject homework) {
        JsonObject result = homework.deepCopy();
        JsonObject version = null;
        for (JsonObject row : store.table("homeworkVersions")) {
            if (str(homework, "id").equals(str(row, "homeworkId"))) {
                version = row;
            }
        }
        if (version != null) {
            JsonObject current = new JsonObject();
            current.addProperty("homeworkId", str(homework, "id"));
            current.addProperty("content", str(version, "content"));
            current.addProperty("submitTime", str(version, "submitTime"));
            JsonArray files = new JsonArray();
            for (JsonElement key : version.getAsJsonArray("fileKeys")) {
                JsonObject file = store.find("homeworkFiles", "fileKey", key.getAsString());
                JsonObject upload = new JsonObject();
                upload.addProperty("id", str(file, "fileKey"));
                upload.addProperty("name", str(file, "originalName"));
                upload.addProperty("fileType", FILE_TYPES.indexOf(str(file, "extName").toLowerCase()));
                upload.addProperty("fileUrl", server.root() + "sfs/" + storedPath(file));
                upload.addProperty("url", server.root() + "sfs/" + storedPath(file));
                files.add(upload);
            }
            current.add("uploadFiles", files);
            result.add("currentVersion", current);
        }
        return result;
    }

    /** A course activity as ActivityNodeEntity, with whether the user has studied it. */
    private static JsonObject activityNode(Store store, JsonObject activity, String userId) {
        JsonObject node = activity.deepCopy();
        node.remove("remark");
        node.addProperty("level", 2);
        boolean studied = false;
        for (JsonObject study : store.table("activityStudies")) {
            studied |= userId.equals(str(study, "userId")) && str(activity, "courseActivityId").equals(str(study, "courseActivityId"));
        }
        node.addProperty("attended", studied ? 1 : 0);
        if (activity.has("paperId")) {
            examNode(store, node, userId);
        }
        JsonObject record = videoRecord(store, userId, str(activity, "courseActivityId"));
        if (record != null) {
            node.addProperty("length", record.get("length").getAsInt());
        }
        return node;
    }

    /** Whether the student took part: signed in (on time or late), submitted the test, spoke in the discussion, was asked. */
    private static boolean attendedInteraction(Store store, JsonObject interaction, String studentId) {
        String id = str(interaction, "interactionId");
        switch (str(interaction, "activityType")) {
            case "99":
                JsonObject record = rollcallRecord(store, id, studentId);
                return record != null && (record.get("status").getAsInt() == ATTEND || record.get("status").getAsInt() == LATE);
            case "97":
                return testResult(store, id, studentId) != null;
            case "11":
                for (JsonObject d : store.table("discussions")) {
                    if (id.equals(str(d, "interactionId")) && studentId.equals(str(d, "studentId"))) {
                        return true;
                    }
                }
                return false;
            case "98":
                for (JsonObject a : store.table("questionAnswers")) {
                    if (id.equals(str(a, "interactionId")) && studentId.equals(str(a, "studentId"))) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    private static JsonObject note(Store store, String noteId) throws ApiException {
        return store.get("studyNotes", "id", noteId, "笔记不存在");
    }

    private static JsonObject noteRow(Store store, JsonObject note) {
        JsonObject row = note.deepCopy();
        JsonObject user = store.find("users", "userId", str(note, "userId"));
        row.addProperty("realName", str(user, "realName"));
        url(row, "imagePath", str(user, "imageUrl"));
        // 记在课程活动上的笔记带活动名及其所在章（课程目录只有章一级）
        JsonObject activity = store.find("courseActivities", "courseActivityId", str(note, "courseActivityId"));
        if (activity != null) {
            row.addProperty("courseActivityName", str(activity, "courseActivityName"));
            JsonObject path = new JsonObject();
            path.addProperty("chapterName", str(store.find("courseTopics", "courseTopicId", str(activity, "courseTopicId")), "name"));
            row.add("courseTopicPathData", path);
        }
        return row;
    }

    /** A page of notes of the course (and activity when given): one's own, or others' shared ones. */
    private static JsonObject notePage(Store store, Map<String, String> p, boolean mine) throws ApiException {
        String userId = required(p, "userId");
        // a value the app had not (null) comes as "null": no filter
        String courseVersionId = "null".equals(p.get("courseVersionId")) ? null : p.get("courseVersionId");
        String activityId = "null".equals(p.get("courseActivityId")) ? null : p.get("courseActivityId");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject note : store.table("studyNotes")) {
            boolean own = userId.equals(str(note, "userId"));
            if ((mine ? own : !own && str(note, "shared").equals("1"))
                    && (courseVersionId == null || courseVersionId.isEmpty() || courseVersionId.equals(str(note, "courseVersionId")))
                    && (activityId == null || activityId.isEmpty() || activityId.equals(str(note, "courseActivityId")))) {
                hits.add(0, note);
            }
        }
        int size = p.containsKey("pageSize") ? number(p, "pageSize") : 10;
        // the list's first request counts from 0 (pageNumber = last page + 1, starting at -1): 0 is the first page too
        int page = Math.max(1, p.containsKey("pageNumber") ? number(p, "pageNumber") : 1);
        JsonArray notes = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(hits.size(), page * size); i++) {
            notes.add(noteRow(store, hits.get(i)));
        }
        JsonObject result = new JsonObject();
        result.addProperty("pageNumber", page);
        result.addProperty("pageNo", page);
        result.addProperty("totalCount", hits.size());
        result.addProperty("totalPages", (hits.size() + size - 1) / size);
        result.add("studyNotes", notes);
        return result;
    }

    private static JsonObject discussAfter(Store store, JsonObject interaction, int after) {
        return discussList(store, "discussions", d -> str(interaction, "interactionId").equals(str(d, "interactionId")), after, false, row -> {
            row.addProperty("leader", 0);
            row.addProperty("summed", 2);
        });
    }

    private static JsonArray discussMembers(Store store, Map<String, String> p, boolean attended) throws ApiException {
        JsonObject interaction = interaction(store, required(p, "interactionId"));
        String search = p.get("searchValue");
        JsonArray list = new JsonArray();
        for (JsonObject member : members(store, required(p, "classroomId"))) {
            boolean spoke = false;
            for (JsonObject d : store.table("discussions")) {
                spoke |= str(interaction, "interactionId").equals(str(d, "interactionId")) && str(member, "userId").equals(str(d, "studentId"));
            }
            JsonObject student = student(store, member);
            if (spoke == attended && (search == null || search.isEmpty() || str(student, "realName").contains(search)
                    || str(student, "studentNo").contains(search) || str(student, "klassName").contains(search))) {
                list.add(student);
            }
        }
        return list;
    }

    private static JsonObject published(Store store, String classroomRecordId, String taskId) {
        for (JsonObject interaction : store.table("interactions")) {
            if (classroomRecordId.equals(str(interaction, "classroomRecordId")) && taskId.equals(str(interaction, "taskId"))
                    && str(interaction, "activityType").equals("11")) {
                return interaction;
            }
        }
        return null;
    }

    private static void publish(Store store, JsonObject record, JsonObject task, String taskId) {
        JsonObject interaction = new JsonObject();
        interaction.addProperty("classroomId", str(record, "classroomId"));
        interaction.addProperty("classroomRecordId", str(record, "classroomRecordId"));
        interaction.addProperty("activityType", 11);
        interaction.addProperty("taskId", taskId);
        interaction.addProperty("taskName", str(task, "name"));
        interaction.addProperty("activityName", "主题讨论");
        interaction.addProperty("status", 1);
        interaction.addProperty("statusLabel", "进行中");
        interaction.addProperty("visible", 1);
        interaction.addProperty("createTime", now());
        store.insert("interactions", "interactionId", interaction);
    }

    private static JsonObject publishReply(Store store, JsonObject rollcall) {
        JsonObject reply = new JsonObject();
        reply.addProperty("interactionId", str(rollcall, "interactionId"));
        reply.addProperty("rollcallNumber", str(rollcall, "rollcallNumber"));
        reply.addProperty("studentCount", members(store, str(rollcall, "classroomId")).size());
        reply.addProperty("createTime", str(rollcall, "createTime"));
        return reply;
    }

    private static String fourDigits() {
        return String.format("%04d", RANDOM.nextInt(10000));
    }

    private static JsonObject rollcallRecord(Store store, String interactionId, String userId) {
        return store.find("rollcallRecords", "interactionId", interactionId, "userId", userId);
    }

    private static void addRollcallRecord(Store store, String interactionId, String userId, int status) {
        JsonObject record = new JsonObject();
        record.addProperty("interactionId", interactionId);
        record.addProperty("userId", userId);
        record.addProperty("status", status);
        record.addProperty("signTime", now());
        store.table("rollcallRecords").add(record);
    }

    private static int countStatus(Store store, String interactionId, int status) {
        int count = 0;
        for (JsonObject record : store.table("rollcallRecords")) {
            if (interactionId.equals(str(record, "interactionId")) && str(record, "status").equals(String.valueOf(status))) {
                count++;
            }
        }
        return count;
    }

    /** A question as QuestionListEntity / AskIndexEntity: author's name and avatar, answer count, delFlag for one's own. */
    private static JsonObject askRow(Store store, JsonObject ask, String userId) {
        JsonObject row = ask.deepCopy();
        JsonObject author = store.find("users", "userId", str(ask, "userId"));
        row.addProperty("realName", str(author, "realName"));
        url(row, "imageUrl", str(author, "imageUrl"));
        int answers = 0;
        for (JsonObject answer : store.table("askAnswers")) {
            if (str(ask, "id").equals(str(answer, "askId"))) {
                answers++;
            }
        }
        row.addProperty("answerNum", answers);
        row.addProperty("delFlag", userId.equals(str(ask, "userId")));
        return row;
    }

    /**
     * 课堂互动推送（抢答）：ws://127.0.0.1:<服务端口+1>/ws/interact?userId=..&classroomRecordId=..，
     * 随第一次取课堂活动时启动，进程内只有一个。教师发起抢答后推送 {"code":"0","command":"1","data":令牌}；
     * 学生回 "令牌,2"，第一个回的抢答成功（data "0"），其后的失败（"-1"），已取消的（"-2"）。
     */
    public static final class InteractSocket extends WebSocketServer {

        static int port;
        private static InteractSocket instance;

        private final Map<WebSocket, String[]> clients = new HashMap<>();
        /** 课堂记录 -> 进行中的抢答令牌 */
        private final Map<String, String> tokens = new HashMap<>();
        /** 抢答令牌 -> 抢到的学生，空串为已取消 */
        private final Map<String, String> winners = new HashMap<>();

        private InteractSocket(int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            setReuseAddr(true);
        }

        static synchronized String hostUrl() {
            if (instance == null) {
                instance = new InteractSocket(port);
                instance.start();
            }
            return "ws://127.0.0.1:" + instance.getPort();
        }

        public static synchronized InteractSocket get() {
            hostUrl();
            return instance;
        }

        /** 服务停止时断开各课堂连接（客户端可再连） */
        static synchronized void closeConnections() {
            if (instance != null) {
                synchronized (instance) {
                    instance.clients.clear();
                }
                for (WebSocket conn : instance.getConnections()) {
                    conn.close();
                }
            }
        }

        /** 教师发起抢答：推给该课堂在线的学生；返回令牌 */
        public synchronized String startResponder(String classroomRecordId) {
            String token = "R" + System.nanoTime();
            tokens.put(classroomRecordId, token);
            push(classroomRecordId, "1", token);
            return token;
        }

        /** 教师取消抢答 */
        public synchronized void cancelResponder(String classroomRecordId) {
            String token = tokens.remove(classroomRecordId);
            if (token != null && !winners.containsKey(token)) {
                winners.put(token, "");
            }
        }

        /** 抢到的学生，未抢到时 null */
        public synchronized String winner(String token) {
            String winner = winners.get(token);
            return winner == null || winner.isEmpty() ? null : winner;
        }

        /** 该学生是否连着课堂 */
        public synchronized boolean isOnline(String classroomRecordId, String userId) {
            for (String[] client : clients.values()) {
                if (classroomRecordId.equals(client[1]) && userId.equals(client[0])) {
                    return true;
                }
            }
            return false;
        }

        /** 在线的学生数 */
        public synchronized int online(String classroomRecordId) {
            int count = 0;
            for (String[] client : clients.values()) {
                if (classroomRecordId.equals(client[1])) {
                    count++;
                }
            }
            return count;
        }

        private void push(String classroomRecordId, String command, String data) {
            for (Map.Entry<WebSocket, String[]> client : clients.entrySet()) {
                if (classroomRecordId.equals(client.getValue()[1])) {
                    client.getKey().send(message("0", command, data));
                }
            }
        }

        private static String message(String code, String command, String data) {
            JsonObject message = new JsonObject();
            message.addProperty("code", code);
            message.addProperty("command", command);
            message.addProperty("data", data);
            return message.toString();
        }

        @Override
        public synchronized void onOpen(WebSocket conn, ClientHandshake handshake) {
            Map<String, String> query = new HashMap<>();
            String resource = handshake.getResourceDescriptor();
            if (resource.contains("?")) {
                for (String pair : resource.substring(resource.indexOf('?') + 1).split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
            }
            if (!resource.startsWith("/ws/interact") || !query.containsKey("userId") || !query.containsKey("classroomRecordId")) {
                conn.close(1008, "参数不合法");
                return;
            }
            clients.put(conn, new String[] {query.get("userId"), query.get("classroomRecordId")});
        }

        @Override
        public synchronized void onMessage(WebSocket conn, String text) {
            String[] client = clients.get(conn);
            String[] parts = text.split(",");
            if (client == null || parts.length != 2 || !parts[1].equals("2")) {
                conn.send(message("1", "2", "-2"));
                return;
            }
            String token = parts[0];
            if (!winners.containsKey(token) && token.equals(tokens.get(client[1]))) {
                winners.put(token, client[0]);
                conn.send(message("0", "2", "0"));
            } else if ("".equals(winners.get(token)) || !winners.containsKey(token)) {
                conn.send(message("0", "2", "-2"));
            } else {
                conn.send(message("0", "2", "-1"));
            }
        }

        @Override
        public synchronized void onClose(WebSocket conn, int code, String reason, boolean remote) {
            clients.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }
    }
}
