// Server replacement: the routers of notices, consulting, common screens, recruiting, contacts (jobs D, E).
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wisdomserver.WisdomServer.ApiException;

final class Part3Routers {

    /** 是/否 as the app's BooleanEnum gives them */
    private static final int TRUE = 1;
    private static final int FALSE = 2;

    private Part3Routers() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;
        registerNotices(server, store);
        registerReceivers(server, store);
        registerConsulting(server, store);
        registerTeams(server, store);
    }

    // ---------------------------------------------------------------- notices

    private static void registerNotices(WisdomServer server, Store store) {
        // 收到的通知（分页，可按关键字搜索标题和内容），新的在前
        server.route("wisdom.notice.list", p -> {
            String userId = required(p, "userId");
            String keyWord = p.get("keyWord");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject receiver : store.table("noticeReceivers")) {
                if (!userId.equals(str(receiver, "userId"))) {
                    continue;
                }
                JsonObject notice = store.find("notices", "resId", str(receiver, "noticeId"));
                if (notice == null || keyWord != null && !keyWord.isEmpty()
                        && !str(notice, "title").contains(keyWord) && !str(notice, "content").contains(keyWord)) {
                    continue;
                }
                JsonObject row = notice.deepCopy();
                row.remove("attachList");
                row.addProperty("id", str(notice, "resId"));
                row.addProperty("readFlag", receiver.get("readFlag").getAsInt());
                row.addProperty("signFlag", receiver.get("signFlag").getAsInt());
                rows.add(row);
            }
            rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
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
            JsonObject notice = store.find("notices", "resId", required(p, "noticeId"));
            if (notice == null) {
                throw new ApiException(1, "通知不存在或已被删除");
            }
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
            JsonObject notice = store.find("notices", "resId", required(p, "resId"));
            if (notice == null) {
                throw new ApiException(1, "通知不存在或已被删除");
            }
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
            JsonObject author = store.find("users", "userId", required(p, "createUserId"));
            if (author == null) {
                throw new ApiException(1, "发布人不存在");
            }
            int contentType = Integer.parseInt(required(p, "contentType"));
            if (contentType == 1 && empty(p.get("content")) || contentType == 2 && empty(p.get("voiceUrl"))) {
                throw new ApiException(1, "通知内容不能为空");
            }
            Set<String> receivers = new LinkedHashSet<>();
            for (JsonElement id : array(p.get("receiveUserIds"))) {
                receivers.add(id.getAsString());
            }
            for (JsonElement code : array(p.get("receiveOrgaCodes"))) {
                for (JsonObject user : usersUnder(store, code.getAsString())) {
                    receivers.add(str(user, "userId"));
                }
            }
            for (JsonElement teamId : array(p.get("receiveTeamIds"))) {
                JsonObject team = store.find("teams", "id", teamId.getAsString());
                if (team != null) {
                    for (JsonElement id : team.getAsJsonArray("managerIds")) {
                        receivers.add(id.getAsString());
                    }
                    for (JsonElement id : team.getAsJsonArray("studentIds")) {
                        receivers.add(id.getAsString());
                    }
                }
            }
            for (JsonElement id : array(p.get("receiveInvertIds"))) {
                receivers.remove(id.getAsString());
            }
            for (JsonElement code : array(p.get("receiveInvertOrgaCodes"))) {
                for (JsonObject user : usersUnder(store, code.getAsString())) {
                    receivers.remove(str(user, "userId"));
                }
            }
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
            JsonObject me = store.find("users", "userId", required(p, "userId"));
            if (me == null) {
                throw new ApiException(1, "用户不存在");
            }
            JsonArray orgs = new JsonArray();
            for (JsonObject org : store.table("organizations")) {
                if (str(me, "orgCode").equals(str(org, "parentCode"))) {
                    JsonObject row = new JsonObject();
                    row.add("id", org.get("id"));
                    row.add("code", org.get("code"));
                    row.add("name", org.get("name"));
                    row.addProperty("userCount", teachers(usersUnder(store, str(org, "code"))).size());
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
            for (JsonObject team : store.table("teams")) {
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

        // 按姓名或手机号查机构及其下级机构的老师
        server.route("megrez.team.findAllTeacherUnderOrg", p -> {
            String key = required(p, "param1");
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
            JsonObject me = store.find("users", "userId", required(p, "userId"));
            if (me == null) {
                throw new ApiException(1, "用户不存在");
            }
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
            JsonObject me = store.find("users", "userId", required(p, "userId"));
            if (me == null) {
                throw new ApiException(1, "用户不存在");
            }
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
        server.route("wisdom.careerQuizCategory.list", p -> {
            List<JsonObject> all = store.table("careerQuizCategories");
            int pages = Math.max(1, (all.size() + 7) / 8);
            int pageNo = p.get("pageNo") == null ? 1 : Integer.parseInt(p.get("pageNo"));
            pageNo = (Math.max(pageNo, 1) - 1) % pages + 1;
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * 8; i < Math.min(all.size(), pageNo * 8); i++) {
                JsonObject row = new JsonObject();
                row.add("code", all.get(i).get("code"));
                row.add("name", all.get(i).get("name"));
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageNo", pageNo);
            data.add("quizCategoryList", list);
            return data;
        });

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
                    if (store.find("careerQuizCategories", "code", code) == null) {
                        throw new ApiException(1, "问题分类不存在");
                    }
                    codes.add(code);
                }
            }
            quiz.add("categoryCodes", codes);
            store.insert("careerQuizzes", "id", quiz);
            return null;
        });

        server.route("wisdom.careerQuiz.detail", p -> {
            JsonObject quiz = quiz(store, p.get("quizId"));
            JsonObject asker = store.find("users", "userId", str(quiz, "studentId"));
            JsonObject data = new JsonObject();
            data.addProperty("title", str(quiz, "title"));
            data.addProperty("description", str(quiz, "description"));
            data.addProperty("createTime", str(quiz, "createTime"));
            data.addProperty("realName", str(asker, "realName"));
            data.addProperty("imageUrl", str(asker, "avatar"));
            data.addProperty("isMyquiz", str(quiz, "studentId").equals(p.get("userId")) ? "1" : "0");
            int invited = 0;
            for (JsonObject invite : store.table("careerQuizTeachers")) {
                invited += str(invite, "quizId").equals(str(quiz, "id")) ? 1 : 0;
            }
            data.addProperty("invitedNum", invited);
            JsonArray categories = new JsonArray();
            for (JsonElement code : quiz.getAsJsonArray("categoryCodes")) {
                JsonObject category = store.find("careerQuizCategories", "code", code.getAsString());
                if (category != null) {
                    categories.add(str(category, "name"));
                }
            }
            data.add("quizCategoryList", categories);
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
            JsonObject user = store.find("users", "userId", required(p, "userId"));
            if (user == null) {
                throw new ApiException(1, "用户不存在");
            }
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
            JsonObject reply = store.find("careerQuizReplies", "id", required(p, "replyId"));
            if (reply == null) {
                throw new ApiException(1, "回答不存在");
            }
            return replyRow(store, reply, p.get("userId"));
        });

        server.route("wisdom.careerQuizReplyPraise.confirm", p -> praise(store, p, true));
        server.route("wisdom.careerQuizReplyPraise.cancel", p -> praise(store, p, false));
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
            int replies = 0;
            for (JsonObject reply : store.table("careerQuizReplies")) {
                replies += str(reply, "quizId").equals(str(quiz, "id")) ? 1 : 0;
            }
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

    private static JsonObject quiz(Store store, String quizId) throws ApiException {
        JsonObject quiz = store.find("careerQuizzes", "id", quizId);
        if (quiz == null) {
            throw new ApiException(1, "问题不存在");
        }
        return quiz;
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
        JsonObject reply = store.find("careerQuizReplies", "id", required(p, "replyId"));
        if (reply == null) {
            throw new ApiException(1, "回答不存在");
        }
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

    // ---------------------------------------------------------------- teams and contacts

    private static void registerTeams(WisdomServer server, Store store) {
        // 我所在的学习组
        server.route("megrez.team.findMyTeams", p -> {
            String userId = required(p, "userId");
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.table("teams")) {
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

        // 学习组成员：管理者与学员
        server.route("megrez.team.findTeamUsers", p -> {
            JsonObject team = team(store, p.get("teamId"));
            JsonObject data = new JsonObject();
            data.add("managerList", members(store, team.getAsJsonArray("managerIds")));
            data.add("studentList", members(store, team.getAsJsonArray("studentIds")));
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

        // 联系人详情：用户资料及其所在的学习组
        server.route("megrez.user.findUserDetail", p -> {
            JsonObject user = store.find("users", "username", required(p, "userName"));
            if (user == null) {
                throw new ApiException(1, "用户不存在");
            }
            JsonArray teams = new JsonArray();
            for (JsonObject team : store.table("teams")) {
                if (contains(team.getAsJsonArray("managerIds"), str(user, "userId")) || contains(team.getAsJsonArray("studentIds"), str(user, "userId"))) {
                    teams.add(teamRow(team));
                }
            }
            JsonObject data = new JsonObject();
            data.add("userInfo", publicUser(user));
            data.add("teamList", teams);
            return data;
        });

        // 本部门的人
        server.route("megrez.team.findOrganizationUsers", p -> {
            JsonArray users = new JsonArray();
            JsonObject org = store.find("organizations", "id", required(p, "orgaId"));
            if (org == null) {
                throw new ApiException(1, "部门不存在");
            }
            for (JsonObject user : store.table("users")) {
                if (str(org, "code").equals(str(user, "orgCode"))) {
                    users.add(publicUser(user));
                }
            }
            return users;
        });
    }

    private static JsonObject team(Store store, String teamId) throws ApiException {
        JsonObject team = store.find("teams", "id", teamId);
        if (team == null) {
            throw new ApiException(1, "学习组不存在");
        }
        return team;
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

    /** One page of rows as the app's page entities read it; a pageNo below 1 asks for the first page. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> p, String listField) {
        int pageSize = p.get("pageSize") == null ? 10 : Math.max(1, Integer.parseInt(p.get("pageSize")));
        int pageNo = p.get("pageNo") == null ? 1 : Math.max(1, Integer.parseInt(p.get("pageNo")));
        int totalPages = (rows.size() + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totalPages", totalPages);
        data.addProperty("totalCount", rows.size());
        data.add(listField, list);
        return data;
    }

    private static JsonArray limit(JsonArray rows, int limit) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(limit, rows.size()); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static String required(Map<String, String> p, String name) throws ApiException {
        String value = p.get(name);
        if (empty(value)) {
            throw new ApiException(1, "缺少参数: " + name);
        }
        return value;
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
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

    private static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
