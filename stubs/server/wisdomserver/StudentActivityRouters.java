// Server replacement: the routers of second classroom, student side and freshman services.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wisdomserver.WisdomServer.ApiException;

import static wisdomserver.Routers.empty;
import static wisdomserver.Routers.nested;
import static wisdomserver.Routers.now;
import static wisdomserver.Routers.num;

/**
 * Registers request handlers on the given server, one per method name, for activity browsing,
 * personal and team sign-up, team invitations and audits, rollcall sign-in, place booking,
 * grading, team awards, scores, honors, interests and freshman services. Each handler reads its
 * parameters from a string map and works on the tables of the server's shared store as lists of
 * JSON objects, so a row it changes or removes stays changed for every later request. A handler
 * answers with JSON data or null, or refuses by throwing an ApiException with code 1 and a
 * message. The private helpers hold the checks that several handlers share: rejecting a user who
 * has already signed up or joined a team in the task, allowing only a team's creator or leader to
 * act, and counting approved members. The freshman statistics group the selected freshmen by
 * college or specialty and give each rate as a percentage rounded to two decimals.
 */
final class StudentActivityRouters {

    /** BooleanEnum of the app: 1 是, 2 否 */
    private static final int TRUE = 1;
    private static final int FALSE = 2;

    private StudentActivityRouters() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;

        // ---------- 活动首页 ----------

