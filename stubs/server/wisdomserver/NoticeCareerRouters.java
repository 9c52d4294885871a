// Server replacement: the routers of notices, consulting, common screens, recruiting, contacts.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wisdomserver.WisdomServer.ApiException;

import static wisdomserver.Routers.empty;
import static wisdomserver.Routers.noticeRows;
import static wisdomserver.Routers.now;
import static wisdomserver.Routers.page;
import static wisdomserver.Routers.required;
import static wisdomserver.Routers.str;

final class NoticeCareerRouters {

    /** 是/否 as the app's BooleanEnum gives them */
    private static final int TRUE = 1;
    private static final int FALSE = 2;

    private NoticeCareerRouters() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;
        registerNotices(server, store);
        registerReceivers(server, store);
        registerConsulting(server, store);
        registerTeams(server, store);
        registerTasks(server, store);
        registerCareerTeams(server, store);
    }

    // ---------------------------------------------------------------- notices

    private static void registerNotices(WisdomServer server, Store store) {
        // 收到的通知（分页，可按关键字搜索标题和内容），新的在前
        server.route("wisdom.notice.list", p -> {
            String userId = required(p, "userId");
            String keyWord = p.get("keyWord");
            List<JsonObject> rows = noticeRows(store, userId, (receiver, notice) -> keyWord == null || keyWord.isEmpty()
                    || str(notice, "title").contains(keyWord) || str(notice, "content").contains(keyWord));
            return page(rows, p, "paginateData");
        });

        // 签收：同时记为已读
        server.route("wisdom.notice.sign", p -> {
            JsonObject receiver = receiver(store, p.get("noticeId"), p.get("userId"));
            JsonObject notice = store.find("notices", "resId", p.get("noticeId"));
            if (notice.get("needSign").getAsInt() != TRUE) {
                throw new ApiException(1, "该通知无需签收");
            }
            receiver.addProperty("signFlag", TRUE);
            receiver.addProperty("readFlag", TRUE);
            return null;
        });

        server.route("megrez.notice.read", p -> {
            receiver(store, p.get("noticeId"), p.get("userId")).addProperty("readFlag", TRUE);
            return null;
        });

        // 删除收到的通知（noticeId）或自己发布的通知（resId）
        server.route("megrez.notice.delete", p -> {
            String userId = required(p, "userId");
            if (p.get("noticeId") != null) {
                store.table("noticeReceivers").remove(receiver(store, p.get("noticeId"), userId));
                return null;
            }
            JsonObject notice = store.find("notices", "resId", required(p, "resId"));
            if (notice == null || !userId.equals(str(notice, "createUser"))) {
                throw new ApiException(1, "通知不存在");
            }
            store.table("notices").remove(notice);
            store.table("noticeReceivers").removeIf(r -> str(r, "noticeId").equals(str(notice, "resId")));
            return null;
        });

        server.route("wisdom.notice.listUnreadCount", p -> {
            int unread = 0;
            for (JsonObject receiver : store.table("noticeReceivers")) {
                if (str(receiver, "userId").equals(p.get("userId")) && receiver.get("readFlag").getAsInt() != TRUE) {
                    unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("unreadNoticeCount", unread);
            data.addProperty("unreadPushMessageCount", 0);
            return data;
        });

        // 详情：通知本身加发送、签收、已读人数
        server.route("wisdom.notice.detail", p -> {
            JsonObject notice = store.get("notices", "resId", required(p, "noticeId"), "通知不存在或已被删除");
            JsonObject data = notice.deepCopy();
            int send = 0, sign = 0, read = 0;
            for (JsonObject receiver : store.table("noticeReceivers")) {
                if (str(receiver, "noticeId").equals(str(notice, "resId"))) {
                    send++;
                    sign += receiver.get("signFlag").getAsInt() == TRUE ? 1 : 0;
                    read += receiver.get("readFlag").getAsInt() == TRUE ? 1 : 0;
                }
            }
            data.addProperty("sendNum", send);
            data.addProperty("signNum", sign);
            data.addProperty("readNum", read);
            return data;
        });

        // 已签收/未签收（需签收的通知）或已读/未读的人；signReadFlag 1 为已签收或已读，limitNo 限制人数
        server.route("megrez.notice.signReadUserList", p -> {
            JsonObject notice = store.get("notices", "resId", required(p, "resId"), "通知不存在或已被删除");
            String flagField = notice.get("needSign").getAsInt() == TRUE ? "signFlag" : "readFlag";
            JsonArray done = new JsonArray();
            JsonArray notDone = new JsonArray();
            for (JsonObject receiver : store.table("noticeReceivers")) {
                if (str(receiver, "noticeId").equals(str(notice, "resId"))) {
                    JsonObject user = store.find("users", "userId", str(receiver, "userId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", str(user, "userId"));
                    row.addProperty("username", str(user, "username"));
                    row.addProperty("realName", str(user, "realName"));
                    row.addProperty("avatar", str(user, "avatar"));
                    (receiver.get(flagField).getAsInt() == TRUE ? done : notDone).add(row);
                }
            }
            int limit = p.get("limitNo") == null ? Integer.MAX_VALUE : Integer.parseInt(p.get("limitNo"));
            JsonObject data = new JsonObject();
            data.add("signReadUser", limit(done, limit));
            data.add("notSignReadUser", limit(notDone, limit));
            data.addProperty("signReadCount", done.size());
            data.addProperty("notSignReadCount", notDone.size());
            return data;
        });

        // 发送通知：接收人为所选用户、所选机构和学习组的成员，减去排除的用户和机构
        server.route("megrez.notice.saveNotice", p -> {
            JsonObject author = store.get("users", "userId", required(p, "createUserId"), "发布人不存在");
            int contentType = Integer.parseInt(required(p, "contentType"));
            if (contentType == 1 && empty(p.get("content")) || contentType == 2 && empty(p.get("voiceUrl"))) {
                throw new ApiException(1, "通知内容不能为空");
            }
            Set<String> receivers = chosenUsers(store, p.get("receiveUserIds"), p.get("receiveOrgaCodes"));
            for (JsonElement teamId : array(p.get("receiveTeamIds"))) {
                JsonObject team = store.find("studyTeams", "id", teamId.getAsString());
                if (team != null) {
                    for (JsonElement id : team.getAsJsonArray("managerIds")) {
                        receivers.add(id.getAsString());
                    }
                    for (JsonElement id : team.getAsJsonArray("studentIds")) {
                        receivers.add(id.getAsString());
                    }
                }
            }
            receivers.removeAll(chosenUsers(store, p.get("receiveInvertIds"), p.get("receiveInvertOrgaCodes")));
            receivers.remove(str(author, "userId"));
            if (receivers.isEmpty()) {
                throw new ApiException(1, "请选择接收人！");
            }
            JsonObject notice = new JsonObject();
            notice.addProperty("title", empty(p.get("title")) ? str(author, "realName") + "的通知" : p.get("title"));
            notice.addProperty("author", empty(p.get("author")) ? str(author, "realName") : p.get("author"));
            notice.addProperty("createUser", str(author, "userId"));
            notice.addProperty("senderThumb", str(author, "avatar"));
            notice.addProperty("createTime", now());
            notice.addProperty("contentType", contentType);
            notice.addProperty("content", p.get("content"));
            notice.addProperty("url", p.get("voiceUrl"));
            notice.addProperty("voiceLength", p.get("voiceLength") == null ? 0 : Integer.parseInt(p.get("voiceLength")));
            notice.addProperty("location", p.get("location"));
            notice.addProperty("needSign", Integer.parseInt(required(p, "needSign")));
            JsonArray attachments = array(p.get("attachments"));
            notice.addProperty("attachCount", attachments.size());
            notice.addProperty("attachSize", p.get("attachSize") == null ? 0 : Long.parseLong(p.get("attachSize")));
            JsonArray attachList = new JsonArray();
            for (JsonElement element : attachments) {
                JsonObject attach = element.getAsJsonObject();
                JsonObject row = new JsonObject();
                for (String field : new String[] {"attachName", "attachSize", "fileType", "url", "thumbnail", "asyCode"}) {
                    if (attach.has(field)) {
                        row.add(field, attach.get(field));
                    }
                }
                attachList.add(row);
            }
            notice.add("attachList", attachList);
            String resId = store.insert("notices", "resId", notice);
            for (String userId : receivers) {
                JsonObject receiver = new JsonObject();
                receiver.addProperty("noticeId", resId);
                receiver.addProperty("userId", userId);
                receiver.addProperty("readFlag", FALSE);
                receiver.addProperty("signFlag", FALSE);
                store.table("noticeReceivers").add(receiver);
            }
            return null;
        });
    }

    /** 选接收人：学习组、所辅导的学员（分页、筛选）、同事（机构树） */
    private static void registerReceivers(WisdomServer server, Store store) {
        // 选同事：本人机构的下一级机构（含其下的老师人数）及本机构的老师（去掉自己）；另有本人管理的学习组
        server.route("megrez.team.findReceiverForSendNotice", p -> {
            JsonObject me = store.user(required(p, "userId"));
            JsonArray orgs = new JsonArray();
            for (JsonObject org : store.table("organizations")) {
                if (str(me, "orgCode").equals(str(org, "parentCode"))) {
                    JsonObject row = new JsonObject();
                    row.add("id", org.get("id"));
                    row.add("code", org.get("code"));
                    row.add("name", org.get("name"));
                    row.addProperty("userCount", teachers(usersUnder(store, str(org, "code"))).size());
                    boolean leaf = true;
                    for (JsonObject child : store.table("organizations")) {
                        leaf &= !str(org, "code").equals(str(child, "parentCode"));
                    }
                    row.addProperty("leaf", leaf ? TRUE : FALSE);
                    orgs.add(row);
                }
            }
            JsonArray users = new JsonArray();
            for (JsonObject user : teachers(store.table("users"))) {
                if (str(me, "orgCode").equals(str(user, "orgCode")) && !str(user, "userId").equals(str(me, "userId"))) {
                    users.add(receiverUser(user));
                }
            }
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.table("studyTeams")) {
                if (contains(team.getAsJsonArray("managerIds"), str(me, "userId"))) {
                    teams.add(teamRow(team));
                }
            }
            JsonObject data = new JsonObject();
            data.add("orgaList", orgs);
            data.add("userList", users);
            data.add("teamList", teams);
            return data;
        });

        // 已选学习组的全部成员与已选机构（含各级下级机构）的老师，每人一次
        server.route("megrez.team.findAllChildren", p -> {
            Map<String, JsonObject> users = new LinkedHashMap<>();
            for (JsonElement teamId : array(p.get("teamIds"))) {
                JsonObject team = team(store, teamId.getAsString());
                for (String ids : new String[] {"managerIds", "studentIds"}) {
                    for (JsonElement id : team.getAsJsonArray(ids)) {
                        JsonObject user = store.find("users", "userId", id.getAsString());
                        if (user != null) {
                            users.putIfAbsent(str(user, "userId"), user);
                        }
                    }
                }
            }
            for (JsonElement code : array(p.get("orgaCodes"))) {
                store.get("organizations", "code", code.getAsString(), "机构不存在");
                for (JsonObject user : teachers(usersUnder(store, code.getAsString()))) {
                    users.putIfAbsent(str(user, "userId"), user);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject user : users.values()) {
                list.add(receiverUser(user));
            }
            JsonObject data = new JsonObject();
            data.add("userList", list);
            return data;
        });

        // 机构及其下级机构的老师，给了 param1 时按姓名或手机号筛选
        server.route("megrez.team.findAllTeacherUnderOrg", p -> {
            String key = p.get("param1") == null ? "" : p.get("param1");
            JsonArray users = new JsonArray();
            for (JsonObject user : teachers(usersUnder(store, required(p, "orgaCode")))) {
                if (str(user, "realName").contains(key) || str(user, "mobile").contains(key)) {
                    users.add(receiverUser(user));
                }
            }
            return users;
        });

        // 老师可选的学员：本人机构及下级机构的学生，可按姓名/手机号、批次、层次、专业筛选，分页
        server.route("megrez.user.tutorUsers", p -> {
            JsonObject me = store.user(required(p, "userId"));
            String key = p.get("param1");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : usersUnder(store, str(me, "orgCode"))) {
                if (user.get("roleCode").getAsInt() != 1
                        || !empty(key) && !str(user, "realName").contains(key) && !str(user, "mobile").contains(key)
                        || !inIds(p.get("batchIds"), str(user, "batchCode"))
                        || !inIds(p.get("levelIds"), str(user, "levelId"))
                        || !inIds(p.get("specialtyIds"), str(user, "specialtyId"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("id", user.get("userId"));
                row.add("realName", user.get("realName"));
                row.addProperty("imgUrl", str(user, "avatar"));
                row.add("orgCode", user.get("orgCode"));
                rows.add(row);
            }
            JsonObject page = page(rows, p, "appTutorScope");
            JsonObject data = new JsonObject();
            data.add("appTutorScope", page.get("appTutorScope"));
            data.addProperty("userTotalCount", rows.size());
            return data;
        });

        // 学员筛选项：可选学员中出现的批次、层次、专业
        server.route("megrez.user.tutorScope", p -> {
            JsonObject me = store.user(required(p, "userId"));
            JsonObject data = new JsonObject();
            String[][] scopes = {{"batchList", "batchCode", "batchName"}, {"levelList", "levelId", "levelName"}, {"specialtyList", "specialtyId", "specialtyName"}};
            for (String[] scope : scopes) {
                Set<String> seen = new LinkedHashSet<>();
                JsonArray list = new JsonArray();
                for (JsonObject user : usersUnder(store, str(me, "orgCode"))) {
                    if (user.get("roleCode").getAsInt() == 1 && !str(user, scope[1]).isEmpty() && seen.add(str(user, scope[1]))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("id", str(user, scope[1]));
                        row.addProperty("name", str(user, scope[2]).isEmpty() ? str(user, scope[1]) : str(user, scope[2]));
                        list.add(row);
                    }
                }
                data.add(scope[0], list);
            }
            return data;
        });
    }

    /** An id list as the app sends it ("a,b"), empty for no filter. */
    private static boolean inIds(String ids, String value) {
        if (empty(ids)) {
            return true;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The users that are not students only. */
    private static List<JsonObject> teachers(List<JsonObject> users) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject user : users) {
            if (user.get("roleCode").getAsInt() != 1) {
                rows.add(user);
            }
        }
        return rows;
    }

    private static JsonObject receiverUser(JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("userId", user.get("userId"));
        row.add("realName", user.get("realName"));
        row.addProperty("avatar", str(user, "avatar"));
        row.add("code", user.get("orgCode"));
        return row;
    }

    private static JsonObject receiver(Store store, String noticeId, String userId) throws ApiException {
        for (JsonObject receiver : store.table("noticeReceivers")) {
            if (str(receiver, "noticeId").equals(noticeId) && str(receiver, "userId").equals(userId)) {
                return receiver;
            }
        }
        throw new ApiException(1, "通知不存在或已被删除");
    }

    /** The users of the organisation with this code and of all organisations under it. */
    /** The users of the JSON id list and those under the orgs of the JSON code list. */
    private static Set<String> chosenUsers(Store store, String ids, String orgCodes) {
        Set<String> users = new LinkedHashSet<>();
        for (JsonElement id : array(ids)) {
            users.add(id.getAsString());
        }
        for (JsonElement code : array(orgCodes)) {
            for (JsonObject user : usersUnder(store, code.getAsString())) {
                users.add(str(user, "userId"));
            }
        }
        return users;
    }

    private static List<JsonObject> usersUnder(Store store, String code) {
        List<JsonObject> users = new ArrayList<>();
        Set<String> codes = new LinkedHashSet<>();
        codes.add(code);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject org : store.table("organizations")) {
                if (codes.contains(str(org, "parentCode")) && codes.add(str(org, "code"))) {
                    grown = true;
                }
            }
        }
        for (JsonObject user : store.table("users")) {
            if (codes.contains(str(user, "orgCode"))) {
                users.add(user);
            }
        }
        return users;
    }

    // ---------------------------------------------------------------- career consulting

    private static void registerConsulting(WisdomServer server, Store store) {
        server.route("wisdom.careerQuiz.list", p -> quizPage(store, p, q -> true));

        server.route("wisdom.careerQuiz.listReplied", p -> {
            String userId = required(p, "userId");
            return quizPage(store, p, q -> {
                for (JsonObject reply : store.table("careerQuizReplies")) {
                    if (str(reply, "quizId").equals(str(q, "id")) && str(reply, "userId").equals(userId)) {
                        return true;
                    }
                }
                return false;
            });
        });

        server.route("wisdom.careerQuiz.listMyQuiz", p -> {
            String studentId = required(p, "studentId");
            return quizPage(store, p, q -> str(q, "studentId").equals(studentId));
        });

        // 邀请我回答而我还没回答的问题
        server.route("wisdom.careerQuiz.listNeedReply", p -> {
            String teacherId = required(p, "teacherId");
            return quizPage(store, p, q -> {
                boolean invited = false;
                for (JsonObject invite : store.table("careerQuizTeachers")) {
                    invited |= str(invite, "quizId").equals(str(q, "id")) && str(invite, "teacherId").equals(teacherId);
                }
                for (JsonObject reply : store.table("careerQuizReplies")) {
                    if (str(reply, "quizId").equals(str(q, "id")) && str(reply, "userId").equals(teacherId)) {
                        return false;
                    }
                }
                return invited;
            });
        });

        // 问题分类，每批 8 个，翻过最后一批后从第一批开始
        server.route("wisdom.careerQuizCategory.list", p -> batch(store.table("careerQuizCategories"), p, 8, "quizCategoryList"));

        server.route("wisdom.careerQuizCategory.save", p -> {
            String name = required(p, "name").trim();
            if (name.length() < 2 || name.length() > 20) {
                throw new ApiException(1, "分类名称为2-20个字");
            }
            if (store.find("careerQuizCategories", "name", name) != null) {
                throw new ApiException(1, "该分类已存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", name);
            row.addProperty("createUser", p.get("userId"));
            return store.insert("careerQuizCategories", "code", row);
        });

        server.route("wisdom.careerQuiz.save", p -> {
            JsonObject student = store.find("users", "userId", required(p, "studentId"));
            String title = p.get("title") == null ? "" : p.get("title").trim();
            if (student == null) {
                throw new ApiException(1, "用户不存在");
            }
            if (title.isEmpty() || title.length() > 30) {
                throw new ApiException(1, "问题标题为1-30个字");
            }
            if (p.get("description") != null && p.get("description").length() > 500) {
                throw new ApiException(1, "问题描述不能超过500字");
            }
            JsonObject quiz = new JsonObject();
            quiz.addProperty("title", title);
            quiz.addProperty("description", p.get("description"));
            quiz.addProperty("studentId", str(student, "userId"));
            quiz.addProperty("createTime", now());
            JsonArray codes = new JsonArray();
            if (!empty(p.get("quizCategoryCode"))) {
                for (String code : p.get("quizCategoryCode").split(",")) {
                    store.get("careerQuizCategories", "code", code, "问题分类不存在");
                    codes.add(code);
                }
            }
            quiz.add("categoryCodes", codes);
            store.insert("careerQuizzes", "id", quiz);
            return null;
        });

        server.route("wisdom.careerQuiz.detail", p -> {
            JsonObject quiz = quiz(store, p.get("quizId"));
            JsonObject data = quizHead(store, quiz, p);
            int invited = store.select("careerQuizTeachers", "quizId", str(quiz, "id")).size();
            data.addProperty("invitedNum", invited);
            JsonArray replies = new JsonArray();
            for (JsonObject reply : store.table("careerQuizReplies")) {
                if (str(reply, "quizId").equals(str(quiz, "id"))) {
                    replies.add(replyRow(store, reply, p.get("userId")));
                }
            }
            data.addProperty("replyNum", String.valueOf(replies.size()));
            data.add("careerQuizReplyList", replies);
            return data;
        });

        server.route("wisdom.careerQuizReply.save", p -> {
            JsonObject quiz = quiz(store, p.get("quizId"));
            String content = p.get("content") == null ? "" : p.get("content").trim();
            if (content.length() < 2 || content.length() > 1000) {
                throw new ApiException(1, "回答内容为2-1000个字");
            }
            JsonObject user = store.user(required(p, "userId"));
            JsonObject reply = new JsonObject();
            reply.addProperty("quizId", str(quiz, "id"));
            reply.addProperty("userId", str(user, "userId"));
            reply.addProperty("content", content);
            reply.addProperty("createTime", now());
            reply.add("praiseUserIds", new JsonArray());
            store.insert("careerQuizReplies", "id", reply);
            return replyRow(store, reply, str(user, "userId"));
        });

        server.route("wisdom.careerQuizReply.detail", p -> {
            JsonObject reply = store.get("careerQuizReplies", "id", required(p, "replyId"), "回答不存在");
            return replyRow(store, reply, p.get("userId"));
        });

        server.route("wisdom.careerQuizReplyPraise.confirm", p -> praise(store, p, true));
        server.route("wisdom.careerQuizReplyPraise.cancel", p -> praise(store, p, false));

        // 问题描述与学生的追问（最多 3 条）
        server.route("wisdom.careerQuiz.description", p -> {
            JsonObject quiz = quiz(store, p.get("quizId"));
            JsonObject data = quizHead(store, quiz, p);
            JsonArray additions = new JsonArray();
            for (JsonObject addition : store.table("careerAdditions")) {
                if ("1".equals(str(addition, "type")) && str(addition, "sourceId").equals(str(quiz, "id"))) {
                    JsonObject row = new JsonObject();
                    row.add("description", addition.get("description"));
                    row.add("createTime", addition.get("createTime"));
                    additions.add(row);
                }
            }
            data.add("careerAdditionList", additions);
            return data;
        });

        // 补充说明：type 1 为学生对自己问题的追问（sourceId 为问题），2、3 为面试记录的补充
        server.route("wisdom.careerAddition.save", p -> {
            String type = required(p, "type");
            String sourceId = required(p, "sourceId");
            String description = p.get("description") == null ? "" : p.get("description").trim();
            if (description.length() > 500) {
                throw new ApiException(1, "补充内容不能超过500字");
            }
            if ("1".equals(type)) {
                JsonObject quiz = quiz(store, sourceId);
                if (!str(quiz, "studentId").equals(p.get("userId"))) {
                    throw new ApiException(1, "只能追问自己的问题");
                }
                if (description.length() < 2) {
                    throw new ApiException(1, "追问内容为2-500个字");
                }
                int count = 0;
                for (JsonObject addition : store.table("careerAdditions")) {
                    count += "1".equals(str(addition, "type")) && str(addition, "sourceId").equals(sourceId) ? 1 : 0;
                }
                if (count >= 3) {
                    throw new ApiException(1, "追问最多3次");
                }
            }
            JsonObject addition = new JsonObject();
            addition.addProperty("type", type);
            addition.addProperty("sourceId", sourceId);
            addition.addProperty("userId", p.get("userId"));
            addition.addProperty("description", description);
            addition.addProperty("createTime", now());
            store.insert("careerAdditions", "id", addition);
            return null;
        });

        // 可邀请回答的老师（分页，searchValue 按姓名查）
        server.route("wisdom.careerQuiz.listCareerTeacher", p -> {
            String searchValue = p.get("searchValue");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : teachers(store.table("users"))) {
                if (!empty(searchValue) && !str(user, "realName").contains(searchValue.trim())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.add("id", user.get("userId"));
                row.addProperty("realName", str(user, "realName"));
                row.addProperty("imageUrl", str(user, "avatar"));
                row.addProperty("orgName", str(user, "orgName"));
                row.addProperty("teacherTitleName", str(user, "teacherTitleName"));
                rows.add(row);
            }
            return page(rows, p, "paginateData");
        });

        server.route("wisdom.careerQuiz.teacherDetail", p -> {
            JsonObject teacher = store.get("users", "userId", required(p, "teacherId"), "老师不存在");
            JsonObject data = new JsonObject();
            data.addProperty("realName", str(teacher, "realName"));
            data.addProperty("imageUrl", str(teacher, "avatar"));
            data.addProperty("teacherTitleName", str(teacher, "teacherTitleName"));
            data.addProperty("orgName", str(teacher, "orgName"));
            data.addProperty("remark", str(teacher, "remark"));
            data.addProperty("isinvited", invitation(store, p.get("quizId"), str(teacher, "userId")) != null ? TRUE : FALSE);
            return data;
        });

        // 学生邀请老师回答自己的问题，每个问题最多邀请 3 位
        server.route("wisdom.careerQuizTeacher.save", p -> {
            JsonObject quiz = quiz(store, p.get("quizId"));
            String teacherId = required(p, "teacherId");
            store.get("users", "userId", teacherId, "老师不存在");
            if (!str(quiz, "studentId").equals(p.get("studentId"))) {
                throw new ApiException(1, "只能为自己的问题邀请老师");
            }
            if (invitation(store, str(quiz, "id"), teacherId) != null) {
                throw new ApiException(1, "已邀请过该老师");
            }
            int invited = store.select("careerQuizTeachers", "quizId", str(quiz, "id")).size();
            if (invited >= 3) {
                throw new ApiException(1, "每个问题最多邀请3位老师");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("quizId", str(quiz, "id"));
            invite.addProperty("teacherId", teacherId);
            invite.addProperty("createTime", now());
            store.insert("careerQuizTeachers", "id", invite);
            return null;
        });
    }

    private interface QuizFilter {
        boolean accept(JsonObject quiz);
    }

    private static Object quizPage(Store store, Map<String, String> p, QuizFilter filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject quiz : store.table("careerQuizzes")) {
            if (!filter.accept(quiz)) {
                continue;
            }
            int replies = store.select("careerQuizReplies", "quizId", str(quiz, "id")).size();
            JsonObject row = new JsonObject();
            row.add("id", quiz.get("id"));
            row.add("title", quiz.get("title"));
            row.add("description", quiz.get("description"));
            row.add("createTime", quiz.get("createTime"));
            row.addProperty("replyNum", String.valueOf(replies));
            rows.add(row);
        }
        rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return page(rows, p, "paginateData");
    }

    /** The question's title, description, asker and categories, as its detail and description pages show them. */
    private static JsonObject quizHead(Store store, JsonObject quiz, Map<String, String> p) {
        JsonObject asker = store.find("users", "userId", str(quiz, "studentId"));
        JsonObject data = new JsonObject();
        data.addProperty("title", str(quiz, "title"));
        data.addProperty("description", str(quiz, "description"));
        data.addProperty("createTime", str(quiz, "createTime"));
        data.addProperty("realName", str(asker, "realName"));
        data.addProperty("imageUrl", str(asker, "avatar"));
        data.addProperty("isMyquiz", str(quiz, "studentId").equals(p.get("userId")) ? "1" : "0");
        JsonArray categories = new JsonArray();
        for (JsonElement code : quiz.getAsJsonArray("categoryCodes")) {
            JsonObject category = store.find("careerQuizCategories", "code", code.getAsString());
            if (category != null) {
                categories.add(str(category, "name"));
            }
        }
        data.add("quizCategoryList", categories);
        return data;
    }

    /** The rows' code and name, a batch of size at pageNo; past the last batch it starts again at the first. */
    private static JsonObject batch(List<JsonObject> all, Map<String, String> p, int size, String listField) {
        int pages = Math.max(1, (all.size() + size - 1) / size);
        int pageNo = p.get("pageNo") == null ? 1 : Integer.parseInt(p.get("pageNo"));
        pageNo = (Math.max(pageNo, 1) - 1) % pages + 1;
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * size; i < Math.min(all.size(), pageNo * size); i++) {
            JsonObject row = new JsonObject();
            row.add("code", all.get(i).get("code"));
            row.add("name", all.get(i).get("name"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.add(listField, list);
        return data;
    }

    private static JsonObject invitation(Store store, String quizId, String teacherId) {
        return store.find("careerQuizTeachers", "quizId", quizId, "teacherId", teacherId);
    }

    private static JsonObject quiz(Store store, String quizId) throws ApiException {
        return store.get("careerQuizzes", "id", quizId, "问题不存在");
    }

    private static JsonObject replyRow(Store store, JsonObject reply, String viewerId) {
        JsonObject user = store.find("users", "userId", str(reply, "userId"));
        JsonObject quiz = store.find("careerQuizzes", "id", str(reply, "quizId"));
        JsonArray praises = reply.getAsJsonArray("praiseUserIds");
        JsonObject row = new JsonObject();
        row.add("id", reply.get("id"));
        row.addProperty("quizTitle", str(quiz, "title"));
        row.addProperty("realName", str(user, "realName"));
        row.addProperty("imageUrl", str(user, "avatar"));
        row.addProperty("replierType", user == null ? 1 : user.get("roleCode").getAsInt());
        row.add("content", reply.get("content"));
        row.add("createTime", reply.get("createTime"));
        row.addProperty("praiseNum", String.valueOf(praises.size()));
        boolean praised = false;
        for (JsonElement id : praises) {
            praised |= id.getAsString().equals(viewerId);
        }
        row.addProperty("isPraised", praised ? TRUE : FALSE);
        return row;
    }

    private static Object praise(Store store, Map<String, String> p, boolean confirm) throws ApiException {
        JsonObject reply = store.get("careerQuizReplies", "id", required(p, "replyId"), "回答不存在");
        String userId = required(p, "userId");
        JsonArray praises = reply.getAsJsonArray("praiseUserIds");
        for (int i = praises.size() - 1; i >= 0; i--) {
            if (praises.get(i).getAsString().equals(userId)) {
                praises.remove(i);
            }
        }
        if (confirm) {
            praises.add(userId);
        }
        return null;
    }

    // ---------------------------------------------------------------- task recruiting

    /** 任务招募状态：招募中、已结束、进行中 */
    private static final int RECRUITING = 1;

    private static void registerTasks(WisdomServer server, Store store) {
        // 招募中的任务，可按分类筛选，新的在前
        server.route("wisdom.careerTask.listRecruiting", p -> taskPage(store, p,
                t -> t.get("recruitState").getAsInt() == RECRUITING));

        // 我报名的任务
        server.route("wisdom.careerTask.listMy", p -> {
            String studentId = required(p, "studentId");
            return taskPage(store, p, t -> taskUser(store, str(t, "id"), studentId) != null);
        });

        server.route("wisdom.careerTaskCategory.listAllValid", p -> {
            JsonArray list = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("label", "全部");
            all.addProperty("value", "");
            list.add(all);
            for (JsonObject category : store.table("careerTaskCategories")) {
                JsonObject row = new JsonObject();
                row.add("label", category.get("name"));
                row.add("value", category.get("code"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("taskCategoryList", list);
            return data;
        });

        // 任务详情；registerState：1 已被选中，2 已报名，0 未报名
        server.route("wisdom.careerTask.detail", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject data = taskRow(store, task);
            data.add("description", task.get("description"));
            data.add("endTime", task.get("endTime"));
            data.add("needNum", task.get("needNum"));
            data.add("reward", task.get("reward"));
            data.add("skills", task.get("skills"));
            data.add("taskAttachList", task.has("taskAttachList") ? task.get("taskAttachList") : new JsonArray());
            JsonObject signUp = taskUser(store, str(task, "id"), p.get("studentId"));
            data.addProperty("registerState", signUp == null ? 0 : signUp.get("selected").getAsInt() == TRUE ? 1 : 2);
            return data;
        });

        // 报名：任务须在招募中，且不能重复报名
        server.route("wisdom.careerTaskUser.save", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject student = store.get("users", "userId", required(p, "studentId"), "学员不存在");
            if (task.get("recruitState").getAsInt() != RECRUITING) {
                throw new ApiException(1, "该任务已停止招募");
            }
            if (taskUser(store, str(task, "id"), str(student, "userId")) != null) {
                throw new ApiException(1, "您已报名该任务");
            }
            JsonObject signUp = new JsonObject();
            signUp.addProperty("taskId", str(task, "id"));
            signUp.addProperty("studentId", str(student, "userId"));
            signUp.addProperty("selected", FALSE);
            signUp.addProperty("createTime", now());
            store.insert("careerTaskUsers", "id", signUp);
            return null;
        });

        // 技能库，每批 9 个，翻过最后一批后从第一批开始
        server.route("wisdom.careerSkill.list", p -> batch(store.table("careerSkills"), p, 9, "skills"));

        // 保存我的技能（skillCode 以逗号分隔，最多 50 个）
        server.route("wisdom.career.user.update", p -> {
            JsonObject student = store.get("users", "userId", required(p, "studentId"), "学员不存在");
            JsonArray skills = new JsonArray();
            for (String code : (p.get("skillCode") == null ? "" : p.get("skillCode")).split(",")) {
                if (code.trim().isEmpty()) {
                    continue;
                }
                JsonObject skill = store.get("careerSkills", "code", code.trim(), "技能不存在");
                JsonObject row = new JsonObject();
                row.add("code", skill.get("code"));
                row.add("name", skill.get("name"));
                row.addProperty("selected", true);
                skills.add(row);
            }
            if (skills.size() > 50) {
                throw new ApiException(1, "技能最多选择50个");
            }
            student.add("skills", skills);
            return null;
        });
    }

    private interface TaskFilter {
        boolean accept(JsonObject task);
    }

    private static Object taskPage(Store store, Map<String, String> p, TaskFilter filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject task : store.table("careerTasks")) {
            if (filter.accept(task) && (empty(p.get("taskCategoryCode")) || p.get("taskCategoryCode").equals(str(task, "taskCategoryCode")))) {
                rows.add(taskRow(store, task));
            }
        }
        rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return page(rows, p, "paginateData");
    }

    private static JsonObject taskRow(Store store, JsonObject task) {
        JsonObject publisher = store.find("users", "userId", str(task, "createUser"));
        JsonObject category = store.find("careerTaskCategories", "code", str(task, "taskCategoryCode"));
        int partake = store.select("careerTaskUsers", "taskId", str(task, "id")).size();
        JsonObject row = new JsonObject();
        row.add("id", task.get("id"));
        row.add("title", task.get("title"));
        row.addProperty("realName", str(publisher, "realName"));
        row.addProperty("imageUrl", str(publisher, "avatar"));
        row.add("deliveryTime", task.get("deliveryTime"));
        row.add("createTime", task.get("createTime"));
        row.addProperty("partakeNum", partake);
        row.add("recruitState", task.get("recruitState"));
        row.addProperty("taskCategoryName", str(category, "name"));
        return row;
    }

    private static JsonObject task(Store store, String taskId) throws ApiException {
        return store.get("careerTasks", "id", taskId, "任务不存在");
    }

    private static JsonObject taskUser(Store store, String taskId, String studentId) {
        return store.find("careerTaskUsers", "taskId", taskId, "studentId", studentId);
    }

    // ---------------------------------------------------------------- team recruiting

    /** 受邀状态，如应用所读：1 待回复，2 已接受，3 已拒绝 */
    private static final int INVITED = 1;
    private static final int ACCEPTED = 2;
    private static final int REFUSED = 3;

    private static void registerCareerTeams(WisdomServer server, Store store) {
        // 招募首页：我的队伍（我带的和我加入的）、邀请我的队伍，以及我是否有招募中的队伍
        server.route("wisdom.careerTeam.list", p -> {
            String studentId = required(p, "studentId");
            JsonArray mine = new JsonArray();
            JsonArray invited = new JsonArray();
            int recruiting = FALSE;
            for (JsonObject team : store.table("careerTeams")) {
                JsonObject member = teamUser(store, str(team, "id"), studentId);
                boolean own = str(team, "leaderId").equals(studentId);
                if (own && team.get("recruitState").getAsInt() == TRUE) {
                    recruiting = TRUE;
                }
                if (own || member != null && member.get("inviteState").getAsInt() == ACCEPTED) {
                    JsonObject row = careerTeamRow(store, team);
                    row.addProperty("own", own ? TRUE : FALSE);
                    row.addProperty("isRead", TRUE);
                    mine.add(row);
                }
                if (member != null) {
                    JsonObject row = careerTeamRow(store, team);
                    row.addProperty("own", FALSE);
                    row.add("operateTime", member.get("operateTime"));
                    row.add("isRead", member.get("isRead"));
                    invited.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("myList", mine);
            data.add("invitedList", invited);
            data.addProperty("existRecruiting", recruiting);
            return data;
        });

        // 新建队伍时可选的项目分类和领域
        server.route("wisdom.careerTeam.add", p -> {
            JsonObject data = new JsonObject();
            data.add("projectCategoryList", labels(store.table("careerProjectCategories")));
            data.add("projectFieldList", labels(store.table("careerProjectFields")));
            return data;
        });

        // 新建队伍：名称必填（30 字内），分类必选，技能 2-50 个；同一时间只能有一个招募中的队伍；返回队伍 id
        server.route("wisdom.careerTeam.save", p -> {
            String studentId = required(p, "studentId");
            for (JsonObject team : store.table("careerTeams")) {
                if (str(team, "leaderId").equals(studentId) && team.get("recruitState").getAsInt() == TRUE) {
                    throw new ApiException(1, "您已有正在招募的队伍");
                }
            }
            JsonObject team = new JsonObject();
            team.addProperty("leaderId", studentId);
            team.addProperty("recruitState", TRUE);
            team.addProperty("createTime", now());
            fillCareerTeam(store, team, p);
            return store.insert("careerTeams", "id", team);
        });

        server.route("wisdom.careerTeam.update", p -> {
            JsonObject team = ownCareerTeam(store, p);
            fillCareerTeam(store, team, p);
            return null;
        });

        // 编辑队伍：队伍信息及可选的分类和领域
        server.route("wisdom.careerTeam.edit", p -> {
            JsonObject team = ownCareerTeam(store, p);
            JsonObject data = careerTeamDetail(store, team, null);
            data.add("projectCategoryCode", team.get("projectCategoryCode"));
            data.add("projectFieldCode", team.get("projectFieldCode"));
            data.add("projectCategoryList", labels(store.table("careerProjectCategories")));
            data.add("projectFieldList", labels(store.table("careerProjectFields")));
            return data;
        });

        server.route("wisdom.careerTeam.myDetail", p -> careerTeamDetail(store, careerTeam(store, p.get("teamId")), null));

        // 受邀队伍的详情，同时记为已读
        server.route("wisdom.careerTeam.invitedDetail", p -> {
            JsonObject team = careerTeam(store, p.get("teamId"));
            JsonObject invite = teamUser(store, str(team, "id"), required(p, "studentId"));
            if (invite != null) {
                invite.addProperty("isRead", TRUE);
            }
            return careerTeamDetail(store, team, invite);
        });

        server.route("wisdom.careerTeam.close", p -> {
            ownCareerTeam(store, p).addProperty("recruitState", FALSE);
            return null;
        });

        server.route("wisdom.careerTeam.open", p -> {
            JsonObject team = ownCareerTeam(store, p);
            for (JsonObject other : store.table("careerTeams")) {
                if (other != team && str(other, "leaderId").equals(str(team, "leaderId")) && other.get("recruitState").getAsInt() == TRUE) {
                    throw new ApiException(1, "您已有正在招募的队伍");
                }
            }
            team.addProperty("recruitState", TRUE);
            return null;
        });

        server.route("wisdom.careerTeamUser.accept", p -> answerInvite(store, p, ACCEPTED));
        server.route("wisdom.careerTeamUser.reject", p -> answerInvite(store, p, REFUSED));
        server.route("wisdom.careerTeamUser.revoket", p -> answerInvite(store, p, INVITED));

        // 技能与队伍所需技能有交集的学员（去掉队长和已邀请的人）
        server.route("wisdom.careerTeam.listMatchedUser", p -> {
            JsonObject team = careerTeam(store, p.get("teamId"));
            JsonArray users = new JsonArray();
            for (JsonObject user : store.table("users")) {
                if (user.get("roleCode").getAsInt() != 1 || str(user, "userId").equals(str(team, "leaderId"))
                        || teamUser(store, str(team, "id"), str(user, "userId")) != null || !user.has("skills")) {
                    continue;
                }
                boolean matched = false;
                for (JsonElement skill : user.getAsJsonArray("skills")) {
                    matched |= contains(team.getAsJsonArray("skillCodes"), str(skill.getAsJsonObject(), "code"));
                }
                if (matched) {
                    users.add(careerMember(user, null));
                }
            }
            return users;
        });

        server.route("wisdom.careerTeam.inviteUser", p -> {
            JsonObject team = ownCareerTeam(store, p);
            if (team.get("recruitState").getAsInt() != TRUE) {
                throw new ApiException(1, "队伍已结束招募");
            }
            JsonObject student = store.get("users", "userId", required(p, "inviteStudentId"), "学员不存在");
            if (teamUser(store, str(team, "id"), str(student, "userId")) != null) {
                throw new ApiException(1, "已邀请过该学员");
            }
            JsonObject invite = new JsonObject();
            invite.addProperty("teamId", str(team, "id"));
            invite.addProperty("studentId", str(student, "userId"));
            invite.addProperty("inviteState", INVITED);
            invite.addProperty("isRead", FALSE);
            invite.addProperty("operateTime", now());
            store.table("careerTeamUsers").add(invite);
            return null;
        });
    }

    private static void fillCareerTeam(Store store, JsonObject team, Map<String, String> p) throws ApiException {
        String name = required(p, "name").trim();
        if (name.length() > 30) {
            throw new ApiException(1, "项目名称不能超过30个字");
        }
        store.get("careerProjectCategories", "code", required(p, "projectCategoryCode"), "请选择项目分类");
        JsonArray skills = new JsonArray();
        for (String code : required(p, "skillCode").split(",")) {
            store.get("careerSkills", "code", code.trim(), "技能不存在");
            skills.add(code.trim());
        }
        if (skills.size() < 2 || skills.size() > 50) {
            throw new ApiException(1, "技能需选择2-50个");
        }
        team.addProperty("name", name);
        team.addProperty("projectCategoryCode", p.get("projectCategoryCode"));
        team.addProperty("projectFieldCode", p.get("projectFieldCode") == null ? "" : p.get("projectFieldCode"));
        team.addProperty("remark", p.get("remark") == null ? "" : p.get("remark"));
        team.addProperty("supplement", p.get("supplement") == null ? "" : p.get("supplement"));
        team.add("skillCodes", skills);
    }

    private static Object answerInvite(Store store, Map<String, String> p, int state) throws ApiException {
        JsonObject team = careerTeam(store, p.get("teamId"));
        JsonObject invite = teamUser(store, str(team, "id"), required(p, "studentId"));
        if (invite == null) {
            throw new ApiException(1, "没有该队伍的邀请");
        }
        if (state != INVITED && team.get("recruitState").getAsInt() != TRUE) {
            throw new ApiException(1, "队伍已结束招募");
        }
        invite.addProperty("inviteState", state);
        invite.addProperty("operateTime", now());
        return null;
    }

    private static JsonObject careerTeam(Store store, String teamId) throws ApiException {
        return store.get("careerTeams", "id", teamId, "队伍不存在");
    }

    /** The team the request names, which the requesting student leads. */
    private static JsonObject ownCareerTeam(Store store, Map<String, String> p) throws ApiException {
        JsonObject team = careerTeam(store, p.get("teamId"));
        if (!str(team, "leaderId").equals(p.get("studentId"))) {
            throw new ApiException(1, "只有队长可以操作");
        }
        return team;
    }

    private static JsonObject teamUser(Store store, String teamId, String studentId) {
        return store.find("careerTeamUsers", "teamId", teamId, "studentId", studentId);
    }

    private static JsonObject careerTeamRow(Store store, JsonObject team) {
        JsonObject leader = store.find("users", "userId", str(team, "leaderId"));
        JsonObject row = new JsonObject();
        row.add("id", team.get("id"));
        row.add("name", team.get("name"));
        row.addProperty("realName", str(leader, "realName"));
        row.add("operateTime", team.get("createTime"));
        return row;
    }

    private static JsonObject careerTeamDetail(Store store, JsonObject team, JsonObject invite) {
        JsonObject category = store.find("careerProjectCategories", "code", str(team, "projectCategoryCode"));
        JsonObject field = store.find("careerProjectFields", "code", str(team, "projectFieldCode"));
        JsonObject data = new JsonObject();
        data.add("id", team.get("id"));
        data.add("name", team.get("name"));
        data.add("recruitState", team.get("recruitState"));
        data.add("remark", team.get("remark"));
        data.add("supplement", team.get("supplement"));
        data.addProperty("projectCategoryName", str(category, "name"));
        data.addProperty("projectFieldName", str(field, "name"));
        data.addProperty("inviteState", invite == null ? 0 : invite.get("inviteState").getAsInt());
        JsonObject leader = store.find("users", "userId", str(team, "leaderId"));
        JsonObject leaderRow = careerMember(leader, null);
        data.add("leader", leaderRow);
        JsonArray skills = new JsonArray();
        for (JsonElement code : team.getAsJsonArray("skillCodes")) {
            JsonObject skill = store.find("careerSkills", "code", code.getAsString());
            JsonObject row = new JsonObject();
            row.add("code", skill.get("code"));
            row.add("name", skill.get("name"));
            skills.add(row);
        }
        data.add("skills", skills);
        JsonArray members = new JsonArray();
        for (JsonObject row : store.table("careerTeamUsers")) {
            if (str(row, "teamId").equals(str(team, "id"))) {
                int state = row.get("inviteState").getAsInt();
                members.add(careerMember(store.find("users", "userId", str(row, "studentId")), state == ACCEPTED ? "已加入" : state == REFUSED ? "已拒绝" : "已邀请"));
            }
        }
        data.add("teamUsers", members);
        return data;
    }

    private static JsonObject careerMember(JsonObject user, String inviteStateLabel) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(user, "userId"));
        row.addProperty("realName", str(user, "realName"));
        row.addProperty("orgName", str(user, "orgName"));
        row.addProperty("specialtyName", str(user, "specialtyName"));
        if (!str(user, "avatar").isEmpty()) {
            row.addProperty("imageUrl", str(user, "avatar"));
        }
        row.addProperty("inviteStateLabel", inviteStateLabel);
        return row;
    }

    private static JsonArray labels(List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = new JsonObject();
            item.add("label", row.get("name"));
            item.add("value", row.get("code"));
            list.add(item);
        }
        return list;
    }

    // ---------------------------------------------------------------- teams and contacts

    private static void registerTeams(WisdomServer server, Store store) {
        // 我所在的学习组
        server.route("megrez.team.findMyTeams", p -> {
            String userId = required(p, "userId");
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.table("studyTeams")) {
                if (contains(team.getAsJsonArray("managerIds"), userId) || contains(team.getAsJsonArray("studentIds"), userId)) {
                    teams.add(teamRow(team));
                }
            }
            JsonObject data = new JsonObject();
            data.add("teamList", teams);
            data.add("orgaList", new JsonArray());
            data.add("userList", new JsonArray());
            return data;
        });

        // 学习组成员：管理者与学员（teamUserList 为两者合起来，选接收人时用）
        server.route("megrez.team.findTeamUsers", p -> {
            JsonObject team = team(store, p.get("teamId"));
            JsonObject data = new JsonObject();
            data.add("managerList", members(store, team.getAsJsonArray("managerIds")));
            data.add("studentList", members(store, team.getAsJsonArray("studentIds")));
            JsonArray all = members(store, team.getAsJsonArray("managerIds"));
            all.addAll(members(store, team.getAsJsonArray("studentIds")));
            data.add("teamUserList", all);
            return data;
        });

        server.route("megrez.team.updateName", p -> {
            JsonObject team = team(store, p.get("teamId"));
            String name = p.get("name") == null ? "" : p.get("name").trim();
            if (name.isEmpty()) {
                throw new ApiException(1, "学习组名称不能为空");
            }
            team.addProperty("name", name);
            return null;
        });

        server.route("megrez.team.updateOpenState", p -> {
            JsonObject team = team(store, p.get("teamId"));
            String state = required(p, "openState");
            if (!state.equals("1") && !state.equals("2")) {
                throw new ApiException(1, "状态不正确");
            }
            team.addProperty("openState", Integer.parseInt(state));
            return null;
        });

        // 下一级机构及本机构的人（去掉自己）
        server.route("megrez.team.findNextLevelOrganizationAndUsers", p -> {
            String code = required(p, "code");
            JsonArray orgs = new JsonArray();
            for (JsonObject org : store.table("organizations")) {
                if (code.equals(str(org, "parentCode"))) {
                    JsonObject row = new JsonObject();
                    row.add("code", org.get("code"));
                    row.add("name", org.get("name"));
                    row.addProperty("userCount", usersUnder(store, str(org, "code")).size());
                    boolean leaf = true;
                    for (JsonObject child : store.table("organizations")) {
                        leaf &= !str(org, "code").equals(str(child, "parentCode"));
                    }
                    row.addProperty("leaf", leaf ? TRUE : FALSE);
                    orgs.add(row);
                }
            }
            JsonArray users = new JsonArray();
            for (JsonObject user : store.table("users")) {
                if (code.equals(str(user, "orgCode")) && !str(user, "userId").equals(p.get("ignoreUserId"))) {
                    users.add(publicUser(user));
                }
            }
            JsonObject data = new JsonObject();
            data.add("orgaList", orgs);
            data.add("userList", users);
            data.add("teamList", new JsonArray());
            return data;
        });

        // 查找联系人：姓名、昵称或手机号含关键字的人（去掉自己），最多 limitNo 个；asynCode 原样返回
        server.route("megrez.user.findFuzzyUser", p -> {
            String keyWord = required(p, "keyWord").trim();
            int limit = p.get("limitNo") == null ? Integer.MAX_VALUE : Integer.parseInt(p.get("limitNo"));
            JsonArray users = new JsonArray();
            for (JsonObject user : store.table("users")) {
                if (users.size() < limit && !str(user, "userId").equals(p.get("userId"))
                        && (str(user, "realName").contains(keyWord) || str(user, "nick").contains(keyWord) || str(user, "mobile").contains(keyWord))) {
                    users.add(publicUser(user));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("asynCode", p.get("asynCode"));
            data.add("userList", users);
            return data;
        });

        // 按环信用户名取用户资料（好友邀请、新好友）；userNames 为 ["a","b"]，也收 [a,b]
        server.route("megrez.user.findByUserNames", p -> {
            JsonArray users = new JsonArray();
            for (String name : required(p, "userNames").replaceAll("[\\[\\]\"]", "").split(",")) {
                JsonObject user = store.find("users", "username", name.trim());
                if (user != null) {
                    users.add(publicUser(user));
                }
            }
            return users;
        });

        // 联系人详情：用户资料及其所在的学习组
        server.route("megrez.user.findUserDetail", p -> {
            JsonObject user = store.get("users", "username", required(p, "userName"), "用户不存在");
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.table("studyTeams")) {
                if (contains(team.getAsJsonArray("managerIds"), str(user, "userId")) || contains(team.getAsJsonArray("studentIds"), str(user, "userId"))) {
                    teams.add(teamRow(team));
                }
            }
            JsonObject data = new JsonObject();
            data.add("userInfo", publicUser(user));
            data.add("teamList", teams);
            return data;
        });

        // 手机联系人的状态：每个上传的号码一行（原样带回），status 1 已注册 / 0 未注册，sameGroup 1 与本人同在一个学习组
        server.route("megrez.user.mobileContactState", p -> {
            String userId = required(p, "userId");
            JsonArray rows = new JsonArray();
            for (JsonElement mobileId : array(required(p, "mobileIds"))) {
                String number = mobileId.getAsString();
                String digits = number.replaceAll("\\D", "");
                JsonObject user = null;
                for (JsonObject candidate : store.table("users")) {
                    String mobile = str(candidate, "mobile");
                    if (!mobile.isEmpty() && (digits.equals(mobile) || digits.equals("86" + mobile))) {
                        user = candidate;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("phoneNumber", number);
                row.addProperty("status", user == null ? 0 : 1);
                row.addProperty("sameGroup", user != null && !str(user, "userId").equals(userId) && shareTeam(store, userId, str(user, "userId")) ? 1 : 0);
                if (user != null) {
                    row.add("userId", user.get("userId"));
                    row.add("username", user.get("username"));
                }
                rows.add(row);
            }
            return rows;
        });

        // 本部门的人
        server.route("megrez.team.findOrganizationUsers", p -> {
            JsonArray users = new JsonArray();
            JsonObject org = store.get("organizations", "id", required(p, "orgaId"), "部门不存在");
            for (JsonObject user : store.table("users")) {
                if (str(org, "code").equals(str(user, "orgCode"))) {
                    users.add(publicUser(user));
                }
            }
            return users;
        });
    }

    private static JsonObject team(Store store, String teamId) throws ApiException {
        return store.get("studyTeams", "id", teamId, "学习组不存在");
    }

    private static boolean inTeam(JsonObject team, String userId) {
        return contains(team.getAsJsonArray("managerIds"), userId) || contains(team.getAsJsonArray("studentIds"), userId);
    }

    /** Whether the two users are members (manager or student) of one study group. */
    private static boolean shareTeam(Store store, String userId, String otherId) {
        for (JsonObject team : store.table("studyTeams")) {
            if (inTeam(team, userId) && inTeam(team, otherId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject teamRow(JsonObject team) {
        JsonObject row = new JsonObject();
        row.add("id", team.get("id"));
        row.add("name", team.get("name"));
        row.add("groupId", team.get("groupId"));
        row.add("openState", team.get("openState"));
        row.addProperty("memberCount", team.getAsJsonArray("managerIds").size() + team.getAsJsonArray("studentIds").size());
        row.addProperty("closeGroupChat", team.get("openState").getAsInt() == 2);
        return row;
    }

    private static JsonArray members(Store store, JsonArray ids) {
        JsonArray rows = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = store.find("users", "userId", id.getAsString());
            if (user != null) {
                JsonObject row = new JsonObject();
                row.add("userId", user.get("userId"));
                row.add("userName", user.get("username"));
                row.add("realName", user.get("realName"));
                row.addProperty("nick", str(user, "nick"));
                row.addProperty("avatar", str(user, "avatar"));
                row.add("state", user.get("state"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** A user as other users see it: no password. */
    private static JsonObject publicUser(JsonObject user) {
        JsonObject row = user.deepCopy();
        row.remove("password");
        return row;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray limit(JsonArray rows, int limit) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(limit, rows.size()); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static JsonArray array(String json) {
        return empty(json) ? new JsonArray() : new JsonParser().parse(json).getAsJsonArray();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement element : array) {
            if (element.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }
}