        // 首页广告位与活动分类
        server.route("wisdom.extra.activity.indexAdvertisementTopList", p -> {
            JsonObject data = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject task : store.table("activityTasks")) {
                if (bool(task, "advertisement")) {
                    JsonObject banner = taskItem(server, task);
                    banner.addProperty("activityImageUrl", str(banner, "imageUrl"));
                    banner.addProperty("advertisementImageUrl", str(banner, "imageUrl"));
                    banner.add("interestTagResultList", interests(task));
                    banners.add(banner);
                }
            }
            data.add("indexAdvertisementTopResultList", banners);
            JsonArray categories = new JsonArray();
            for (JsonObject category : store.table("activityCategories")) {
                JsonObject row = new JsonObject();
                row.addProperty("code", str(category, "activityCategoryCode"));
                row.addProperty("name", str(category, "activityCategoryName"));
                categories.add(row);
            }
            data.add("activityCategoryResultList", categories);
            return data;
        });

        // 首页：推荐兴趣（按分类，前 limit 个）与各栏目
        server.route("wisdom.extra.activity.indexTaskList", p -> {
            JsonObject data = new JsonObject();
            data.add("indexInterestExtraActivityTaskList", interestTasks(server, p));
            JsonArray channels = new JsonArray();
            for (JsonObject channel : store.table("activityChannels")) {
                channels.add(channelWithTasks(server, channel, p.get("categoryCode"), limit(p)));
            }
            data.add("indexActivityChannelTaskResultList", channels);
            return data;
        });

        // 展开推荐兴趣
        server.route("wisdom.extra.activity.indexTagTaskList", p -> {
            JsonObject data = new JsonObject();
            data.add("indexInterestExtraActivityTaskList", interestTasks(server, p));
            return data;
        });

        // 展开一个栏目
        server.route("wisdom.extra.activity.channelTaskList", p -> {
            JsonObject channel = store.get("activityChannels", "activityChannelCode", p.get("activityChannelCode"), "栏目不存在");
            JsonObject data = new JsonObject();
            JsonArray channels = new JsonArray();
            channels.add(channelWithTasks(server, channel, p.get("categoryCode"), limit(p)));
            data.add("indexActivityChannelTaskResultList", channels);
            return data;
        });

        // ---------- 活动详情与个人报名 ----------

        // 详情页头部（学生、组织者、指导老师共用）：活动信息与当前用户的报名状态 -2..3
        server.route("wisdom.extra.activity.taskInfoCombination", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject user = store.user(p.get("userId"));
            JsonObject signUp = signUp(store, p.get("taskId"), p.get("userId"));
            JsonObject data = task.deepCopy();
            boolean inApplyTime = inApplyTime(task);
            int state;
            if (signUp != null) {
                state = num(signUp, "auditState");
            } else if (!inApplyTime) {
                state = -1;
            } else if (num(task, "personalMaxNumTotal") > 0
                    && passCount(store, p.get("taskId")) >= num(task, "personalMaxNumTotal")) {
                state = -2;
            } else {
                state = 0;
            }
            data.addProperty("signupState", state);
            data.addProperty("isInApplyTime", inApplyTime ? TRUE : FALSE);
            String scope = str(task, "scopeOrgCode");
            data.addProperty("isSpecifyScope", scope == null || scope.equals(str(user, "orgCode")) ? TRUE : FALSE);
            data.addProperty("isTeam", FALSE);
            data.addProperty("isTaskFinish", num(task, "taskState") == 4 ? TRUE : FALSE);
            data.addProperty("finishAuditState", num(task, "taskState"));
            data.addProperty("finishAuditStateTask", num(task, "taskState"));
            data.addProperty("isGraded", graded(store, p.get("taskId"), p.get("userId")) ? TRUE : FALSE);
            passCounts(store, p.get("taskId"), data);
            // 邀请数（我收到的待通过邀请）与签到次数，取自邀请、签到记录
            int invitations = 0;
            for (JsonObject invitation : store.table("teamInvitations")) {
                invitations += same(str(invitation, "inviteeId"), p.get("userId")) && same(str(invitation, "taskId"), p.get("taskId"))
                        && num(invitation, "state") == 1 ? 1 : 0;
            }
            data.addProperty("invitationNum", invitations);
            JsonArray rollcalls = store.select("rollcalls", "taskId", p.get("taskId"));
            int signedIn = 0;
            for (JsonElement e : rollcalls) {
                signedIn += store.find("userRollcalls", "rollcallId", str(e.getAsJsonObject(), "rollcallId"), "userId", p.get("userId")) == null ? 0 : 1;
            }
            data.addProperty("maxRollcallNum", rollcalls.size());
            data.addProperty("userRollcallNum", signedIn);
            data.addProperty("fileSize", task.has("fileList") ? task.getAsJsonArray("fileList").size() : 0);
            if (signUp != null) {
                JsonObject role = role(store, signUp);
                data.addProperty("roleId", str(role, "roleId"));
                data.addProperty("roleName", str(role, "roleLabel"));
                data.addProperty("roleType", num(role, "roleType"));
                data.addProperty("isNeedReason", num(role, "isNeedReason"));
                data.addProperty("isSubmitWork", num(role, "isSubmitWork"));
            } else {
                teamFields(store, p.get("taskId"), p.get("userId"), data);
            }
            tutorFields(store, task, p.get("userId"), data);
            return data;
        });

        // 现场图片、视频
        server.route("wisdom.extra.activity.imageListAll", p -> {
            task(store, p.get("taskId"));
            return store.select("activityScenes", "taskId", p.get("taskId"));
        });



        // 个人报名校验
        server.route("wisdom.extra.activity.signUpPersonalInit", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject old = signUp(store, p.get("taskId"), p.get("userId"));
            if (old != null && num(old, "auditState") != 2) {
                throw new ApiException(1, "您已报名该活动");
            }
            if (!inApplyTime(task)) {
                throw new ApiException(1, "不在报名时间内");
            }
            return null;
        });

        // 个人报名提交：0 成功，-2 活动人数已满，-3 不在报名时间，-5 该身份人数已满
        // （详情页直接报名读整数结果；填写理由、作品的表单带 workLabelJson，读对象，失败时给出提示）
        server.route("wisdom.extra.activity.signUpSubmit", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject role = store.find("activityRoles", "activityRoleId", p.get("activityRoleId"));
            if (role == null || !same(str(role, "taskId"), p.get("taskId"))) {
                throw new ApiException(1, "报名身份不存在");
            }
            if (num(role, "isNeedReason") == TRUE && empty(p.get("signUpReason"))) {
                throw new ApiException(1, "请输入申请说明！");
            }
            if (num(role, "isSubmitWork") == TRUE && empty(p.get("name"))) {
                throw new ApiException(1, "请输入作品名称！");
            }
            JsonObject old = signUp(store, p.get("taskId"), p.get("userId"));
            if (old != null && num(old, "auditState") != 2) {
                throw new ApiException(1, "您已报名该活动");
            }
            if (!inApplyTime(task)) {
                return signUpResult(p, -3, "不在报名时间内");
            }
            int max = num(task, "personalMaxNumTotal");
            if (max > 0 && passCount(store, p.get("taskId")) >= max) {
                return signUpResult(p, -2, "活动人数已满");
            }
            int roleMax = num(role, "maxNum");
            if (roleMax > 0 && store.select("activityMembers", "activityRoleId", p.get("activityRoleId")).size() >= roleMax) {
                return signUpResult(p, -5, "该身份人数已满");
            }
            if (old != null) {
                store.table("activityMembers").remove(old);
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", p.get("userId"));
            row.addProperty("taskId", p.get("taskId"));
            row.addProperty("activityRoleId", p.get("activityRoleId"));
            row.addProperty("auditState", num(task, "needAudit") == 1 ? 1 : 3);
            row.addProperty("signUpTime", now());
            row.addProperty("signUpReason", p.get("signUpReason"));
            row.addProperty("workName", p.get("name"));
            row.addProperty("description", p.get("description"));
            JsonObject user = store.user(p.get("userId"));
            row.addProperty("realName", str(user, "realName"));
            row.addProperty("studentNo", str(user, "studentNo"));
            row.addProperty("orgName", str(user, "orgName"));
            row.addProperty("mobile", str(user, "mobile"));
            row.addProperty("roleId", str(role, "roleId"));
            row.addProperty("roleType", num(role, "roleType"));
            row.addProperty("roleTypeLabel", str(role, "roleLabel"));
            store.insert("activityMembers", "extraActivityUserId", row);
            // 作品领域与附件（重新报名时换成这次带来的）：附件的 attachmentUrl 为其 attachmentPath，attachmentId 随报名记录编号
            JsonArray labels = new JsonArray();
            for (JsonElement code : array(p.get("workLabelJson"))) {
                JsonObject label = new JsonObject();
                label.addProperty("codeX", code.getAsString());
                label.addProperty("name", str(store.find("workLabels", "code", code.getAsString()), "name"));
                labels.add(label);
            }
            row.add("singUpWorLabelResult", labels);
            JsonArray works = new JsonArray();
            for (JsonElement e : array(p.get("activityWorkAttachmentJson"))) {
                JsonObject attachment = e.getAsJsonObject().deepCopy();
                attachment.addProperty("attachmentId", str(row, "extraActivityUserId") + "-" + works.size());
                attachment.addProperty("attachmentUrl", str(attachment, "attachmentPath"));
                works.add(attachment);
            }
            row.add("singUpWorkAttachmentResult", works);
            return signUpResult(p, 0, null);
        });

        // 个人取消报名
        server.route("wisdom.extra.activity.signUpCancle", p -> {
            JsonObject old = signUp(store, p.get("taskId"), p.get("userId"));
            if (old == null) {
                throw new ApiException(1, "您尚未报名该活动");
            }
            store.table("activityMembers").remove(old);
            return null;
        });

        // ---------- 团队报名：队伍列表、申请加入、邀请、已报名的人和队伍 ----------

        // 队伍列表：按任务、身份、队伍状态（1 组队中 2 待审核 3 审核通过 4 审核不通过）
        server.route("wisdom.extra.activity.teamList", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("activityTeams", "taskId", p.get("taskId"))) {
                JsonObject team = e.getAsJsonObject();
                if ((empty(p.get("roleId")) || p.get("roleId").equals(str(team, "roleId")))
                        && (empty(p.get("state")) || p.get("state").equals(str(team, "state")))) {
                    rows.add(teamRow(store, team));
                }
            }
            return nested(page(rows, p), "extraActivityTeamResultList");
        });

        // 申请加入队伍：组队中、未满员、本任务尚未报名或入队
        server.route("wisdom.extra.activity.team.userApply", p -> {
            JsonObject team = team(store, p.get("teamId"));
            if (num(team, "state") != 1) {
                throw new ApiException(1, "该队伍不在组队中");
            }
            joinCheck(store, team, p.get("userId"));
            addTeamMember(store, team, store.user(p.get("userId")), 3, 1);
            return null;
        });

        // 我收到的组队邀请（state 1 待通过）
        server.route("wisdom.extra.activity.teamInvitationList", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject invitation : store.table("teamInvitations")) {
                if (same(str(invitation, "inviteeId"), p.get("userId")) && same(str(invitation, "taskId"), p.get("taskId"))
                        && (empty(p.get("state")) || p.get("state").equals(str(invitation, "state")))) {
                    JsonObject row = invitation.deepCopy();
                    JsonObject team = store.find("activityTeams", "teamId", str(invitation, "teamId"));
                    for (String field : new String[] {"name", "imageUrl", "teamLeaderName"}) {
                        row.addProperty(field, str(team, field));
                    }
                    row.addProperty("passNum", passNum(store, str(invitation, "teamId")));
                    row.addProperty("invitationState", num(invitation, "state"));
                    rows.add(row);
                }
            }
            return nested(page(rows, p), "activityTeamInvitationResultList");
        });

        // 接受邀请：直接入队（审核通过）
        server.route("wisdom.extra.activity.team.invitation.agree", p -> {
            JsonObject invitation = invitation(store, p);
            JsonObject team = team(store, str(invitation, "teamId"));
            joinCheck(store, team, str(invitation, "inviteeId"));
            addTeamMember(store, team, store.user(str(invitation, "inviteeId")), 3, 2);
            invitation.addProperty("state", 2);
            return null;
        });

        // 拒绝邀请
        server.route("wisdom.extra.activity.team.invitation.refuse", p -> {
            invitation(store, p).addProperty("state", 3);
            return null;
        });

        // 已报名的个人（auditState 3 审核通过）
        server.route("wisdom.extra.activity.task.memberList", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("activityMembers", "taskId", p.get("taskId"))) {
                JsonObject member = e.getAsJsonObject();
                if (empty(p.get("auditState")) || p.get("auditState").equals(str(member, "auditState"))) {
                    JsonObject row = member.deepCopy();
                    row.addProperty("name", str(member, "realName"));
                    row.addProperty("roleName", str(member, "roleTypeLabel"));
                    rows.add(row);
                }
            }
            return nested(page(rows, p), "activityTeamMemberResultList");
        });

        // ---------- 管理我的队伍 ----------

        // 队伍概况：人数（按性别）、状态、申请说明
        server.route("wisdom.extra.activity.team.baseDetail", p -> {
            JsonObject team = team(store, p.get("teamId"));
            JsonObject task = store.find("activityTasks", "taskId", str(team, "taskId"));
            JsonObject data = teamRow(store, team);
            data.addProperty("description", str(team, "teamDescription"));
            int male = 0;
            int female = 0;
            for (JsonElement e : store.select("teamMembers", "teamId", p.get("teamId"))) {
                JsonObject member = e.getAsJsonObject();
                if (num(member, "teamAuditState") == 2) {
                    male += num(member, "gender") == 1 ? 1 : 0;
                    female += num(member, "gender") == 2 ? 1 : 0;
                }
            }
            data.addProperty("malePassNum", male);
            data.addProperty("femalePassNum", female);
            data.addProperty("finishAuditStateTask", num(task, "taskState"));
            data.addProperty("finishAuditStateActivity", num(task, "finishAuditStateActivity"));
            return data;
        });

        // 队伍成员（审核通过的）
        server.route("wisdom.extra.activity.team.memberList", p -> {
            JsonArray rows = teamMembers(store, p, 2);
            JsonObject data = new JsonObject();
            data.add("activityTeamMemberResultList", rows);
            return data;
        });

        // 申请加入队伍的人（待审核），分页
        server.route("wisdom.extra.activity.team.newMemberAuditList", p -> {
            JsonArray rows = teamMembers(store, p, 1);
            return nested(page(rows, p), "activityTeamMemberResultList");
        });

        // 审核入队申请：teamAuditState 2 通过、3 拒绝；只有创建者或队长可审核，通过时不超人数
        server.route("wisdom.extra.activity.team.newMemberAuditUpdate", p -> {
            JsonObject team = team(store, p.get("teamId"));
            teamManager(store, team, p.get("userId"));
            int state = "2".equals(p.get("teamAuditState")) ? 2 : "3".equals(p.get("teamAuditState")) ? 3 : 0;
            if (state == 0) {
                throw new ApiException(1, "审核状态不正确");
            }
            String[] ids = empty(p.get("extraActivityUserIds")) ? new String[0] : p.get("extraActivityUserIds").split("_");
            List<JsonObject> members = new ArrayList<>();
            for (String id : ids) {
                JsonObject member = store.find("teamMembers", "extraActivityUserId", id);
                if (member == null || !same(str(member, "teamId"), p.get("teamId")) || num(member, "teamAuditState") != 1) {
                    throw new ApiException(1, "申请不存在或已审核");
                }
                members.add(member);
            }
            if (members.isEmpty()) {
                throw new ApiException(1, "请选择成员");
            }
            if (state == 2 && num(team, "maxNum") > 0 && passNum(store, p.get("teamId")) + members.size() > num(team, "maxNum")) {
                throw new ApiException(1, "该队伍人数已满");
            }
            for (JsonObject member : members) {
                member.addProperty("teamAuditState", state);
            }
            return null;
        });

        // 移出队员（创建者不能被移出）
        server.route("wisdom.extra.activity.team.memberRemove", p -> {
            JsonObject member = store.get("teamMembers", "extraActivityUserId", p.get("extraActivityUserId"), "成员不存在");
            if (num(member, "userTeamRoleType") == 1) {
                throw new ApiException(1, "不能移出队伍创建者");
            }
            store.table("teamMembers").remove(member);
            return null;
        });

        // 申请说明：查看、编辑前读取、修改（组队中或审核不通过时）
        server.route("wisdom.extra.activity.team.signUpReasonDetail", p -> reason(team(store, p.get("teamId"))));

        server.route("wisdom.extra.activity.team.signUpReasonEdit", p -> reason(team(store, p.get("teamId"))));

        server.route("wisdom.extra.activity.team.signUpReasonUpdate", p -> {
            JsonObject team = team(store, p.get("teamId"));
            teamManager(store, team, p.get("userId"));
            if (empty(p.get("signUpReason"))) {
                throw new ApiException(1, "请输入申请说明！");
            }
            if (p.get("signUpReason").length() > 500) {
                throw new ApiException(1, "申请说明最多500字");
            }
            if (num(team, "state") != 1 && num(team, "state") != 4) {
                throw new ApiException(1, "队伍已提交，不能修改");
            }
            team.addProperty("signUpReason", p.get("signUpReason"));
            return null;
        });

        // 队伍作品（没有时为空）
        server.route("wisdom.extra.activity.team.workDetail", p -> {
            JsonObject team = team(store, p.get("teamId"));
            return team.has("work") ? team.get("work") : new JsonObject();
        });

        // 提交组队：组队中或审核不通过的队伍交给组织者审核
        server.route("wisdom.extra.activity.team.completedSubmit", p -> {
            JsonObject team = team(store, p.get("teamId"));
            if (num(team, "state") != 1 && num(team, "state") != 4) {
                throw new ApiException(1, "队伍已提交");
            }
            team.addProperty("state", 2);
            return null;
        });

        // 解散队伍：创建者或队长；已审核通过的不能解散
        server.route("wisdom.extra.activity.team.dissolution", p -> {
            removeTeam(store, p, "审核通过的队伍不能解散");
            store.table("teamInvitations").removeIf(i -> same(str(i, "teamId"), p.get("teamId")));
            return null;
        });

        // 可邀请的同学：按姓名或学号搜索，排除已在队里的人；invitationState 为本队对其最近一次邀请的状态（0 未邀请）
        server.route("wisdom.extra.activity.team.matchedUserList", p -> {
            JsonObject team = team(store, p.get("teamId"));
            String search = p.get("searchValue");
            JsonArray rows = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject user : store.table("users")) {
                String id = str(user, "userId");
                if (seen.contains(id) || num(user, "roleTypes") != 1 || id.equals(p.get("userId"))) {
                    continue;
                }
                seen.add(id);
                boolean inTeam = false;
                for (JsonElement e : store.select("teamMembers", "teamId", str(team, "teamId"))) {
                    inTeam |= id.equals(str(e.getAsJsonObject(), "userId"));
                }
                if (inTeam || !empty(search) && !String.valueOf(str(user, "realName")).contains(search) && !String.valueOf(str(user, "studentNo")).contains(search)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String field : new String[] {"userId", "realName", "studentNo", "gender", "imageUrl"}) {
                    if (user.has(field)) {
                        row.add(field, user.get(field));
                    }
                }
                JsonObject invitation = lastInvitation(store, str(team, "teamId"), id);
                row.addProperty("invitationState", invitation == null ? 0 : num(invitation, "state"));
                rows.add(row);
            }
            return nested(page(rows, p), "teamMatchedUserResultList");
        });

        // 队长邀请同学入队：组队中，对方未入队，没有待处理的邀请
        server.route("wisdom.extra.activity.team.invitation.teaminvite", p -> {
            JsonObject team = team(store, p.get("teamId"));
            teamManager(store, team, p.get("inviterId"));
            if (num(team, "state") != 1) {
                throw new ApiException(1, "该队伍不在组队中");
            }
            JsonObject invitee = store.user(p.get("inviteeId"));
            joinCheck(store, team, p.get("inviteeId"));
            JsonObject last = lastInvitation(store, str(team, "teamId"), p.get("inviteeId"));
            if (last != null && num(last, "state") == 1) {
                throw new ApiException(1, "已邀请过该同学");
            }
            JsonObject invitation = new JsonObject();
            invitation.addProperty("teamId", str(team, "teamId"));
            invitation.addProperty("taskId", str(team, "taskId"));
            invitation.addProperty("activityId", str(team, "activityId"));
            invitation.addProperty("inviteeId", str(invitee, "userId"));
            invitation.addProperty("inviterName", str(store.user(p.get("inviterId")), "realName"));
            invitation.addProperty("roleId", str(team, "roleId"));
            invitation.addProperty("activityRoleId", str(team, "activityRoleId"));
            invitation.addProperty("state", 1);
            invitation.addProperty("createTime", now());
            store.insert("teamInvitations", "activityTeamInvitationId", invitation);
            return null;
        });

        // 本队发出的邀请
        server.route("wisdom.extra.activity.team.invitedUserList", p -> {
            team(store, p.get("teamId"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("teamInvitations", "teamId", p.get("teamId"))) {
                JsonObject invitation = e.getAsJsonObject();
                JsonObject user = store.find("users", "userId", str(invitation, "inviteeId"));
                JsonObject row = new JsonObject();
                row.addProperty("userId", str(invitation, "inviteeId"));
                row.addProperty("realName", str(user, "realName"));
                row.addProperty("studentNo", str(user, "studentNo"));
                row.addProperty("gender", num(user, "gender"));
                row.addProperty("imageUrl", str(user, "imageUrl"));
                row.addProperty("invitationState", num(invitation, "state"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("teamInvitedUserResult", rows);
            return data;
        });

        // 创建队伍前：身份的队伍设置（人数限制、是否要申请说明和作品）
        server.route("wisdom.extra.activity.team.add", p -> {
            JsonObject role = teamRole(store, p);
            JsonObject data = new JsonObject();
            for (String field : new String[] {"memberRestrictionType", "maxNum", "maleMaxNum", "femaleMaxNum", "isSubmitWork", "isNeedReason"}) {
                data.addProperty(field, num(role, field));
            }
            return data;
        });

        // 以团队身份报名前的校验
        server.route("wisdom.extra.activity.signUpTeamInit", p -> {
            teamRole(store, p);
            return null;
        });

        // 创建队伍：创建者即队长，队伍处于组队中
        server.route("wisdom.extra.activity.team.save", p -> {
            JsonObject role = teamRole(store, p);
            JsonObject setting;
            JsonObject work;
            try {
                setting = new com.google.gson.JsonParser().parse(p.get("activityTeamJson")).getAsJsonObject();
                work = empty(p.get("activityWorkJson")) ? new JsonObject() : new com.google.gson.JsonParser().parse(p.get("activityWorkJson")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiException(1, "队伍数据有误");
            }
            String name = str(setting, "name");
            if (empty(name)) {
                throw new ApiException(1, "请输入队伍名称！");
            }
            for (JsonElement e : store.select("activityTeams", "taskId", p.get("taskId"))) {
                if (name.equals(str(e.getAsJsonObject(), "name"))) {
                    throw new ApiException(1, "队伍名称已存在");
                }
            }
            if (num(role, "isNeedReason") == TRUE && empty(p.get("signUpReason"))) {
                throw new ApiException(1, "请输入申请说明！");
            }
            if (num(role, "isSubmitWork") == TRUE && empty(str(work, "name"))) {
                throw new ApiException(1, "请输入作品名称！");
            }
            JsonObject task = task(store, p.get("taskId"));
            JsonObject user = store.user(p.get("userId"));
            JsonObject team = new JsonObject();
            team.addProperty("taskId", p.get("taskId"));
            team.addProperty("activityId", str(task, "activityId"));
            team.addProperty("name", name);
            team.addProperty("teamLeaderName", str(user, "realName"));
            team.addProperty("leaderId", p.get("userId"));
            team.addProperty("imageUrl", "");
            team.addProperty("teamDescription", "");
            team.addProperty("roleId", str(role, "roleId"));
            team.addProperty("activityRoleId", str(role, "activityRoleId"));
            for (String field : new String[] {"memberRestrictionType", "maxNum", "maleMaxNum", "femaleMaxNum"}) {
                team.addProperty(field, num(role, field));
            }
            team.addProperty("state", 1);
            team.addProperty("signUpReason", p.get("signUpReason"));
            String teamId = store.insert("activityTeams", "teamId", team);
            if (!empty(str(work, "name"))) {
                team.add("work", work(store, work, teamId));
            }
            addTeamMember(store, team, user, 1, 2);
            return null;
        });

        // 编辑作品前读取
        server.route("wisdom.extra.activity.team.workEdit", p -> {
            JsonObject work = teamWork(store, p.get("extraActivityWorkId"));
            JsonObject data = new JsonObject();
            data.addProperty("name", str(work, "name"));
            data.addProperty("description", str(work, "description"));
            data.add("workLabelSelectedList", work.get("labels"));
            data.add("workAttachmentList", work.get("workAttachmentList"));
            return data;
        });

        // 修改作品：名称必填
        server.route("wisdom.extra.activity.team.workUpdate", p -> {
            JsonObject work = teamWork(store, p.get("extraActivityWorkId"));
            JsonObject team = store.find("activityTeams", "teamId", str(work, "teamId"));
            teamManager(store, team, p.get("userId"));
            JsonObject edit;
            try {
                edit = new com.google.gson.JsonParser().parse(p.get("activityWorkJson")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new ApiException(1, "作品数据有误");
            }
            if (empty(str(edit, "name"))) {
                throw new ApiException(1, "请输入作品名称！");
            }
            team.add("work", work(store, edit, str(team, "teamId")));
            team.getAsJsonObject("work").addProperty("extraActivityWorkId", p.get("extraActivityWorkId"));
            return null;
        });

        // 作品领域标签，分页
        server.route("wisdom.extra.worklabelList", p -> page(store.select("workLabels", null, null), p));

        // 重新报名时读取我上次的理由与作品
        server.route("wisdom.extra.activity.signUpEdit", p -> {
            JsonObject signUp = signUp(store, p.get("taskId"), p.get("userId"));
            if (signUp == null) {
                throw new ApiException(1, "您尚未报名该活动");
            }
            JsonObject data = new JsonObject();
            data.addProperty("signUpReason", str(signUp, "signUpReason"));
            data.addProperty("workName", str(signUp, "workName"));
            data.addProperty("description", str(signUp, "description"));
            for (String field : new String[] {"singUpWorLabelResult", "singUpWorkAttachmentResult"}) {
                data.add(field, signUp.has(field) ? signUp.get(field) : new JsonArray());
            }
            return data;
        });

        // 队长取消团队报名：队伍解散
        server.route("wisdom.extra.activity.team.completedCancle", p -> {
            removeTeam(store, p, "审核通过的队伍不能取消报名");
            return null;
        });

        // 队员退出队伍（创建者不能退出）
        server.route("wisdom.extra.activity.team.memberLeaveTeam", p -> {
            for (JsonObject member : store.table("teamMembers")) {
                if (same(str(member, "teamId"), p.get("teamId")) && same(str(member, "userId"), p.get("userId"))) {
                    if (num(member, "userTeamRoleType") == 1) {
                        throw new ApiException(1, "队伍创建者不能退出队伍");
                    }
                    store.table("teamMembers").remove(member);
                    return null;
                }
            }
            throw new ApiException(1, "您不在该队伍中");
        });

        // ---------- 学生签到与签到记录 ----------

        // 扫码签到：二维码内容为进行中的扫码签到的 rollcallId
        server.route("wisdom.extra.activity.userScanRollcall", p -> {
            JsonObject rollcall = store.find("rollcalls", "rollcallId", p.get("rollcallId"));
            if (rollcall == null || !same(str(rollcall, "taskId"), p.get("taskId")) || num(rollcall, "type") != 1) {
                throw new ApiException(1, "无效的签到二维码");
            }
            signIn(store, rollcall, p.get("userId"));
            return null;
        });

        // 雷达签到：任务进行中的雷达签到，距发起位置 500 米内
        server.route("wisdom.extra.activity.userRadarRollcall", p -> {
            JsonObject rollcall = null;
            for (JsonObject row : store.table("rollcalls")) {
                if (same(str(row, "taskId"), p.get("taskId")) && num(row, "type") == 2 && num(row, "isFinish") != 1) {
                    rollcall = row;
                }
            }
            if (rollcall == null) {
                throw new ApiException(1, "当前没有进行中的雷达签到");
            }
            if (str(rollcall, "latitude") != null && str(rollcall, "longitude") != null) {
                double meters;
                try {
                    meters = distance(Double.parseDouble(p.get("latitude")), Double.parseDouble(p.get("longitude")),
                            Double.parseDouble(str(rollcall, "latitude")), Double.parseDouble(str(rollcall, "longitude")));
                } catch (RuntimeException e) {
                    throw new ApiException(1, "无法获取您的位置");
                }
                if (meters > 500) {
                    throw new ApiException(1, "您不在签到范围内");
                }
            }
            signIn(store, rollcall, p.get("userId"));
            return null;
        });

        // 一个任务的签到记录，按签到日期分组；isRollcall 1 已签，0 未签
        server.route("wisdom.extra.activity.userRollcallHistory", p -> {
            JsonObject task = task(store, p.get("taskId"));
            return rollcallHistory(store, java.util.Collections.singletonList(task), p.get("userId"));
        });

        // 我参加的所有活动的签到记录（分页：按活动）
        server.route("wisdom.extra.activity.userTotalRollcallHistory", p -> {
            JsonArray tasks = new JsonArray();
            for (JsonElement e : store.select("activityMembers", "userId", p.get("userId"))) {
                JsonObject task = store.find("activityTasks", "taskId", str(e.getAsJsonObject(), "taskId"));
                if (task != null && num(e.getAsJsonObject(), "auditState") == 3) {
                    tasks.add(task);
                }
            }
            JsonObject page = page(tasks, p);
            List<JsonObject> pageTasks = new ArrayList<>();
            page.getAsJsonArray("paginateData").forEach(e -> pageTasks.add(e.getAsJsonObject()));
            page.add("paginateData", rollcallHistory(store, pageTasks, p.get("userId")));
            return page;
        });

        // ---------- 场地预约 ----------

        // 活动可预约的场地
        server.route("wisdom.extra.activity.bookingListPlace", p -> {
            task(store, p.get("taskId"));
            return store.select("reservePlaces", "taskId", p.get("taskId"));
        });

        // 可预约的日期（yyyyMMdd）：今天起 7 天内、场地开放期内
        server.route("wisdom.extra.activity.bookingListSchedule", p -> {
            JsonObject place = place(store, p);
            JsonArray dates = new JsonArray();
            java.time.LocalDate day = java.time.LocalDate.now();
            for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
                String date = day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
                if (date.compareTo(str(place, "startDate")) >= 0 && date.compareTo(str(place, "endDate")) <= 0) {
                    dates.add(date);
                }
            }
            return dates;
        });

        // 一天的开放时段：剩余名额，booked 1 为我已预约
        server.route("wisdom.extra.activity.bookingListDetail", p -> {
            JsonObject place = place(store, p);
            JsonArray hours = new JsonArray();
            for (JsonElement hour : place.getAsJsonArray("openHours")) {
                int booked = bookings(store, p.get("placeId"), p.get("date"), hour.getAsInt(), null).size();
                JsonObject slot = new JsonObject();
                slot.addProperty("hour", hour.getAsInt());
                slot.addProperty("overplus", num(place, "capacity") - booked);
                slot.addProperty("booked", bookings(store, p.get("placeId"), p.get("date"), hour.getAsInt(), p.get("userId")).isEmpty() ? FALSE : TRUE);
                hours.add(slot);
            }
            return hours;
        });

        // 预约一个时段
        server.route("wisdom.extra.activity.bookingSave", p -> {
            JsonObject place = place(store, p);
            String date = p.get("bookingDate");
            int hour;
            try {
                hour = Integer.parseInt(p.get("bookingHour"));
            } catch (RuntimeException e) {
                throw new ApiException(1, "请选择预约时段");
            }
            String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            if (empty(date) || date.compareTo(today) < 0 || date.compareTo(str(place, "startDate")) < 0 || date.compareTo(str(place, "endDate")) > 0) {
                throw new ApiException(1, "该日期不可预约");
            }
            if (!place.getAsJsonArray("openHours").contains(new com.google.gson.JsonPrimitive(hour))) {
                throw new ApiException(1, "该时段不开放");
            }
            if (!bookings(store, p.get("placeId"), date, hour, p.get("userId")).isEmpty()) {
                throw new ApiException(1, "您已预约该时段");
            }
            if (bookings(store, p.get("placeId"), date, hour, null).size() >= num(place, "capacity")) {
                throw new ApiException(1, "该时段已约满");
            }
            JsonObject row = new JsonObject();
            row.addProperty("taskId", p.get("taskId"));
            row.addProperty("placeId", p.get("placeId"));
            row.addProperty("userId", p.get("userId"));
            row.addProperty("date", date);
            row.addProperty("hour", hour);
            store.insert("placeBookings", "id", row);
            return null;
        });

        // 我的预约记录，overdue 1 为已过期
        server.route("wisdom.extra.activity.bookingListHistory", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject booking : bookings(store, p.get("placeId"), null, -1, p.get("userId"))) {
                JsonObject row = booking.deepCopy();
                row.addProperty("overdue", overdue(booking) ? TRUE : FALSE);
                rows.add(row);
            }
            return rows;
        });

        // 取消预约（过期的不能取消）
        server.route("wisdom.extra.activity.bookingCancel", p -> {
            JsonObject booking = store.find("placeBookings", "id", p.get("activityUserPlaceId"));
            if (booking == null || !same(str(booking, "taskId"), p.get("taskId"))) {
                throw new ApiException(1, "预约不存在");
            }
            if (overdue(booking)) {
                throw new ApiException(1, "预约已过期，不能取消");
            }
            store.table("placeBookings").remove(booking);
            return null;
        });

        // ---------- 活动评价 ----------

        // 能否评价：活动已结束且设有评价项
        server.route("wisdom.extra.activity.gradeJudge", p -> {
            JsonObject task = task(store, p.get("taskId"));
            if (num(task, "taskState") != 4) {
                throw new ApiException(1, "活动尚未结束，不能评价");
            }
            if (store.select("evaluateItems", "taskId", p.get("taskId")).size() == 0) {
                throw new ApiException(1, "该活动没有评价项");
            }
            return null;
        });

        // 评价项与我给出的星级（0 为未评）
        server.route("wisdom.extra.activity.gradeUser", p -> {
            task(store, p.get("taskId"));
            JsonArray items = new JsonArray();
            for (JsonElement e : store.select("evaluateItems", "taskId", p.get("taskId"))) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                JsonObject grade = grade(store, p.get("taskId"), p.get("userId"), str(item, "ruleItemId"));
                item.addProperty("star", num(grade, "star"));
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("itemList", items);
            return data;
        });

        // 提交评价：每项 1 到 5 星，全部评完，只能评一次
        server.route("wisdom.extra.activity.gradeUserSubmit", p -> {
            JsonArray list;
            try {
                list = new com.google.gson.JsonParser().parse(p.get("params")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiException(1, "评价数据有误");
            }
            if (list.size() == 0) {
                throw new ApiException(1, "您还有未评价项,请完成!");
            }
            String taskId = str(list.get(0).getAsJsonObject(), "taskId");
            String userId = str(list.get(0).getAsJsonObject(), "userId");
            if (signUp(store, taskId, userId) == null || num(signUp(store, taskId, userId), "auditState") != 3) {
                throw new ApiException(1, "您没有参加该活动，不能评价");
            }
            if (graded(store, taskId, userId)) {
                throw new ApiException(1, "您已评价过该活动");
            }
            if (list.size() != store.select("evaluateItems", "taskId", taskId).size()) {
                throw new ApiException(1, "您还有未评价项,请完成!");
            }
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject();
                JsonObject item = store.find("evaluateItems", "ruleItemId", str(row, "ruleItemId"));
                if (item == null || !taskId.equals(str(item, "taskId")) || !taskId.equals(str(row, "taskId"))) {
                    throw new ApiException(1, "评价项不存在");
                }
                if (num(row, "star") < 1 || num(row, "star") > 5) {
                    throw new ApiException(1, "星级应在1到5之间");
                }
            }
            for (JsonElement e : list) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("createTime", now());
                store.table("grades").add(row);
            }
            return null;
        });

        // ---------- 团队获奖申请 ----------

        // 活动的奖项与各奖项已评的团队；studentNum 为奖项可评的团队数
        server.route("wisdom.extra.activity.teamCertificateInit", p -> {
            JsonArray levels = new JsonArray();
            for (JsonElement e : store.select("certificateLevels", "activityId", p.get("activityId"))) {
                JsonObject level = e.getAsJsonObject().deepCopy();
                JsonArray teams = new JsonArray();
                for (JsonObject award : store.table("teamCertificates")) {
                    if (same(str(award, "activityId"), p.get("activityId")) && same(str(award, "certificateLevelCode"), str(level, "certificateLevelCode"))) {
                        JsonObject team = store.find("activityTeams", "teamId", str(award, "teamId"));
                        if (team != null) {
                            teams.add(team);
                        }
                    }
                }
                level.add("teamList", teams);
                levels.add(level);
            }
            return levels;
        });

        // 可评奖的团队：审核通过、未被选中（teamIdsJson），按名称搜索
        server.route("wisdom.extra.activity.teamCertificateTeamList", p -> {
            String chosen = empty(p.get("teamIdsJson")) ? "[]" : p.get("teamIdsJson");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("activityTeams", "activityId", p.get("activityId"))) {
                JsonObject team = e.getAsJsonObject();
                if (num(team, "state") == 3 && !chosen.contains("\"" + str(team, "teamId") + "\"")
                        && (empty(p.get("searchValue")) || str(team, "name").contains(p.get("searchValue")))) {
                    rows.add(team);
                }
            }
            return page(rows, p);
        });

        // 保存各奖项的团队（整体替换）：组织者才能保存，名额不超，团队不重复
        server.route("wisdom.extra.activity.teamCertificateBatchSave", p -> {
            JsonObject task = task(store, p.get("taskId"));
            if (!same(str(task, "activityId"), p.get("activityId"))) {
                throw new ApiException(1, "活动不存在");
            }
            if (!task.has("organizerIds") || !task.getAsJsonArray("organizerIds").contains(new com.google.gson.JsonPrimitive(String.valueOf(p.get("userId"))))) {
                throw new ApiException(1, "只有活动组织者可以申请奖励");
            }
            JsonArray data;
            try {
                data = new com.google.gson.JsonParser().parse(p.get("certificaTeamData")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new ApiException(1, "奖励数据有误");
            }
            List<JsonObject> awards = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : data) {
                JsonObject entry = e.getAsJsonObject();
                JsonArray ids = entry.has("teamIds") ? entry.getAsJsonArray("teamIds") : new JsonArray();
                if (ids.size() == 0) {
                    continue;
                }
                JsonObject level = null;
                for (JsonElement l : store.select("certificateLevels", "activityId", p.get("activityId"))) {
                    if (same(str(l.getAsJsonObject(), "certificateLevelCode"), str(entry, "certificateLevelCode"))) {
                        level = l.getAsJsonObject();
                    }
                }
                if (level == null) {
                    throw new ApiException(1, "奖项不存在");
                }
                if (ids.size() > num(level, "studentNum")) {
                    throw new ApiException(1, str(level, "certificateLevelName") + "最多" + num(level, "studentNum") + "个团队");
                }
                for (JsonElement id : ids) {
                    JsonObject team = store.find("activityTeams", "teamId", id.getAsString());
                    if (team == null || !same(str(team, "activityId"), p.get("activityId")) || num(team, "state") != 3) {
                        throw new ApiException(1, "团队不能获奖");
                    }
                    if (seen.contains(id.getAsString())) {
                        throw new ApiException(1, str(team, "name") + "只能获一个奖项");
                    }
                    seen.add(id.getAsString());
                    JsonObject award = new JsonObject();
                    award.addProperty("activityId", p.get("activityId"));
                    award.addProperty("certificateLevelCode", str(level, "certificateLevelCode"));
                    award.addProperty("teamId", id.getAsString());
                    award.addProperty("createUser", p.get("userId"));
                    awards.add(award);
                }
            }
            store.table("teamCertificates").removeIf(a -> same(str(a, "activityId"), p.get("activityId")));
            store.table("teamCertificates").addAll(awards);
            return null;
        });

        // ---------- 我的活动、成长记录、荣誉、兴趣 ----------

        // 我参加的
        server.route("wisdom.extra.activity.myAttend", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("activityMembers", "userId", p.get("userId"))) {
                JsonObject task = store.find("activityTasks", "taskId", str(e.getAsJsonObject(), "taskId"));
                if (task != null) {
                    JsonObject item = taskItem(server, task);
                    item.addProperty("taskState", num(e.getAsJsonObject(), "auditState"));
                    rows.add(item);
                }
            }
            return page(rows, p);
        });

        // 我管理的
        server.route("wisdom.extra.activity.myOrganization", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject task : store.table("activityTasks")) {
                if (OrganizerActivityRouters.isOrganizer(task, p.get("userId"))) {
                    rows.add(taskItem(server, task));
                }
            }
            return page(rows, p);
        });

        // 活动分类
        server.route("wisdom.extra.activity.categoryList", p -> {
            JsonObject data = new JsonObject();
            data.add("activityCategoryList", store.select("activityCategories", null, null));
            return data;
        });

        // 成长记录：总分与按活动分组的成绩
        server.route("wisdom.extra.activity.myScoreReport", p -> {
            JsonArray groups = new JsonArray();
            double total = 0;
            for (JsonElement e : store.select("scoreReports", "userId", p.get("userId"))) {
                JsonObject row = e.getAsJsonObject();
                total += row.get("score").getAsDouble();
                String code = p.get("activityCategoryCode");
                if (empty(code) || "0".equals(code) || code.equals(str(row, "activityCategoryCode"))) {
                    groups.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("score", total);
            data.add("mTranscriptSecondEntity", page(groups, p));
            return data;
        });

        // 成长记录：一个活动各任务的成绩
        server.route("wisdom.extra.activity.myScoreReportDetail", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("scoreReportDetails", "userId", p.get("userId"))) {
                if (p.get("activityId").equals(str(e.getAsJsonObject(), "activityId"))) {
                    rows.add(e);
                }
            }
            return rows;
        });

        // 我的荣誉：isTeam 1 团队，2 个人
        server.route("wisdom.extra.activity.taskMyHonorList", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("honors", "userId", p.get("userId"))) {
                if (String.valueOf(e.getAsJsonObject().get("isTeam").getAsInt()).equals(p.get("isTeam"))) {
                    rows.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("activityTaskMyHonorResultList", rows);
            return data;
        });

        // 荣誉详情
        server.route("wisdom.extra.activity.taskMyHonorDetails", p -> {
            JsonObject honor = store.find("honors", "extraActivityUserCertificateId", p.get("extraActivityUserCertificateId"));
            if (honor == null || !same(str(honor, "userId"), p.get("userId"))) {
                throw new ApiException(1, "证书不存在");
            }
            return honor;
        });

        // 兴趣列表，interest 1 为已选
        server.route("wisdom.interest.list", p -> {
            JsonArray rows = new JsonArray();
            String chosen = chosenInterests(store, p.get("userId"));
            for (JsonObject interest : store.table("interests")) {
                JsonObject row = interest.deepCopy();
                row.addProperty("interest", ("," + chosen + ",").contains("," + str(interest, "interestId") + ",") ? 1 : 0);
                rows.add(row);
            }
            return rows;
        });

        // 提交兴趣：1 到 10 个
        server.route("wisdom.interest.submit", p -> {
            String ids = p.get("interestIds");
            if (empty(ids)) {
                throw new ApiException(1, "请选择兴趣");
            }
            String[] parts = ids.split(",");
            if (parts.length > 10) {
                throw new ApiException(1, "最多选择10个兴趣");
            }
            for (String id : parts) {
                store.get("interests", "interestId", id, "兴趣不存在: " + id);
            }
            JsonObject row = store.find("userInterests", "userId", p.get("userId"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", p.get("userId"));
                store.table("userInterests").add(row);
            }
            row.addProperty("interestIds", ids);
            return null;
        });

        // ---------- 新生服务 ----------

        // 入学须知（按院系）
        server.route("wisdom.freshman.checkinnotice.getByOrgCode", p -> {
            return store.get("checkinNotices", "orgCode", p.get("orgCode"), "暂无入学须知");
        });

        // 确认已阅读入学须知
        server.route("wisdom.freshman.checkinnotice.confirm", p -> {
            store.user(p.get("userId")).addProperty("checkinNoticeConfirm", 1);
            return null;
        });

        // 新生个人信息
        server.route("wisdom.user.detail", p -> {
            JsonObject user = store.user(p.get("userId"));
            JsonObject detail = store.find("freshmanInfos", "userId", p.get("userId"));
            JsonObject data = detail == null ? new JsonObject() : detail.deepCopy();
            data.addProperty("realName", str(user, "realName"));
            data.addProperty("orgName", str(user, "orgName"));
            data.addProperty("mobile", str(user, "mobile"));
            return data;
        });

        // 修改个人信息：送来的字段写入
        server.route("wisdom.user.update", p -> {
            JsonObject user = store.user(p.get("userId"));
            JsonObject detail = store.find("freshmanInfos", "userId", p.get("userId"));
            if (detail == null) {
                detail = new JsonObject();
                detail.addProperty("userId", p.get("userId"));
                store.table("freshmanInfos").add(detail);
            }
            for (String field : new String[] {"email", "telephone", "linkman", "linkmanMobile", "address", "zip", "qq", "wechat", "remark"}) {
                if (p.containsKey(field)) {
                    detail.addProperty(field, p.get(field));
                }
            }
            if (!empty(p.get("mobile"))) {
                user.addProperty("mobile", p.get("mobile"));
            }
            if ("1".equals(p.get("userInfoconfirm")) || "1".equals(p.get("userInfoConfirm"))) {
                user.addProperty("userInfoConfirm", 1);
            }
            return null;
        });

        // 校园风采
        server.route("wisdom.freshman.publicitymaterial.list", p -> store.select("schoolMiens", null, null));

        server.route("wisdom.freshman.publicitymaterial.get", p -> {
            return store.get("schoolMiens", "id", p.get("id"), "内容不存在");
        });

        // 校园地图
        server.route("wisdom.freshman.schoolmap.list", p -> store.select("schoolMaps", null, null));

        // 报到流程图
        server.route("wisdom.freshmancheckinflow.getUrl", p -> {
            JsonObject flow = store.table("checkinFlows").isEmpty() ? null : store.table("checkinFlows").get(0);
            if (flow == null) {
                throw new ApiException(1, "暂无报到流程");
            }
            return str(flow, "url");
        });

        // 班级与宿舍
        server.route("wisdom.userdormitory.getDetail", p -> {
            JsonObject user = store.user(p.get("userId"));
            JsonObject dorm = store.find("dormitories", "userId", p.get("userId"));
            JsonObject data = dorm == null ? new JsonObject() : dorm.deepCopy();
            data.addProperty("realName", str(user, "realName"));
            data.addProperty("orgName", str(user, "orgName"));
            data.addProperty("studentNo", str(user, "studentNo"));
            return data;
        });

        // 无法按时到校：原因列表、当前状态、提交
        server.route("wisdom.freshmanunarrivedreason.list", p -> store.select("unarrivedReasons", null, null));

        server.route("wisdom.user.checkinStateDetail", p -> {
            JsonObject user = store.user(p.get("userId"));
            JsonObject data = new JsonObject();
            data.addProperty("checkinState", user.has("checkinState") ? user.get("checkinState").getAsInt() : 1);
            data.addProperty("unarrivedReasonId", str(user, "unarrivedReasonId"));
            data.addProperty("unarrivedReasonDetail", str(user, "unarrivedReasonDetail"));
            return data;
        });

        server.route("wisdom.user.updateCheckinState", p -> {
            JsonObject user = store.user(p.get("userId"));
            store.get("unarrivedReasons", "id", p.get("unarrivedReasonId"), "请选择无法到校原因");
            if (empty(p.get("unarrivedReasonDetail"))) {
                throw new ApiException(1, "请输入情况说明");
            }
            if (user.has("checkinState") && user.get("checkinState").getAsInt() == 3) {
                throw new ApiException(1, "已报到，不能修改");
            }
            user.addProperty("checkinState", 2);
            user.addProperty("unarrivedReasonId", p.get("unarrivedReasonId"));
            user.addProperty("unarrivedReasonDetail", p.get("unarrivedReasonDetail"));
            return null;
        });

        // ---------- 迎新统计（院系、专业、宿舍、缴费） ----------

        server.route("wisdom.batch.list", p -> store.select("freshmanBatches", null, null));

        server.route("wisdom.level.list", p -> store.select("freshmanLevels", null, null));

        server.route("wisdom.chargeitem.list", p -> store.select("chargeItems", null, null));

        // 综合分析：录取、报到、缴费人数与各院系
        server.route("wisdom.welcome.statistical.orgPayCost", p -> statistics(store, p, "orgCode", "orgName"));

        // 院系报到
        server.route("wisdom.welcome.statistical.orgCheckIn", p -> statistics(store, p, "orgCode", "orgName"));

        // 专业报到
        server.route("wisdom.welcome.statistical.specialtyCheckIn", p -> statistics(store, p, "specialtyCode", "specialtyName"));

        // 院系缴费（按收费项 itemCode，空为全部）
        server.route("wisdom.welcome.statistical.orgPaymentAmount", p -> statistics(store, p, "orgCode", "orgName"));

        // 专业缴费
        server.route("wisdom.welcome.statistical.specialtyPaymentAmount", p -> statistics(store, p, "specialtyCode", "specialtyName"));

        // 宿舍入住：按楼栋
        server.route("wisdom.report.dormitorycheckin", p -> {
            java.util.Map<String, JsonObject> buildings = new java.util.LinkedHashMap<>();
            int users = 0;
            int dorms = 0;
            for (JsonObject student : freshmen(store, p)) {
                if (str(student, "dormitoryBuildingId") == null) {
                    continue;
                }
                JsonObject building = buildings.computeIfAbsent(str(student, "dormitoryBuildingId"), id -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.addProperty("name", str(student, "dormitoryBuildingName"));
                    row.addProperty("userCheckinCount", 0);
                    row.addProperty("dormitoryCheckinCount", 0);
                    return row;
                });
                building.addProperty("userCheckinCount", num(building, "userCheckinCount") + 1);
                users++;
                if (num(student, "dormitoryCheckin") == 1) {
                    building.addProperty("dormitoryCheckinCount", num(building, "dormitoryCheckinCount") + 1);
                    dorms++;
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject building : buildings.values()) {
                building.addProperty("checkinPercent", num(building, "dormitoryCheckinCount") * 100 / num(building, "userCheckinCount"));
                list.add(building);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalUserCheckinCount", users);
            data.addProperty("totalDormitoryCheckinCount", dorms);
            data.addProperty("totalCheckInPercent", users == 0 ? 0 : dorms * 100 / users);
            data.add("buildingList", list);
            return data;
        });
    }

    /** 所选批次、层次的新生（代码为空时不限） */
    private static List<JsonObject> freshmen(Store store, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject student : store.table("freshmen")) {
            if ((empty(p.get("batchCode")) || p.get("batchCode").equals(str(student, "batchCode")))
                    && (empty(p.get("levelCode")) || p.get("levelCode").equals(str(student, "levelCode")))) {
                rows.add(student);
            }
        }
        return rows;
    }

    /** 新生已缴金额：itemCode 为空时合计所有收费项 */
    private static int paid(JsonObject student, String itemCode) {
        int amount = 0;
        if (student.has("payments")) {
            for (Map.Entry<String, JsonElement> item : student.getAsJsonObject("payments").entrySet()) {
                if (empty(itemCode) || itemCode.equals(item.getKey())) {
                    amount += item.getValue().getAsInt();
                }
            }
        }
        return amount;
    }

    private static double rate(int part, int whole) {
        return whole == 0 ? 0 : Math.round(part * 10000.0 / whole) / 100.0;
    }

    /** 合计与按院系或专业分组的录取、报到、缴费统计 */
    private static JsonObject statistics(Store store, Map<String, String> p, String codeField, String nameField) {
        java.util.Map<String, JsonObject> groups = new java.util.LinkedHashMap<>();
        int total = 0;
        int checkedIn = 0;
        int payers = 0;
        int amount = 0;
        for (JsonObject student : freshmen(store, p)) {
            JsonObject group = groups.computeIfAbsent(str(student, codeField), code -> {
                JsonObject row = new JsonObject();
                row.addProperty(codeField, code);
                row.addProperty(nameField, str(student, nameField));
                for (String field : new String[] {"allCheckInNum", "checkInNum", "unCheckInNum", "chargePersonNum", "paymentAmount"}) {
                    row.addProperty(field, 0);
                }
                return row;
            });
            int pay = paid(student, p.get("itemCode"));
            boolean in = num(student, "checkin") == 1;
            group.addProperty("allCheckInNum", num(group, "allCheckInNum") + 1);
            group.addProperty(in ? "checkInNum" : "unCheckInNum", num(group, in ? "checkInNum" : "unCheckInNum") + 1);
            group.addProperty("paymentAmount", num(group, "paymentAmount") + pay);
            if (pay > 0) {
                group.addProperty("chargePersonNum", num(group, "chargePersonNum") + 1);
                payers++;
            }
            total++;
            checkedIn += in ? 1 : 0;
            amount += pay;
        }
        JsonArray list = new JsonArray();
        for (JsonObject group : groups.values()) {
            group.addProperty("checkInNumRat", rate(num(group, "checkInNum"), num(group, "allCheckInNum")));
            group.addProperty("chargePersonNumRat", rate(num(group, "chargePersonNum"), num(group, "allCheckInNum")));
            list.add(group);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalNum", total);
        data.addProperty("reportTotalNum", checkedIn);
        data.addProperty("reportTotalRat", rate(checkedIn, total));
        data.addProperty("chargePersonsNum", payers);
        data.addProperty("chargePersonNumRat", rate(payers, total));
        data.addProperty("paymentAmount", amount);
        data.add("statisticalCheck", list);
        return data;
    }

    // ---------- helpers ----------

    /** The members of the team in p in the audit state (1 待审核, 2 通过). */
    private static JsonArray teamMembers(Store store, Map<String, String> p, int auditState) throws ApiException {
        team(store, p.get("teamId"));
        JsonArray rows = new JsonArray();
        for (JsonElement e : store.select("teamMembers", "teamId", p.get("teamId"))) {
            if (num(e.getAsJsonObject(), "teamAuditState") == auditState) {
                rows.add(e);
            }
        }
        return rows;
    }

    /** Removes the team and its members, as its creator or leader asks; refuses (message) once it is approved. */
    private static void removeTeam(Store store, Map<String, String> p, String message) throws ApiException {
        JsonObject team = team(store, p.get("teamId"));
        teamManager(store, team, p.get("userId"));
        if (num(team, "state") == 3) {
            throw new ApiException(1, message);
        }
        store.table("activityTeams").remove(team);
        store.table("teamMembers").removeIf(m -> same(str(m, "teamId"), p.get("teamId")));
    }

    private static JsonObject task(Store store, String taskId) throws ApiException {
        return store.get("activityTasks", "taskId", taskId, "活动不存在");
    }

    /**
     * 指导老师一侧：本活动的指导邀请（tutorInvitations，状态 2 邀请中，3 达成，4 拒绝）与关注（tutorInterests）。
     * 指导老师名单为任务原有的加上已接受邀请的老师；maxTutorTeacherNum 为 0 时不限人数。
     */
    private static void tutorFields(Store store, JsonObject task, String userId, JsonObject data) {
        JsonArray tutors = task.has("tutorTeachers") ? task.getAsJsonArray("tutorTeachers").deepCopy() : new JsonArray();
        int accepted = 0;
        JsonObject mine = null;
        for (JsonObject invitation : store.table("tutorInvitations")) {
            if (!same(str(invitation, "activityId"), str(task, "activityId"))) {
                continue;
            }
            if (same(str(invitation, "tutorTeacherId"), userId)) {
                mine = invitation;
            }
            if (num(invitation, "inviteState") == 3) {
                accepted++;
                JsonObject teacher = store.find("users", "userId", str(invitation, "tutorTeacherId"));
                JsonObject row = new JsonObject();
                row.addProperty("tutorTeacherName", str(teacher, "realName"));
                row.addProperty("tutorTeacherMobile", str(teacher, "mobile"));
                tutors.add(row);
            }
        }
        data.add("tutorTeachers", tutors);
        boolean invited = mine != null && num(mine, "inviteState") == 2;
        data.addProperty("isTutorTeacher", mine != null && num(mine, "inviteState") == 3 ? TRUE : FALSE);
        data.addProperty("invitationNumTutorTeacher", invited ? 1 : 0);
        data.addProperty("extraActivityTutorTeacherInvitationId", invited ? str(mine, "inviteId") : null);
        data.addProperty("tutorTeacherInviterId", invited ? str(mine, "inviterId") : null);
        data.addProperty("tutorTeacherInviterName", invited ? str(store.find("users", "userId", str(mine, "inviterId")), "realName") : null);
        int max = num(task, "maxTutorTeacherNum");
        data.addProperty("isTutorTeacherFull", max > 0 && accepted >= max ? TRUE : FALSE);
        boolean interested = false;
        for (JsonObject interest : store.table("tutorInterests")) {
            interested |= same(str(interest, "taskId"), str(task, "taskId")) && same(str(interest, "teacherId"), userId);
        }
        data.addProperty("isInterestedTutorTeacher", interested ? TRUE : FALSE);
    }

    private static JsonObject signUp(Store store, String taskId, String userId) {
        for (JsonElement e : store.select("activityMembers", "taskId", taskId)) {
            if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 报名者现在的身份（组织者可能改过 roleId），没有时按报名时的 activityRoleId */
    private static JsonObject role(Store store, JsonObject signUp) {
        for (JsonObject role : store.table("activityRoles")) {
            if (same(str(signUp, "taskId"), str(role, "taskId")) && str(signUp, "roleId") != null && same(str(signUp, "roleId"), str(role, "roleId"))) {
                return role;
            }
        }
        return store.find("activityRoles", "activityRoleId", str(signUp, "activityRoleId"));
    }

    private static JsonObject grade(Store store, String taskId, String userId, String ruleItemId) {
        for (JsonObject row : store.table("grades")) {
            if (taskId.equals(str(row, "taskId")) && userId != null && userId.equals(str(row, "userId"))
                    && (ruleItemId == null || ruleItemId.equals(str(row, "ruleItemId")))) {
                return row;
            }
        }
        return null;
    }

    private static boolean graded(Store store, String taskId, String userId) {
        return taskId != null && grade(store, taskId, userId, null) != null;
    }

    private static JsonObject place(Store store, Map<String, String> p) throws ApiException {
        JsonObject place = store.find("reservePlaces", "placeId", p.get("placeId"));
        if (place == null || !same(str(place, "taskId"), p.get("taskId"))) {
            throw new ApiException(1, "场地不存在");
        }
        return place;
    }

    /** 场地的预约，按日期、时段（-1 不限）、用户（null 不限）筛选 */
    private static List<JsonObject> bookings(Store store, String placeId, String date, int hour, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.table("placeBookings")) {
            if (same(str(row, "placeId"), placeId) && (date == null || date.equals(str(row, "date")))
                    && (hour < 0 || hour == num(row, "hour")) && (userId == null || userId.equals(str(row, "userId")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static boolean overdue(JsonObject booking) {
        java.time.LocalDateTime end = java.time.LocalDate.parse(str(booking, "date"), java.time.format.DateTimeFormatter.BASIC_ISO_DATE)
                .atStartOfDay().plusHours(num(booking, "hour") + 1);
        return end.isBefore(java.time.LocalDateTime.now());
    }

    /** 审核通过的成员在进行中的签到里签到一次 */
    private static void signIn(Store store, JsonObject rollcall, String userId) throws ApiException {
        if (num(rollcall, "isFinish") == 1) {
            throw new ApiException(1, "签到已结束");
        }
        JsonObject member = signUp(store, str(rollcall, "taskId"), userId);
        if (member == null || num(member, "auditState") != 3) {
            throw new ApiException(1, "您不是该活动的成员，不能签到");
        }
        for (JsonObject row : store.table("userRollcalls")) {
            if (same(str(row, "rollcallId"), str(rollcall, "rollcallId")) && userId.equals(str(row, "userId"))) {
                throw new ApiException(1, "您已签到");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("rollcallId", str(rollcall, "rollcallId"));
        row.addProperty("userId", userId);
        row.addProperty("createTime", now());
        store.table("userRollcalls").add(row);
    }

    private static JsonObject rollcallHistory(Store store, List<JsonObject> tasks, String userId) {
        JsonObject groups = new JsonObject();
        for (JsonObject task : tasks) {
            for (JsonElement e : store.select("rollcalls", "taskId", str(task, "taskId"))) {
                JsonObject rollcall = e.getAsJsonObject();
                String day = str(rollcall, "startTime").substring(0, 10);
                if (!groups.has(day)) {
                    groups.add(day, new JsonArray());
                }
                boolean signed = false;
                for (JsonObject row : store.table("userRollcalls")) {
                    signed |= same(str(row, "rollcallId"), str(rollcall, "rollcallId")) && same(str(row, "userId"), userId);
                }
                JsonObject item = new JsonObject();
                item.addProperty("taskName", str(task, "taskName"));
                item.addProperty("startTime", str(rollcall, "startTime"));
                item.addProperty("endTime", str(rollcall, "endTime"));
                item.addProperty("isRollcall", signed ? 1 : 0);
                groups.getAsJsonArray(day).add(item);
            }
        }
        return groups;
    }

    /** 两点间的地面距离（米） */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonObject team(Store store, String teamId) throws ApiException {
        return store.get("activityTeams", "teamId", teamId, "队伍不存在");
    }

    /** 队伍中审核通过的人数 */
    private static int passNum(Store store, String teamId) {
        int count = 0;
        for (JsonElement e : store.select("teamMembers", "teamId", teamId)) {
            count += num(e.getAsJsonObject(), "teamAuditState") == 2 ? 1 : 0;
        }
        return count;
    }

    private static JsonObject teamRow(Store store, JsonObject team) {
        JsonObject row = team.deepCopy();
        row.addProperty("passNum", passNum(store, str(team, "teamId")));
        return row;
    }

    /** 入队前：未满员，且本任务中没有个人报名、没有加入（或申请）别的队伍 */
    private static void joinCheck(Store store, JsonObject team, String userId) throws ApiException {
        if (signUp(store, str(team, "taskId"), userId) != null) {
            throw new ApiException(1, "您已报名该活动");
        }
        for (JsonObject member : store.table("teamMembers")) {
            if (same(str(member, "taskId"), str(team, "taskId")) && same(str(member, "userId"), userId)
                    && num(member, "teamAuditState") != 3) {
                throw new ApiException(1, "您已加入该活动的队伍");
            }
        }
        if (num(team, "maxNum") > 0 && passNum(store, str(team, "teamId")) >= num(team, "maxNum")) {
            throw new ApiException(1, "该队伍人数已满");
        }
    }

    /** 组队报名者（无个人报名时）的队伍与报名状态：队伍组队中 -3、待审核 1、审核不通过 2、通过 3；有未被拒绝的入队时答它，否则答被拒绝的那次 */
    private static void teamFields(Store store, String taskId, String userId, JsonObject data) {
        JsonObject member = null;
        JsonObject team = null;
        for (JsonElement e : store.select("teamMembers", "taskId", taskId)) {
            JsonObject one = e.getAsJsonObject();
            JsonObject itsTeam = store.find("activityTeams", "teamId", str(one, "teamId"));
            if (same(str(one, "userId"), userId) && itsTeam != null && (member == null || num(one, "teamAuditState") != 3)) {
                member = one;
                team = itsTeam;
            }
        }
        if (member != null) {
            JsonObject role = store.find("activityRoles", "roleId", str(team, "roleId"));
            int[] signupStates = {0, -3, 1, 3, 2};
            data.addProperty("isTeam", TRUE);
            data.addProperty("teamId", str(team, "teamId"));
            data.addProperty("teamName", str(team, "name"));
            data.addProperty("teamImageUrl", str(team, "imageUrl"));
            data.addProperty("userTeamRoleType", num(member, "userTeamRoleType"));
            data.addProperty("teamAuditState", num(member, "teamAuditState"));
            data.addProperty("signupState", signupStates[num(team, "state")]);
            data.addProperty("roleId", str(team, "roleId"));
            data.addProperty("isNeedReason", num(role, "isNeedReason"));
            data.addProperty("isSubmitWork", num(role, "isSubmitWork"));
        }
    }

    /** teamAuditState：1 待审核 2 审核通过 3 审核未通过；userTeamRoleType：1 创建者 2 队长 3 队员 */
    private static void addTeamMember(Store store, JsonObject team, JsonObject user, int roleType, int auditState) {
        JsonObject row = new JsonObject();
        row.addProperty("teamId", str(team, "teamId"));
        row.addProperty("taskId", str(team, "taskId"));
        row.addProperty("userId", str(user, "userId"));
        row.addProperty("realName", str(user, "realName"));
        row.addProperty("name", str(user, "realName"));
        row.addProperty("studentNo", str(user, "studentNo"));
        row.addProperty("gender", num(user, "gender"));
        row.addProperty("imageUrl", str(user, "imageUrl"));
        row.addProperty("userTeamRoleType", roleType);
        row.addProperty("teamAuditState", auditState);
        row.addProperty("applyTime", now());
        store.insert("teamMembers", "extraActivityUserId", row);
    }

    private static JsonObject invitation(Store store, Map<String, String> p) throws ApiException {
        JsonObject invitation = store.find("teamInvitations", "activityTeamInvitationId", p.get("activityTeamInvitationId"));
        if (invitation == null || !same(str(invitation, "inviteeId"), p.get("inviteeId"))) {
            throw new ApiException(1, "邀请不存在");
        }
        if (num(invitation, "state") != 1) {
            throw new ApiException(1, "该邀请已处理");
        }
        return invitation;
    }

    /** 操作者须是队伍的创建者或队长 */
    private static void teamManager(Store store, JsonObject team, String userId) throws ApiException {
        for (JsonElement e : store.select("teamMembers", "teamId", str(team, "teamId"))) {
            JsonObject member = e.getAsJsonObject();
            if (same(str(member, "userId"), userId) && num(member, "teamAuditState") == 2 && num(member, "userTeamRoleType") != 3) {
                return;
            }
        }
        throw new ApiException(1, "只有队长可以操作");
    }

    private static JsonObject reason(JsonObject team) {
        JsonObject data = new JsonObject();
        data.addProperty("signUpReason", str(team, "signUpReason"));
        return data;
    }

    private static JsonObject lastInvitation(Store store, String teamId, String userId) {
        JsonObject last = null;
        for (JsonObject invitation : store.table("teamInvitations")) {
            if (teamId.equals(str(invitation, "teamId")) && userId.equals(str(invitation, "inviteeId"))) {
                last = invitation;
            }
        }
        return last;
    }

    /** 以团队报名的身份（signUpType 2），且当前用户在本任务中尚未报名、入队 */
    private static JsonObject teamRole(Store store, Map<String, String> p) throws ApiException {
        JsonObject role = null;
        for (JsonElement e : store.select("activityRoles", "taskId", p.get("taskId"))) {
            if (same(str(e.getAsJsonObject(), "roleId"), p.get("roleId"))) {
                role = e.getAsJsonObject();
            }
        }
        if (role == null || num(role, "signUpType") != 2) {
            throw new ApiException(1, "该身份不能以团队报名");
        }
        JsonObject probe = new JsonObject();
        probe.addProperty("taskId", p.get("taskId"));
        probe.addProperty("teamId", "");
        joinCheck(store, probe, p.get("userId"));
        return role;
    }

    /** 作品：名称、说明、领域（codeX/name）、附件（attachmentId 随作品编号，修改作品时已上传的附件不再上传） */
    private static JsonObject work(Store store, JsonObject commit, String teamId) {
        JsonObject work = new JsonObject();
        work.addProperty("extraActivityWorkId", "W" + teamId);
        work.addProperty("teamId", teamId);
        work.addProperty("name", str(commit, "name"));
        work.addProperty("description", str(commit, "description"));
        JsonArray labels = new JsonArray();
        JsonArray workLabels = new JsonArray();
        if (commit.has("workLabelCodes")) {
            for (JsonElement code : commit.getAsJsonArray("workLabelCodes")) {
                JsonObject label = store.find("workLabels", "code", code.getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("codeX", code.getAsString());
                row.addProperty("name", str(label, "name"));
                labels.add(row);
                JsonObject vo = new JsonObject();
                vo.addProperty("name", str(label, "name"));
                workLabels.add(vo);
            }
        }
        work.add("labels", labels);
        work.add("workLabels", workLabels);
        JsonArray attachments = new JsonArray();
        if (commit.has("activityWorkAttachmentJsonList")) {
            for (JsonElement e : commit.getAsJsonArray("activityWorkAttachmentJsonList")) {
                JsonObject attachment = e.getAsJsonObject().deepCopy();
                attachment.addProperty("attachmentUrl", str(attachment, "attachmentPath"));
                attachment.addProperty("attachmentId", "W" + teamId + "-" + attachments.size());
                attachments.add(attachment);
            }
        }
        work.add("workAttachmentList", attachments);
        return work;
    }

    private static JsonObject teamWork(Store store, String workId) throws ApiException {
        for (JsonObject team : store.table("activityTeams")) {
            if (team.has("work") && str(team.getAsJsonObject("work"), "extraActivityWorkId").equals(workId)) {
                return team.getAsJsonObject("work");
            }
        }
        throw new ApiException(1, "作品不存在");
    }

    /** 参数里的 JSON 数组，未给时为空 */
    private static JsonArray array(String json) {
        return empty(json) ? new JsonArray() : new com.google.gson.JsonParser().parse(json).getAsJsonArray();
    }

    private static Object signUpResult(Map<String, String> p, int code, String message) throws ApiException {
        if (!p.containsKey("workLabelJson")) {
            return code;
        }
        if (code != 0) {
            throw new ApiException(1, message);
        }
        return new JsonObject();
    }

    /** 审核中和已通过的报名人数 */
    private static int passCount(Store store, String taskId) {
        int count = 0;
        for (JsonElement e : store.select("activityMembers", "taskId", taskId)) {
            if (num(e.getAsJsonObject(), "auditState") != 2) {
                count++;
            }
        }
        return count;
    }

    /** 已报名的人数与队伍数：审核通过的个人（auditState 3）与队伍（state 3），即已报名成员、已报名团队两个列表的行数 */
    private static void passCounts(Store store, String taskId, JsonObject data) {
        int teams = 0;
        for (JsonElement e : store.select("activityTeams", "taskId", taskId)) {
            if (num(e.getAsJsonObject(), "state") == 3) {
                teams++;
            }
        }
        int members = OrganizerActivityRouters.memberCount(store, taskId);
        data.addProperty("memberNum", members);
        data.addProperty("personalPassNumTotal", members);
        data.addProperty("teamPassNumTotal", teams);
    }

    private static boolean inApplyTime(JsonObject task) {
        String now = now();
        return now.compareTo(str(task, "applyStartTime")) >= 0 && now.compareTo(str(task, "applyEndTime")) <= 0;
    }

    /** 列表项：活动的摘要字段（封面为文件地址）与报名人数 */
    static JsonObject taskItem(WisdomServer server, JsonObject task) {
        JsonObject row = OrganizerActivityRouters.withFileUrls(server, task);
        JsonObject item = new JsonObject();
        for (String field : new String[] {"activityId", "taskId", "taskName", "startTime", "endTime", "placeStartTime",
                "placeEndTime", "imageUrl", "isInterDay", "organizer", "organizeMode", "maxMemberNum",
                "signUpTypeFlag", "isPersonalRestriction", "personalMaxNumTotal", "isTeamRestriction",
                "teamMaxNumTotal"}) {
            if (row.has(field)) {
                item.add(field, row.get(field));
            }
        }
        passCounts(server.store, str(task, "taskId"), item);
        item.add("interestVOResultList", interests(task));
        return item;
    }

    private static JsonArray interestTasks(WisdomServer server, Map<String, String> p) {
        Store store = server.store;
        String chosen = "," + chosenInterests(store, p.get("userId")) + ",";
        JsonArray tasks = new JsonArray();
        for (JsonObject task : store.table("activityTasks")) {
            if (!inCategory(task, p.get("categoryCode")) || tasks.size() >= limit(p)) {
                continue;
            }
            boolean match = false;
            if (!task.has("interestIds")) {
                continue;
            }
            for (JsonElement tag : task.getAsJsonArray("interestIds")) {
                match |= chosen.contains("," + tag.getAsString() + ",");
            }
            if (match) {
                tasks.add(taskItem(server, task));
            }
        }
        return tasks;
    }

    private static JsonObject channelWithTasks(WisdomServer server, JsonObject channel, String categoryCode, int limit) {
        JsonObject row = channel.deepCopy();
        JsonArray tasks = new JsonArray();
        for (JsonObject task : server.store.table("activityTasks")) {
            if (same(str(channel, "activityChannelCode"), str(task, "activityChannelCode"))
                    && inCategory(task, categoryCode) && tasks.size() < limit) {
                tasks.add(taskItem(server, task));
            }
        }
        row.add("channelTaskList", tasks);
        return row;
    }

    private static boolean inCategory(JsonObject task, String categoryCode) {
        return empty(categoryCode) || "0".equals(categoryCode) || categoryCode.equals(str(task, "activityCategoryCode"));
    }

    private static String chosenInterests(Store store, String userId) {
        JsonObject row = store.find("userInterests", "userId", userId);
        return row == null ? "" : str(row, "interestIds");
    }

    private static int limit(Map<String, String> p) {
        return empty(p.get("limit")) ? Integer.MAX_VALUE : Integer.parseInt(p.get("limit"));
    }

    /** 分页：pageNo 从 1 起，pageSize 缺省 10 */
    static JsonObject page(JsonArray rows, Map<String, String> p) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        return Routers.page(list, p);
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    private static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    /** 活动的兴趣标签 */
    private static JsonElement interests(JsonObject task) {
        return task.has("interestVOResultList") ? task.get("interestVOResultList") : new JsonArray();
    }

    private static boolean bool(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }
}
