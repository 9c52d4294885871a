// Server replacement: the routers of second classroom, organiser and teacher.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wisdomserver.WisdomServer.ApiException;

import static wisdomserver.Routers.nested;
import static wisdomserver.Routers.now;
import static wisdomserver.Routers.num;
import static wisdomserver.Routers.page;
import static wisdomserver.Routers.str;

final class OrganizerActivityRouters {

    private OrganizerActivityRouters() {
    }

    /** 活动状态（任务与主活动）：0 未开始，1 进行中，2 完结审核中，3 完结审核未通过，4 已完结 */
    private static final int ENDING_PENDING_AUDIT = 2;
    private static final int FINISHED = 4;
    /** 报名审核状态：1 审核中，2 审核未通过，3 审核通过 */
    private static final int PENDING_AUDIT = 1;
    private static final int AUDIT_FAILED = 2;
    private static final int AUDITED = 3;

    static void register(WisdomServer server) {
        Store store = server.store;

        // ---------- 活动列表、筛选、搜索 ----------

        // 筛选条件：活动分类与组织机构
        server.route("wisdom.extra.activity.conditionList", p -> {
            JsonObject data = new JsonObject();
            data.add("activityCategoryResultList", store.select("activityCategories", null, null));
            data.add("activityOrganizeModeResultList", store.select("activityOrganizeModes", null, null));
            data.add("organizationResultList", store.select("organizations", null, null));
            return data;
        });

        // 活动分页列表：按名称、组织机构、分类筛选；organizer 标出当前用户是否为组织者
        server.route("wisdom.extra.activity.taskList", p -> {
            String userId = required(p, "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject task : store.table("activityTasks")) {
                if (!empty(p.get("activityName")) && !str(task, "taskName").contains(p.get("activityName"))) {
                    continue;
                }
                if (!empty(p.get("orgCode")) && !p.get("orgCode").equals(str(task, "orgCode"))) {
                    continue;
                }
                if (!empty(p.get("activityCategoryCode")) && !p.get("activityCategoryCode").equals(str(task, "activityCategoryCode"))) {
                    continue;
                }
                JsonObject row = listRow(server, task);
                row.addProperty("organizer", isOrganizer(task, userId) ? 1 : 2);
                // ActiveListExtraTaskResultEntity names the tags InterestVOResultList
                row.add("InterestVOResultList", row.remove("interestVOResultList"));
                rows.add(row);
            }
            JsonObject page = page(rows, p);
            JsonArray pageRows = page.remove("paginateData").getAsJsonArray();
            if (pageRows.size() == 0) {
                page.add("paginateData", null);
            } else {
                JsonObject paginate = new JsonObject();
                paginate.add("extraActivityTaskResult", pageRows);
                page.add("paginateData", paginate);
            }
            return page;
        });

        // 单个任务的状态与报名人数（详情页返回后刷新一行）
        server.route("wisdom.extra.activity.taskSingle", p -> {
            JsonObject task = task(store, p);
            JsonObject data = new JsonObject();
            data.addProperty("finishAuditState", num(task, "taskState"));
            data.addProperty("studentNum", memberCount(store, str(task, "taskId")));
            return data;
        });

        // ---------- 组织者的活动管理页与活动介绍 ----------

        server.route("wisdom.extra.activity.taskInfo", p -> {
            JsonObject task = task(store, p);
            JsonObject data = withFileUrls(server, task);
            data.addProperty("finishAuditStateTask", num(task, "taskState"));
            data.addProperty("isTaskFinish", num(task, "taskState") == FINISHED ? 1 : 2);
            data.addProperty("memberNum", memberCount(store, str(task, "taskId")));
            return data;
        });

        server.route("wisdom.extra.activity.taskDetails", p -> {
            JsonObject task = task(store, p);
            JsonObject data = withFileUrls(server, task);
            data.addProperty("memberNum", memberCount(store, str(task, "taskId")));
            // 组织形式取自组织形式表，角色与角色学分取自角色表，奖项取自证书等级表
            JsonObject mode = store.find("activityOrganizeModes", "activityOrganizeModeId", String.valueOf(num(task, "organizeMode")));
            data.addProperty("organizeModeName", mode == null ? "" : str(mode, "activityOrganizeModeName"));
            JsonArray roles = new JsonArray();
            List<String> scores = new ArrayList<>();
            for (JsonElement e : store.select("activityRoles", "taskId", str(task, "taskId"))) {
                JsonObject role = e.getAsJsonObject();
                JsonObject member = new JsonObject();
                member.addProperty("roleTypeName", str(role, "roleLabel"));
                member.addProperty("maxRoleMemberNum", num(role, "maxNum"));
                member.addProperty("applyStartTime", str(task, "applyStartTime"));
                member.addProperty("applyEndTime", str(task, "applyEndTime"));
                for (String field : new String[] {"signUpType", "isSubmitWork", "isNeedReason", "memberRestrictionType", "maleMaxNum", "femaleMaxNum"}) {
                    member.addProperty(field, num(role, field));
                }
                roles.add(member);
                if (role.has("score")) {
                    scores.add(str(role, "roleLabel") + role.get("score").getAsDouble() + "分");
                }
            }
            data.add("memberList", roles);
            data.addProperty("activityRoleScoreRuleDesc", String.join("，", scores));
            data.add("certificateList", store.select("certificateLevels", "activityId", str(task, "activityId")));
            return data;
        });

        // wisdom.extra.activity.taskInfoCombination: one router for all screens, in StudentActivityRouters

        // 主活动完结申请
        server.route("wisdom.extra.activity.finish", p -> {
            String activityId = required(p, "activityId");
            List<JsonObject> tasks = activityTasks(store, activityId);
            for (JsonObject task : tasks) {
                int state = num(task, "finishAuditStateActivity");
                if (state == ENDING_PENDING_AUDIT || state == FINISHED) {
                    throw new ApiException(1, "该活动已申请完结");
                }
                if (!isOrganizer(task, p.get("userId"))) {
                    throw new ApiException(1, "只有活动组织者可以申请完结");
                }
            }
            for (JsonObject task : tasks) {
                task.addProperty("finishAuditStateActivity", ENDING_PENDING_AUDIT);
                task.addProperty("isAppliedActivityFinish", 1);
            }
            fileApplication(store, "activity", activityId, str(tasks.get(0), "orgCode"), 0);
            return null;
        });

        // ---------- 成员管理与个人报名审核 ----------

        // 已审核通过的成员，按姓名或学号搜索
        server.route("wisdom.extra.activity.userList", p -> {
            String taskId = required(p, "taskId");
            return page(members(store, taskId, AUDITED, p.get("searchValue")), p);
        });

        // 待审核的报名
        server.route("wisdom.extra.activity.auditUserList", p -> {
            String taskId = required(p, "taskId");
            return page(members(store, taskId, PENDING_AUDIT, null), p);
        });

        server.route("wisdom.extra.activity.roleList", p -> store.select("activityRoles", "taskId", required(p, "taskId")));

        server.route("wisdom.extra.activity.defaultMessageList", p -> store.select("defaultMessages", "type", p.get("type")));

        server.route("wisdom.extra.activity.updateUserRole", p -> {
            JsonObject member = existingMember(store, p.get("taskId"), p.get("userId"));
            JsonObject role = role(store, p.get("taskId"), p.get("roleId"));
            setRole(member, role);
            return null;
        });

        server.route("wisdom.extra.activity.removeAuditedUser", p -> {
            JsonObject member = existingMember(store, p.get("taskId"), p.get("userId"));
            store.table("activityMembers").remove(member);
            return null;
        });

        // 设为组织者
        server.route("wisdom.extra.extraactivitysignup.orgnigerRoleUpdate", p -> {
            JsonObject member = existingMember(store, p.get("taskId"), p.get("orgnigerId"));
            JsonObject task = task(store, p);
            JsonArray organizers = task.getAsJsonArray("organizerIds");
            if (organizers.contains(member.get("userId"))) {
                throw new ApiException(1, "该成员已是组织者");
            }
            organizers.add(member.get("userId"));
            JsonObject orgMember = new JsonObject();
            orgMember.addProperty("name", str(member, "realName"));
            orgMember.addProperty("mobile", str(member, "mobile"));
            task.getAsJsonArray("orgMemberList").add(orgMember);
            return null;
        });

        // 审核一个报名：通过时按所给角色入队，不通过须填写理由
        server.route("wisdom.extra.activity.updateAuditUser", p -> {
            JsonObject member = existingMember(store, p.get("taskId"), p.get("userId"));
            audit(store, member, p);
            return null;
        });

        // 批量审核，回复审核的人数
        server.route("wisdom.extra.activity.batchUpdateAuditUser", p -> {
            JsonArray users = new JsonParser().parse(required(p, "auditUserJson")).getAsJsonArray();
            if (users.size() == 0) {
                throw new ApiException(1, "您还没有选择要审核的人！");
            }
            List<JsonObject> members = new ArrayList<>();
            for (JsonElement user : users) {
                members.add(existingMember(store, p.get("taskId"), str(user.getAsJsonObject(), "userId")));
            }
            for (int i = 0; i < members.size(); i++) {
                Map<String, String> one = new LinkedHashMap<>(p);
                one.put("roleId", str(users.get(i).getAsJsonObject(), "roleId"));
                audit(store, members.get(i), one);
            }
            return members.size();
        });

        // 报名人的详情
        server.route("wisdom.extra.activity.userInfo", p -> {
            JsonObject member = existingMember(store, p.get("taskId"), p.get("userId"));
            JsonObject data = member.deepCopy();
            data.addProperty("roleName", str(member, "roleTypeLabel"));
            return data;
        });

        // ---------- 签到 ----------

        // 签到记录，按开始日期分组
        server.route("wisdom.extra.activity.rollcallList", p -> {
            String taskId = required(p, "taskId");
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            List<JsonObject> rollcalls = store.table("rollcalls");
            for (int i = rollcalls.size() - 1; i >= 0; i--) {
                JsonObject rollcall = rollcalls.get(i);
                if (taskId.equals(str(rollcall, "taskId"))) {
                    groups.computeIfAbsent(str(rollcall, "startTime").substring(0, 10), k -> new JsonArray())
                            .add(rollcallRow(store, rollcall));
                }
            }
            return groups;
        });

        // 当前是否有进行中的签到：isFinish 1 没有，2 有（并给出其 rollcallId）
        server.route("wisdom.extra.activity.rollcallState", p -> {
            JsonObject open = openRollcall(store, required(p, "taskId"));
            JsonObject data = new JsonObject();
            data.addProperty("isFinish", open == null ? 1 : 2);
            data.addProperty("rollcallId", open == null ? null : str(open, "rollcallId"));
            return data;
        });

        server.route("wisdom.extra.activity.rollcallRadarLaunch", p -> {
            JsonObject rollcall = launchRollcall(store, p, 2);
            rollcall.addProperty("timer", required(p, "timer"));
            rollcall.addProperty("longitude", p.get("longitude"));
            rollcall.addProperty("latitude", p.get("latitude"));
            JsonObject data = new JsonObject();
            data.addProperty("rollcallId", str(rollcall, "rollcallId"));
            return data;
        });

        server.route("wisdom.extra.activity.rollcallScanLaunch", p -> {
            JsonObject rollcall = launchRollcall(store, p, 1);
            String pathUrl = server.root() + "sfs/rollcall-" + str(rollcall, "rollcallId") + ".png";
            rollcall.addProperty("imageUrl", pathUrl);
            JsonObject data = new JsonObject();
            data.addProperty("rollcallId", str(rollcall, "rollcallId"));
            data.addProperty("pathUrl", pathUrl);
            return data;
        });

        server.route("wisdom.extra.activity.rollcallFinish", p -> {
            JsonObject rollcall = rollcall(store, p);
            if (num(rollcall, "isFinish") == 1) {
                throw new ApiException(1, "签到已结束");
            }
            rollcall.addProperty("isFinish", 1);
            rollcall.addProperty("endTime", now());
            return null;
        });

        server.route("wisdom.extra.activity.rollcallNum", p -> {
            JsonObject data = new JsonObject();
            data.addProperty("rollcallNum", store.select("userRollcalls", "rollcallId", str(rollcall(store, p), "rollcallId")).size());
            return data;
        });

        // 已签到的人，从 idx 之后起（页面每 3 秒取一次新签到的人）
        server.route("wisdom.extra.activity.userRollcallList", p -> {
            JsonObject rollcall = rollcall(store, p);
            JsonArray signed = store.select("userRollcalls", "rollcallId", str(rollcall, "rollcallId"));
            int idx = empty(p.get("idx")) ? 0 : Integer.parseInt(p.get("idx"));
            JsonArray users = new JsonArray();
            for (int i = Math.max(idx, 0); i < signed.size(); i++) {
                JsonObject member = member(store, str(rollcall, "taskId"), str(signed.get(i).getAsJsonObject(), "userId"));
                if (member != null) {
                    users.add(member);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("idx", signed.size());
            data.add("userRollcallList", users);
            return data;
        });

        // 已结束签到的全部成员与各自是否签到（1 已签，2 未签）
        server.route("wisdom.extra.activity.rollcallFinishUserList", p -> {
            JsonObject rollcall = rollcall(store, p);
            JsonArray users = new JsonArray();
            for (JsonObject member : members(store, str(rollcall, "taskId"), AUDITED, null)) {
                JsonObject row = member.deepCopy();
                row.addProperty("isRollcall", signed(store, str(rollcall, "rollcallId"), str(member, "userId")) ? 1 : 2);
                users.add(row);
            }
            return users;
        });

        // 组织者手动设为已签到
        server.route("wisdom.extra.activity.setUserRollcall", p -> {
            JsonObject rollcall = rollcall(store, p);
            existingMember(store, str(rollcall, "taskId"), p.get("userId"));
            if (signed(store, str(rollcall, "rollcallId"), p.get("userId"))) {
                throw new ApiException(1, "该成员已签到");
            }
            JsonObject row = new JsonObject();
            row.addProperty("rollcallId", str(rollcall, "rollcallId"));
            row.addProperty("userId", p.get("userId"));
            row.addProperty("createTime", now());
            store.table("userRollcalls").add(row);
            return null;
        });

        // ---------- 公告 ----------

        server.route("wisdom.extra.activity.announcementList", p -> {
            String taskId = required(p, "taskId");
            JsonArray rows = new JsonArray();
            List<JsonObject> all = store.table("announcements");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (taskId.equals(str(all.get(i), "taskId"))) {
                    rows.add(all.get(i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("paginateData", rows);
            return data;
        });

        server.route("wisdom.extra.activity.announcementSave", p -> {
            String title = required(p, "title").trim();
            String content = required(p, "content").trim();
            if (title.isEmpty() || content.isEmpty()) {
                throw new ApiException(1, "公告标题和内容不能为空");
            }
            if (content.length() > 200) {
                throw new ApiException(1, "公告内容不能超过200字");
            }
            JsonObject task = task(store, p);
            JsonObject user = store.find("users", "userId", required(p, "userId"));
            JsonObject row = new JsonObject();
            row.addProperty("taskId", str(task, "taskId"));
            row.addProperty("activityId", str(task, "activityId"));
            row.addProperty("title", title);
            row.addProperty("content", content);
            row.addProperty("createUser", str(user, "realName"));
            row.addProperty("createTime", now());
            JsonArray images = new JsonArray();
            if (!empty(p.get("imagePath"))) {
                for (String path : p.get("imagePath").split(",")) {
                    images.add(path.startsWith("http") ? path : server.root() + "sfs/" + path);
                }
            }
            row.add("imageList", images);
            store.insert("announcements", "id", row);
            return null;
        });

        server.route("wisdom.extra.activity.announcementDetail", p -> {
            return store.get("announcements", "id", required(p, "announcementId"), "公告不存在");
        });

        server.route("wisdom.extra.activity.announcementRemove", p -> {
            JsonObject row = store.find("announcements", "id", required(p, "announcementId"));
            if (row == null || !str(row, "taskId").equals(p.get("taskId"))) {
                throw new ApiException(1, "公告不存在");
            }
            store.table("announcements").remove(row);
            return null;
        });
        registerMore(server);
    }

    /** Team audit, evaluations, finish applications, scores, scene, reservations, related activities, certificates. */
    private static void registerMore(WisdomServer server) {
        Store store = server.store;

        // ---------- 团队报名审核 ----------

        // 待审核（2）与审核未通过（4）的团队，state 形如 "2_4"
        server.route("wisdom.extra.activity.team.auditList", p -> {
            String taskId = required(p, "taskId");
            List<String> states = new ArrayList<>();
            for (String state : required(p, "state").split("_")) {
                states.add(state);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject team : store.table("activityTeams")) {
                if (taskId.equals(str(team, "taskId")) && states.contains(str(team, "state"))) {
                    JsonObject row = withFileUrls(server, team);
                    row.addProperty("passNum", String.valueOf(teamUsers(store, str(team, "teamId")).size()));
                    rows.add(row);
                }
            }
            return nested(page(rows, p), "activityTeamAuditList");
        });

        server.route("wisdom.extra.activity.teamAudit", p -> {
            auditTeam(store, team(store, p.get("taskId"), p.get("teamId")), p.get("auditState"), p.get("roleId"), p.get("auditMessage"));
            return null;
        });

        // 批量审核：activityTeamAuditJson = {taskId, auditState, selectedList: [{roleId, teamId}], auditMessage}
        server.route("wisdom.extra.activity.teamAuditBatch", p -> {
            JsonObject batch = new JsonParser().parse(required(p, "activityTeamAuditJson")).getAsJsonObject();
            JsonArray selected = batch.has("selectedList") && batch.get("selectedList").isJsonArray() ? batch.getAsJsonArray("selectedList") : new JsonArray();
            if (selected.size() == 0) {
                throw new ApiException(1, "您还没有选择要审核的团队！");
            }
            List<JsonObject> teams = new ArrayList<>();
            for (JsonElement one : selected) {
                JsonObject team = team(store, str(batch, "taskId"), str(one.getAsJsonObject(), "teamId"));
                if (num(team, "state") != TEAM_SUBMITED) {
                    throw new ApiException(1, "团队" + str(team, "name") + "已审核");
                }
                teams.add(team);
            }
            for (int i = 0; i < teams.size(); i++) {
                auditTeam(store, teams.get(i), str(batch, "auditState"), str(selected.get(i).getAsJsonObject(), "roleId"), str(batch, "auditMessage"));
            }
            return null;
        });

        server.route("wisdom.extra.activity.team.detail", p -> {
            JsonObject team = store.get("activityTeams", "teamId", required(p, "teamId"), "团队不存在");
            JsonObject data = withFileUrls(server, team);
            JsonArray users = teamUsers(store, str(team, "teamId"));
            data.addProperty("passNum", users.size());
            data.add("teamUserList", users);
            data.addProperty("description", str(team, "teamDescription"));
            if (team.has("work") && team.get("work").isJsonObject()) {
                JsonObject work = team.getAsJsonObject("work");
                data.addProperty("extraActivityWorkId", str(work, "extraActivityWorkId"));
                data.addProperty("workName", str(work, "name"));
                data.addProperty("workDescription", str(work, "description"));
                JsonArray labels = new JsonArray();
                if (work.has("labels") && work.get("labels").isJsonArray()) {
                    for (JsonElement label : work.getAsJsonArray("labels")) {
                        labels.add(label.isJsonObject() ? str(label.getAsJsonObject(), "name") : label.getAsString());
                    }
                }
                data.add("workLabelNams", labels);
                data.add("workAttachmentList", work.has("workAttachmentList") ? work.get("workAttachmentList") : new JsonArray());
            }
            return data;
        });

        server.route("wisdom.extra.activity.team.userList", p -> {
            JsonObject team = store.get("activityTeams", "teamId", required(p, "teamId"), "团队不存在");
            JsonObject data = new JsonObject();
            data.add("teamUserList", teamUsers(store, str(team, "teamId")));
            return data;
        });

        // ---------- 评价汇总与未评价的人 ----------

        // 评价项（evaluateItems）与成员提交的评分（grades：taskId, userId, ruleItemId, star）
        server.route("wisdom.extra.activity.gradeSummary", p -> {
            JsonObject task = task(store, p);
            String taskId = str(task, "taskId");
            List<JsonObject> members = members(store, taskId, AUDITED, null);
            JsonArray grades = store.select("grades", "taskId", taskId);
            int finished = 0;
            for (JsonObject member : members) {
                if (hasGraded(grades, str(member, "userId"))) {
                    finished++;
                }
            }
            JsonArray items = new JsonArray();
            int starSum = 0;
            for (JsonElement e : store.select("evaluateItems", "taskId", taskId)) {
                JsonObject rule = e.getAsJsonObject();
                int[] counts = new int[6];
                int sum = 0;
                int n = 0;
                for (JsonElement g : grades) {
                    if (str(g.getAsJsonObject(), "ruleItemId").equals(str(rule, "ruleItemId"))) {
                        int star = num(g.getAsJsonObject(), "star");
                        counts[star]++;
                        sum += star;
                        n++;
                    }
                }
                starSum += sum;
                JsonObject item = new JsonObject();
                item.addProperty("ruleItemName", str(rule, "ruleItemName"));
                item.addProperty("avgStar", n == 0 ? 0 : Math.round((float) sum / n));
                for (int star = 1; star <= 5; star++) {
                    item.addProperty("star" + star + "Num", String.valueOf(counts[star]));
                }
                items.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", members.size());
            data.addProperty("finished", finished);
            data.addProperty("notFinished", members.size() - finished);
            data.addProperty("finalStar", grades.size() == 0 ? "0" : String.format("%.1f", (double) starSum / grades.size()));
            data.add("gradeRuleItemList", items);
            return data;
        });

        server.route("wisdom.extra.activity.gradeListNotFinishedUser", p -> {
            JsonObject task = task(store, p);
            JsonArray grades = store.select("grades", "taskId", str(task, "taskId"));
            JsonArray rows = new JsonArray();
            for (JsonObject member : members(store, str(task, "taskId"), AUDITED, null)) {
                if (!hasGraded(grades, str(member, "userId"))) {
                    rows.add(member);
                }
            }
            return rows;
        });

        // ---------- 完结申请与成员成绩 ----------

        // 子活动（任务）完结状态
        server.route("wisdom.extra.activity.taskRoleScoreList", p -> finishState(store, task(store, p), "task"));
        // 主活动（有子活动）完结状态：取主活动下第一个任务的角色分
        server.route("wisdom.extra.activity.roleScoreList", p -> finishState(store, activityTasks(store, required(p, "activityId")).get(0), "activity"));
        // 主活动（无子活动）完结状态
        server.route("wisdom.extra.activity.noTaskRoleScoreList", p -> finishState(store, task(store, p), "activity"));

        server.route("wisdom.extra.activity.taskfinish", p -> {
            applyFinish(store, task(store, p), "task", p);
            return null;
        });

        server.route("wisdom.extra.activity.noTaskfinish", p -> {
            JsonObject task = task(store, p);
            if (!str(task, "activityId").equals(p.get("activityId"))) {
                throw new ApiException(1, "活动不存在");
            }
            applyFinish(store, task, "activity", p);
            return null;
        });

        // 成员成绩：任务已完结时按角色给分
        server.route("wisdom.extra.activity.userScoreList", p -> {
            JsonObject task = task(store, p);
            boolean finished = num(task, "taskState") == FINISHED;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject member : members(store, str(task, "taskId"), AUDITED, p.get("searchValue"))) {
                JsonObject row = member.deepCopy();
                JsonObject role = roleOrNull(store, str(task, "taskId"), str(member, "roleId"));
                boolean scored = finished && role != null && role.has("score");
                row.addProperty("isScored", scored ? 1 : 2);
                row.addProperty("score", scored ? str(role, "score") : "");
                rows.add(row);
            }
            return page(rows, p);
        });

        // ---------- 晒现场 ----------

        server.route("wisdom.extra.activity.imageListScene", p -> {
            String taskId = task(store, p).get("taskId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> all = store.table("sceneImages");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (taskId.equals(str(all.get(i), "taskId"))) {
                    JsonObject row = withFileUrls(server, all.get(i));
                    if (!str(row, "transformedUrl").isEmpty() && !str(row, "transformedUrl").startsWith("http")) {
                        row.addProperty("transformedUrl", server.root() + "sfs/" + str(row, "transformedUrl"));
                    }
                    rows.add(row);
                }
            }
            return page(rows, p);
        });

        server.route("wisdom.extra.activity.imageSaveScene", p -> {
            JsonObject task = task(store, p);
            JsonObject row = sceneRow(task, p, 1);
            row.addProperty("imageUrl", required(p, "imagePath"));
            row.addProperty("transformed", 1);
            row.addProperty("transformedUrl", "");
            store.insert("sceneImages", "id", row);
            return null;
        });

        // 视频：不大于 40M；存下的视频可直接播放，记为已转码
        server.route("wisdom.extra.activity.videoSaveScene", p -> {
            JsonObject task = task(store, p);
            if (Long.parseLong(required(p, "size")) > 40L * 1024 * 1024) {
                throw new ApiException(1, "视频文件不能大于40M");
            }
            String path = required(p, "folder") + "/" + required(p, "fileKey") + "." + required(p, "extName");
            JsonObject row = sceneRow(task, p, 2);
            row.addProperty("imageUrl", path);
            row.addProperty("transformed", 4);
            row.addProperty("transformedUrl", path);
            store.insert("sceneImages", "id", row);
            return null;
        });

        // imageId：逗号分隔的多个 id
        server.route("wisdom.extra.activity.imageDeleteScene", p -> {
            String taskId = required(p, "taskId");
            List<JsonObject> rows = new ArrayList<>();
            for (String id : required(p, "imageId").split(",")) {
                JsonObject row = store.find("sceneImages", "id", id);
                if (row == null || !taskId.equals(str(row, "taskId"))) {
                    throw new ApiException(1, "资源不存在");
                }
                rows.add(row);
            }
            store.table("sceneImages").removeAll(rows);
            return null;
        });

        // ---------- 预约管理 ----------

        // 活动的场地（reservePlaces），开放时段的首尾与已预约人次（placeBookings）
        server.route("wisdom.extra.activity.bookingManageListPlace", p -> {
            String taskId = required(p, "taskId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("reservePlaces", "taskId", taskId)) {
                JsonObject place = e.getAsJsonObject();
                int start = 24;
                int end = 0;
                for (JsonElement hour : place.getAsJsonArray("openHours")) {
                    start = Math.min(start, hour.getAsInt());
                    end = Math.max(end, hour.getAsInt() + 1);
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", str(place, "placeId"));
                row.addProperty("placeId", str(place, "placeId"));
                row.addProperty("placeName", str(place, "placeName"));
                row.addProperty("taskId", taskId);
                row.addProperty("startDate", str(place, "startDate"));
                row.addProperty("endDate", str(place, "endDate"));
                row.addProperty("startHour", start);
                row.addProperty("endHour", end);
                row.addProperty("occupied", String.valueOf(store.select("placeBookings", "placeId", str(place, "placeId")).size()));
                rows.add(row);
            }
            return rows;
        });

        // 有预约的日期
        server.route("wisdom.extra.activity.bookingManageListSchedule", p -> {
            activityPlace(store, p);
            java.util.TreeSet<String> dates = new java.util.TreeSet<>();
            for (JsonElement e : store.select("placeBookings", "placeId", p.get("activityPlaceId"))) {
                dates.add(str(e.getAsJsonObject(), "date"));
            }
            return dates;
        });

        // 某日各时段的预约学生
        server.route("wisdom.extra.activity.bookingManageListDetail", p -> {
            activityPlace(store, p);
            String date = required(p, "date");
            Map<String, JsonObject> slots = new java.util.TreeMap<>();
            for (JsonElement e : store.select("placeBookings", "placeId", p.get("activityPlaceId"))) {
                JsonObject booking = e.getAsJsonObject();
                if (!date.equals(str(booking, "date"))) {
                    continue;
                }
                String key = String.format("%02d", num(booking, "hour"));
                JsonObject slot = slots.computeIfAbsent(key, k -> {
                    JsonObject s = new JsonObject();
                    s.addProperty("bookingStartHour", num(booking, "hour"));
                    s.addProperty("bookingEndHour", num(booking, "hour") + 1);
                    s.add("studentList", new JsonArray());
                    return s;
                });
                JsonObject user = member(store, str(booking, "taskId"), str(booking, "userId"));
                if (user == null) {
                    user = store.find("users", "userId", str(booking, "userId"));
                }
                JsonObject student = new JsonObject();
                student.addProperty("realName", str(user, "realName"));
                student.addProperty("studentNo", str(user, "studentNo"));
                student.addProperty("imageUrl", str(user, "imageUrl"));
                slot.getAsJsonArray("studentList").add(student);
                slot.addProperty("studentCount", slot.getAsJsonArray("studentList").size());
            }
            return slots.values();
        });

        // ---------- 相关活动 ----------

        // 同一主活动下的其他任务
        server.route("wisdom.extra.activity.taskSiblingList", p -> {
            JsonObject task = task(store, p);
            JsonArray rows = new JsonArray();
            for (JsonObject sibling : activityTasks(store, str(task, "activityId"))) {
                if (sibling != task) {
                    rows.add(listRow(server, sibling));
                }
            }
            return rows;
        });

        // ---------- 证书奖项 ----------

        // 各证书等级及已获奖的人
        server.route("wisdom.extra.activity.userCertificateList", p -> {
            String activityId = required(p, "activityId");
            JsonArray levels = new JsonArray();
            for (JsonElement e : store.select("certificateLevels", "activityId", activityId)) {
                JsonObject level = e.getAsJsonObject().deepCopy();
                JsonArray users = new JsonArray();
                for (JsonElement c : store.select("userCertificates", "activityId", activityId)) {
                    if (str(c.getAsJsonObject(), "certificateLevelCode").equals(str(level, "certificateLevelCode"))) {
                        users.add(certificateUser(store, activityId, str(c.getAsJsonObject(), "userId")));
                    }
                }
                level.add("userList", users);
                levels.add(level);
            }
            return levels;
        });

        // 可选的成员：活动各任务审核通过的成员，去掉 userIds（逗号分隔）中已选的人
        server.route("wisdom.extra.activity.userCertificateUserList", p -> {
            String activityId = required(p, "activityId");
            List<String> excluded = empty(p.get("userIds")) ? new ArrayList<>() : java.util.Arrays.asList(p.get("userIds").split(","));
            List<JsonObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject task : activityTasks(store, activityId)) {
                for (JsonObject member : members(store, str(task, "taskId"), AUDITED, p.get("searchValue"))) {
                    String userId = str(member, "userId");
                    if (!excluded.contains(userId) && !seen.contains(userId)) {
                        seen.add(userId);
                        rows.add(certificateUser(store, activityId, userId));
                    }
                }
            }
            return page(rows, p);
        });

        // 保存获奖名单：certificaUserData = [{certificateLevelCode, userList: [{userId}] 或 null}]，所给等级的名单整体替换
        server.route("wisdom.extra.activity.userCertificateBatchSave", p -> {
            String activityId = required(p, "activityId");
            List<JsonObject> tasks = activityTasks(store, activityId);
            if (!isOrganizer(tasks.get(0), p.get("userId"))) {
                throw new ApiException(1, "只有活动组织者可以设置奖项");
            }
            JsonArray data = new JsonParser().parse(required(p, "certificaUserData")).getAsJsonArray();
            List<JsonObject> rows = new ArrayList<>();
            List<String> levels = new ArrayList<>();
            List<String> users = new ArrayList<>();
            for (JsonElement e : data) {
                JsonObject item = e.getAsJsonObject();
                String code = str(item, "certificateLevelCode");
                JsonObject level = null;
                for (JsonElement l : store.select("certificateLevels", "activityId", activityId)) {
                    if (str(l.getAsJsonObject(), "certificateLevelCode").equals(code)) {
                        level = l.getAsJsonObject();
                    }
                }
                if (level == null) {
                    throw new ApiException(1, "奖项不存在");
                }
                levels.add(code);
                JsonArray list = item.has("userList") && item.get("userList").isJsonArray() ? item.getAsJsonArray("userList") : new JsonArray();
                if (list.size() > num(level, "studentNum")) {
                    throw new ApiException(1, str(level, "certificateLevelName") + "最多" + num(level, "studentNum") + "人");
                }
                for (JsonElement u : list) {
                    String userId = str(u.getAsJsonObject(), "userId");
                    if (users.contains(userId)) {
                        throw new ApiException(1, "同一成员不能获得多个奖项");
                    }
                    if (!isActivityMember(store, tasks, userId)) {
                        throw new ApiException(1, "该成员不存在");
                    }
                    users.add(userId);
                    JsonObject row = new JsonObject();
                    row.addProperty("activityId", activityId);
                    row.addProperty("certificateLevelCode", code);
                    row.addProperty("userId", userId);
                    rows.add(row);
                }
            }
            List<JsonObject> all = store.table("userCertificates");
            all.removeIf(row -> activityId.equals(str(row, "activityId"))
                    && (levels.contains(str(row, "certificateLevelCode")) || users.contains(str(row, "userId"))));
            all.addAll(rows);
            for (JsonObject task : tasks) {
                task.addProperty("isAppliedPrize", 1);
            }
            return null;
        });

        registerTutors(server);
    }

    /** 指导邀请状态：1 未邀请，2 邀请中，3 达成，4 教师拒绝 */
    private static final int NOT_INVITED = 1;
    private static final int INVITING = 2;

    private static void registerTutors(WisdomServer server) {
        Store store = server.store;

        // ---------- 指导教师邀请 ----------

        // 我邀请的（inviteState 2_3_4）与可邀请的（1：未被本活动邀请的教师），分页
        server.route("wisdom.extra.activity.tutorteacherinvitation.list", p -> {
            String activityId = required(p, "activityId");
            List<String> states = java.util.Arrays.asList(required(p, "inviteState").split("_"));
            String name = p.get("userName");
            List<JsonObject> rows = new ArrayList<>();
            if (states.contains(String.valueOf(NOT_INVITED))) {
                for (JsonObject user : store.table("users")) {
                    if (num(user, "roleTypes") != 2 || str(user, "userId").equals(p.get("userId"))) {
                        continue;
                    }
                    JsonObject invitation = invitation(store, activityId, str(user, "userId"));
                    if (invitation != null && num(invitation, "inviteState") != NOT_INVITED) {
                        continue;
                    }
                    JsonObject row = tutorRow(user, invitation);
                    row.addProperty("inviteState", NOT_INVITED);
                    rows.add(row);
                }
            } else {
                for (JsonObject invitation : store.table("tutorInvitations")) {
                    if (activityId.equals(str(invitation, "activityId")) && states.contains(str(invitation, "inviteState"))) {
                        rows.add(tutorRow(store.find("users", "userId", str(invitation, "tutorTeacherId")), invitation));
                    }
                }
            }
            if (!empty(name)) {
                rows.removeIf(row -> !str(row, "realName").contains(name));
            }
            return nested(page(rows, p), "activityTutorteacherinvitationResultList");
        });

        // 组织者邀请教师指导：邀请进入“邀请中”
        server.route("wisdom.extra.activity.tutorteacherinvitation.inviteTeacher", p -> {
            String activityId = required(p, "activityId");
            String teacherId = required(p, "tutorTeacherId");
            JsonObject teacher = store.find("users", "userId", teacherId);
            if (teacher == null || num(teacher, "roleTypes") != 2) {
                throw new ApiException(1, "该教师不存在");
            }
            JsonObject invitation = invitation(store, activityId, teacherId);
            if (invitation != null && num(invitation, "inviteState") != NOT_INVITED) {
                throw new ApiException(1, "已邀请过该教师");
            }
            if (invitation == null) {
                invitation = new JsonObject();
                invitation.addProperty("activityId", activityId);
                invitation.addProperty("tutorTeacherId", teacherId);
                store.insert("tutorInvitations", "inviteId", invitation);
            }
            invitation.addProperty("taskId", p.get("taskId"));
            invitation.addProperty("inviterId", p.get("userId"));
            invitation.addProperty("inviteState", INVITING);
            invitation.addProperty("createTime", now());
            return null;
        });

        // ---------- 教师：活动详情（感兴趣、应答邀请）与我的项目 ----------

        // 教师对活动感兴趣（关注）
        server.route("wisdom.extra.activity.tutorteacherinvitation.save", p -> {
            JsonObject task = task(store, p);
            String teacherId = required(p, "userId");
            if (interest(store, str(task, "taskId"), teacherId) != null) {
                throw new ApiException(1, "您已关注该活动");
            }
            JsonObject row = new JsonObject();
            row.addProperty("taskId", str(task, "taskId"));
            row.addProperty("activityId", str(task, "activityId"));
            row.addProperty("teacherId", teacherId);
            row.addProperty("createTime", now());
            store.insert("tutorInterests", "interestId", row);
            return null;
        });

        // 教师接受（3）或拒绝（4）指导邀请
        server.route("wisdom.extra.activity.tutorteacherinvitation.updateInviteState", p -> {
            JsonObject invitation = store.find("tutorInvitations", "inviteId", required(p, "inviteId"));
            if (invitation == null || !str(invitation, "tutorTeacherId").equals(p.get("userId"))) {
                throw new ApiException(1, "邀请不存在");
            }
            if (num(invitation, "inviteState") != INVITING) {
                throw new ApiException(1, "该邀请已处理");
            }
            int state = Integer.parseInt(required(p, "inviteState"));
            if (state != 3 && state != 4) {
                throw new ApiException(1, "邀请状态不正确");
            }
            invitation.addProperty("inviteState", state);
            return null;
        });

        // 我指导的：已接受邀请的活动
        server.route("wisdom.extra.activity.task.listTeacherTutor", p -> {
            String teacherId = required(p, "teacherId");
            JsonArray rows = new JsonArray();
            for (JsonObject invitation : store.table("tutorInvitations")) {
                if (teacherId.equals(str(invitation, "tutorTeacherId")) && num(invitation, "inviteState") == 3) {
                    for (JsonObject task : activityTasks(store, str(invitation, "activityId"))) {
                        rows.add(projectRow(server, task, teacherId));
                    }
                }
            }
            return rows;
        });

        // 我组织的：当前教师为组织者的活动
        server.route("wisdom.extra.activity.task.listTeacherOrganize", p -> {
            String teacherId = required(p, "teacherId");
            JsonArray rows = new JsonArray();
            for (JsonObject task : store.table("activityTasks")) {
                if (isOrganizer(task, teacherId)) {
                    rows.add(projectRow(server, task, teacherId));
                }
            }
            return rows;
        });

        // 我关注的：分页
        server.route("wisdom.extra.activity.task.listTeacherInterest", p -> {
            String teacherId = required(p, "teacherId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject interest : store.table("tutorInterests")) {
                JsonObject task = store.find("activityTasks", "taskId", str(interest, "taskId"));
                if (teacherId.equals(str(interest, "teacherId")) && task != null) {
                    rows.add(projectRow(server, task, teacherId));
                }
            }
            return page(rows, p);
        });

        // ---------- 发起活动（向导） ----------

        // 第一步的基础数据：评分模型、分类、组织形式、组织机构
        server.route("wisdom.extra.activity.operationBasicAddIndex", p -> {
            JsonObject data = new JsonObject();
            data.add("activityGradeRuleList", store.select("gradeRules", null, null));
            data.add("activityCategoryList", store.select("activityCategories", null, null));
            data.add("activityOrganizeModeList", store.select("activityOrganizeModes", null, null));
            data.add("activityOrgList", store.select("organizations", null, null));
            return data;
        });

        // 活动标签，每批 pageSize 个；回复的 pageNo 是“换一批”要取的下一页（到末页后回到第 1 页）
        server.route("wisdom.extra.activity.operationListTagPaging", p -> {
            JsonObject page = page(store.table("launchTags"), p);
            int next = page.get("pageNo").getAsInt() >= page.get("totalPages").getAsInt() ? 1 : page.get("pageNo").getAsInt() + 1;
            JsonObject data = new JsonObject();
            data.add("taglist", page.get("paginateData"));
            data.addProperty("pageNo", next);
            return data;
        });

        // 保存（新建草稿）与更新活动基本信息
        server.route("wisdom.extra.activity.operationSave", p -> saveLaunch(store, p, null));
        server.route("wisdom.extra.activity.operationUpdate", p -> saveLaunch(store, p, store.find("launchActivities", "activityId", required(p, "activityId"))));

        // 我发起的活动：当前用户发起的活动下的任务，分页；按分类、组织形式、名称筛选
        server.route("wisdom.extra.activity.operationListPaging", p -> {
            String userId = required(p, "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject activity : store.table("launchActivities")) {
                if (!userId.equals(str(activity, "userId"))) {
                    continue;
                }
                for (JsonElement task : store.select("activityTasks", "activityId", str(activity, "activityId"))) {
                    JsonObject row = task.getAsJsonObject();
                    if (!empty(p.get("activityCategoryCode")) && !p.get("activityCategoryCode").equals(str(row, "activityCategoryCode"))
                            || !empty(p.get("organizeMode")) && !p.get("organizeMode").equals(str(row, "organizeMode"))
                            || !empty(p.get("taskName")) && !str(row, "taskName").contains(p.get("taskName"))) {
                        continue;
                    }
                    rows.add(listRow(server, row));
                }
            }
            return pageCount(rows, p, "activityList");
        });

        // 指定报名范围：院系、年级、专业
        server.route("wisdom.extra.activity.applyRangeList", p -> {
            Map<String, JsonObject> orgs = new LinkedHashMap<>();
            for (JsonObject org : store.table("organizations")) {
                JsonObject row = new JsonObject();
                row.addProperty("code", org.has("orgCode") ? str(org, "orgCode") : str(org, "code"));
                row.addProperty("name", str(org, "name"));
                orgs.putIfAbsent(str(row, "code"), row);
            }
            JsonArray orgList = new JsonArray();
            orgs.values().forEach(orgList::add);
            JsonObject data = new JsonObject();
            data.add("orgList", orgList);
            data.add("batchList", store.select("batches", null, null));
            data.add("specialtyList", store.select("specialties", null, null));
            return data;
        });

        // 指定范围下的班级：按院系、年级、专业中给出的各项筛选
        server.route("wisdom.extra.activity.klassList", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject klass : store.table("rangeKlasses")) {
                if (!empty(p.get("orgCode")) && !p.get("orgCode").equals(str(klass, "orgCode"))
                        || !empty(p.get("batchCode")) && !p.get("batchCode").equals(str(klass, "batchCode"))
                        || !empty(p.get("specialtyCode")) && !p.get("specialtyCode").equals(str(klass, "specialtyCode"))) {
                    continue;
                }
                rows.add(klass);
            }
            return rows;
        });

        // 活动安排：可设置的参与角色（限制人数前的初始数据）
        server.route("wisdom.extra.activity.taskAdd", p -> {
            draft(store, p);
            return store.select("launchRoles", null, null);
        });

        // 活动组织者候选人：按姓名筛选、排除已用的，分页
        server.route("wisdom.extra.activity.userActivityOrganizersList", p -> {
            List<String> used = java.util.Arrays.asList(empty(p.get("usedIds")) ? new String[0] : p.get("usedIds").split(","));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : store.table("users")) {
                if (used.contains(str(user, "userId")) || !empty(p.get("name")) && !str(user, "realName").contains(p.get("name"))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", str(user, "userId"));
                row.addProperty("realName", str(user, "realName"));
                row.addProperty("telephone", str(user, "mobile"));
                row.addProperty("studentNo", str(user, "studentNo"));
                row.addProperty("headImagePath", str(user, "imageUrl"));
                row.addProperty("checked", 2);
                rows.add(row);
            }
            return pageCount(rows, p, "activityOrganizersList");
        });

        // 可选场地
        server.route("wisdom.extra.activity.placeGet", p -> store.select("launchPlaces", null, null));

        // 为活动安排占用场地（同一天、小时重叠的占用被拒绝）；新的安排同时得到任务 id
        server.route("wisdom.extra.activity.placeSave", p -> {
            JsonObject activity = draft(store, p);
            JsonObject json = new JsonParser().parse(required(p, "activityPalceJson")).getAsJsonObject();
            store.get("launchPlaces", "id", str(json, "placeId"), "场地不存在");
            if (num(json, "startHour") > num(json, "endHour")) {
                throw new ApiException(1, "场地开始时间应早于结束时间");
            }
            JsonObject booking = empty(p.get("id")) ? null : store.find("launchPlaceBookings", "id", p.get("id"));
            for (JsonObject other : store.table("launchPlaceBookings")) {
                if (other != booking && str(other, "placeId").equals(str(json, "placeId")) && str(other, "time").equals(str(json, "time"))
                        && num(other, "startHour") <= num(json, "endHour") && num(json, "startHour") <= num(other, "endHour")) {
                    throw new ApiException(1, "该时间段场地已被占用");
                }
            }
            if (booking == null) {
                booking = new JsonObject();
                booking.addProperty("activityId", str(activity, "activityId"));
                booking.addProperty("taskId", "LT" + store.insert("launchPlaceBookings", "id", booking));
            }
            booking.addProperty("placeId", str(json, "placeId"));
            booking.addProperty("startHour", num(json, "startHour"));
            booking.addProperty("endHour", num(json, "endHour"));
            booking.addProperty("time", str(json, "time"));
            JsonObject data = new JsonObject();
            data.addProperty("id", str(booking, "id"));
            data.addProperty("taskId", str(booking, "taskId"));
            return data;
        });

        // 保存一项活动安排（发布前的草稿任务）
        server.route("wisdom.extra.activity.taskSave", p -> {
            JsonObject task = new JsonParser().parse(required(p, "taskJson")).getAsJsonObject();
            Map<String, String> owner = new LinkedHashMap<>(p);
            owner.put("activityId", str(task, "activityId"));
            JsonObject activity = draft(store, owner);
            JsonArray roles = new JsonParser().parse(required(p, "roleParticipants")).getAsJsonArray();
            JsonArray sponsors = new JsonParser().parse(required(p, "userSponsorJson")).getAsJsonArray();
            if (empty(str(task, "name"))) {
                throw new ApiException(1, "子活动标题为空");
            }
            if (roles.size() == 0) {
                throw new ApiException(1, "参与人信息为空");
            }
            if (sponsors.size() == 0) {
                throw new ApiException(1, "活动组织者为空");
            }
            if (str(task, "vApplyEndTime").compareTo(str(task, "vEndTime")) > 0 || str(task, "vStartTime").compareTo(str(task, "vEndTime")) > 0) {
                throw new ApiException(1, "活动时间不正确");
            }
            store.table("launchTasks").removeIf(row -> str(row, "taskId").equals(str(task, "taskId")));
            JsonObject row = new JsonObject();
            String id = store.insert("launchTasks", "taskId", row);
            row.addProperty("taskId", empty(str(task, "taskId")) ? "LT" + id : str(task, "taskId"));
            row.addProperty("activityId", str(activity, "activityId"));
            row.add("task", task);
            row.add("places", new JsonParser().parse(required(p, "placeJson")));
            row.add("roles", roles);
            row.add("organizerIds", sponsors);
            return new JsonObject();
        });

        // 删除一项活动安排及其占用的场地
        server.route("wisdom.extra.activity.taskRemove", p -> {
            String taskId = required(p, "taskId");
            store.get("launchTasks", "taskId", taskId, "活动安排不存在");
            store.table("launchTasks").removeIf(row -> str(row, "taskId").equals(taskId));
            store.table("launchPlaceBookings").removeIf(row -> str(row, "taskId").equals(taskId));
            return new JsonObject();
        });

        // 奖项等级：按活动分类与组织级别（给出时）筛选
        server.route("wisdom.extra.activity.rewardListCertificateLevel", p -> {
            JsonArray rows = new JsonArray();
            for (JsonObject level : store.table("rewardLevels")) {
                if (!empty(p.get("categoryCode")) && !p.get("categoryCode").equals(str(level, "activityCategoryCode"))
                        || !empty(p.get("orgLevelCode")) && !p.get("orgLevelCode").equals(str(level, "activityOrgLevelCode"))) {
                    continue;
                }
                rows.add(level);
            }
            return rows;
        });

        // 证书模板
        server.route("wisdom.extra.activity.rewardListCertificateTemplete", p -> store.select("certificateTemplates", null, null));

        // 保存 / 修改奖励设置；hasCertificate 为 2 时记为无奖励
        server.route("wisdom.extra.activity.rewardSave", p -> saveReward(store, p, p.get("hasCertificate")));
        server.route("wisdom.extra.activity.rewardUpdate", p -> saveReward(store, p, "1"));
        server.route("wisdom.extra.activity.rewardUpdateNoReward", p -> saveReward(store, p, "2"));

        // 活动封面：列表、保存、删除
        server.route("wisdom.extra.activity.imageListReviewPast", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("launchCovers", "activityId", required(p, "activityId"))) {
                rows.add(withFileUrls(server, e.getAsJsonObject()));
            }
            return rows;
        });
        server.route("wisdom.extra.activity.imageSaveReviewPast", p -> {
            JsonObject activity = draft(store, p);
            if (store.select("launchCovers", "activityId", str(activity, "activityId")).size() >= 5) {
                throw new ApiException(1, "最多只能上传5张图片");
            }
            JsonObject cover = new JsonObject();
            cover.addProperty("activityId", str(activity, "activityId"));
            cover.addProperty("imageUrl", required(p, "imagePath"));
            store.insert("launchCovers", "id", cover);
            return withFileUrls(server, cover);
        });
        server.route("wisdom.extra.activity.imageRemove", p -> {
            JsonObject cover = store.find("launchCovers", "id", required(p, "id"));
            if (cover == null || !str(cover, "activityId").equals(p.get("targetId"))) {
                throw new ApiException(1, "图片不存在");
            }
            store.table("launchCovers").remove(cover);
            return withFileUrls(server, cover);
        });

        // 正式发布：草稿的各项安排成为活动任务（未开始），之后出现在活动列表与“我发起的活动”中
        server.route("wisdom.extra.activity.operationPublish", p -> {
            JsonObject activity = store.get("launchActivities", "activityId", required(p, "activityId"), "活动不存在");
            if (num(activity, "state") != 0) {
                throw new ApiException(1, "该活动已发布");
            }
            JsonArray drafts = store.select("launchTasks", "activityId", str(activity, "activityId"));
            if (drafts.size() == 0) {
                throw new ApiException(1, "请先添加活动安排");
            }
            JsonArray covers = store.select("launchCovers", "activityId", str(activity, "activityId"));
            // 草稿的标签（学生首页按同名的兴趣推荐）、指定报名范围（院系、年级、专业、班级的名称）与奖项（获奖人数不为 0 的等级），各任务共用
            JsonArray tags = new JsonArray();
            JsonArray interestIds = new JsonArray();
            for (String code : str(activity, "tags").split(",")) {
                JsonObject tag = store.find("launchTags", "code", code);
                if (tag != null) {
                    JsonObject name = new JsonObject();
                    name.addProperty("name", str(tag, "name"));
                    tags.add(name);
                    JsonObject interest = store.find("interests", "interestName", str(tag, "name"));
                    if (interest != null) {
                        interestIds.add(str(interest, "interestId"));
                    }
                }
            }
            // 学生首页的栏目按组织级别列出活动；向导不选级别，发布的活动记为校级（1）
            String channel = null;
            for (JsonObject row : store.table("activityChannels")) {
                if (channel == null && ("," + str(row, "activityOrgLevelCodes") + ",").contains(",1,")) {
                    channel = str(row, "activityChannelCode");
                }
            }
            JsonArray scopes = new JsonArray();
            for (JsonElement e : activity.has("activityUserScopeList") ? activity.getAsJsonArray("activityUserScopeList") : new JsonArray()) {
                JsonObject picked = e.getAsJsonObject();
                JsonObject org = store.find("organizations", "orgCode", str(picked, "organizationCode"));
                JsonObject scope = new JsonObject();
                scope.addProperty("orgName", str(org != null ? org : store.find("organizations", "code", str(picked, "organizationCode")), "name"));
                scope.addProperty("batchName", str(store.find("batches", "code", str(picked, "batchCode")), "name"));
                scope.addProperty("specialtyName", str(store.find("specialties", "code", str(picked, "specialtyCode")), "name"));
                scope.addProperty("klassName", str(store.find("rangeKlasses", "id", str(picked, "klassId")), "name"));
                scopes.add(scope);
            }
            if ("1".equals(str(activity, "hasCertificate"))) {
                JsonObject info = activity.getAsJsonObject("certificateLevelInfo");
                JsonArray counts = info.getAsJsonArray("studentNums");
                for (int i = 0; i < counts.size(); i++) {
                    if (counts.get(i).getAsInt() > 0) {
                        JsonObject level = new JsonObject();
                        level.addProperty("activityId", str(activity, "activityId"));
                        level.addProperty("certificateLevelCode", info.getAsJsonArray("certificateLevelCodes").get(i).getAsString());
                        level.addProperty("certificateLevelName", info.getAsJsonArray("certificateLevelNames").get(i).getAsString());
                        level.addProperty("studentNum", counts.get(i).getAsInt());
                        store.table("certificateLevels").add(level);
                    }
                }
            }
            for (JsonElement e : drafts) {
                JsonObject draft = e.getAsJsonObject();
                JsonObject plan = draft.getAsJsonObject("task");
                JsonObject task = new JsonObject();
                task.addProperty("taskId", str(draft, "taskId"));
                task.addProperty("activityId", str(activity, "activityId"));
                task.addProperty("taskName", str(plan, "name"));
                task.addProperty("startTime", str(plan, "vStartTime"));
                task.addProperty("endTime", str(plan, "vEndTime"));
                // 列表行的时间：跨天显示起止时间，否则显示开始时间与所占场地的起止小时
                task.addProperty("isInterDay", str(plan, "vStartTime").split(" ")[0].equals(str(plan, "vEndTime").split(" ")[0]) ? 2 : 1);
                JsonObject booking = store.find("launchPlaceBookings", "taskId", str(draft, "taskId"));
                task.addProperty("placeStartTime", booking == null ? "" : String.valueOf(num(booking, "startHour")));
                task.addProperty("placeEndTime", booking == null ? "" : String.valueOf(num(booking, "endHour")));
                task.addProperty("applyStartTime", str(plan, "vApplyStartTime"));
                task.addProperty("applyEndTime", str(plan, "vApplyEndTime"));
                task.addProperty("needAudit", num(plan, "studentNeedAudit"));
                // 没有封面的任务不带 imageUrl，各页面显示默认图
                if (covers.size() > 0) {
                    task.addProperty("imageUrl", str(covers.get(0).getAsJsonObject(), "imageUrl"));
                }
                task.addProperty("applyrange", num(activity, "applyrange"));
                task.addProperty("applyrangeName", new String[] {"", "学校全员", "指定人群", "活动组织单位"}[num(activity, "applyrange")]);
                task.add("activityScopeList", scopes.deepCopy());
                task.add("interestVOResultList", tags.deepCopy());
                task.add("interestIds", interestIds.deepCopy());
                task.addProperty("activityChannelCode", channel);
                // 场地（所占日期与小时）与地点备注
                JsonObject site = booking == null ? null : store.find("launchPlaces", "id", str(booking, "placeId"));
                JsonObject place = new JsonObject();
                place.addProperty("placeName", ((site == null ? "" : str(site, "name")) + " " + str(draft.getAsJsonArray("places").get(0).getAsJsonObject(), "remark")).trim());
                place.addProperty("dateInterval", booking == null ? str(plan, "vStartTime").split(" ")[0] : str(booking, "time"));
                place.addProperty("timeInterval", booking == null ? "" : num(booking, "startHour") + ":00-" + num(booking, "endHour") + ":00");
                JsonArray places = new JsonArray();
                places.add(place);
                task.add("placeList", places);
                task.addProperty("isSubTask", num(activity, "hasSubActivity") == 1 ? 1 : 2);
                task.addProperty("isCertificate", "1".equals(str(activity, "hasCertificate")) ? 1 : 2);
                task.addProperty("organizeMode", 2);
                task.addProperty("taskState", 0);
                task.addProperty("finishAuditStateActivity", 0);
                // 各角色限制人数之和；有不限人数（99999）的角色时报名总人数不限
                int max = 0;
                boolean limited = true;
                for (JsonElement role : draft.getAsJsonArray("roles")) {
                    max += num(role.getAsJsonObject(), "maxNum");
                    limited &= num(role.getAsJsonObject(), "maxNum") < 99999;
                }
                task.addProperty("maxMemberNum", max);
                task.addProperty("isPersonalRestriction", limited ? 1 : 2);
                task.addProperty("personalMaxNumTotal", limited ? max : 0);
                task.add("organizerIds", draft.get("organizerIds").deepCopy());
                task.addProperty("signUpTypeFlag", 1);
                store.table("activityTasks").add(task);
                for (JsonElement role : draft.getAsJsonArray("roles")) {
                    JsonObject def = store.find("launchRoles", "id", str(role.getAsJsonObject(), "roleId"));
                    JsonObject row = new JsonObject();
                    row.addProperty("roleId", str(draft, "taskId") + "-" + str(role.getAsJsonObject(), "roleId"));
                    row.addProperty("activityRoleId", str(row, "roleId"));
                    row.addProperty("taskId", str(draft, "taskId"));
                    row.addProperty("roleLabel", str(def, "name"));
                    row.addProperty("roleType", num(role.getAsJsonObject(), "roleType"));
                    row.addProperty("signUpType", 1);
                    row.addProperty("maxNum", num(role.getAsJsonObject(), "maxNum"));
                    row.addProperty("isNeedReason", num(def, "isNeedReason"));
                    row.addProperty("isSubmitWork", num(def, "isSubmitWork"));
                    store.table("activityRoles").add(row);
                }
            }
            activity.addProperty("state", 1);
            activity.addProperty("publishTime", now());
            return new JsonObject();
        });
    }

    /** The caller's own unpublished launch activity (activityId, userId). */
    static JsonObject draft(Store store, Map<String, String> p) throws ApiException {
        JsonObject activity = store.find("launchActivities", "activityId", required(p, "activityId"));
        if (activity == null || p.get("userId") != null && !p.get("userId").equals(str(activity, "userId"))) {
            throw new ApiException(1, "活动不存在");
        }
        if (num(activity, "state") != 0) {
            throw new ApiException(1, "该活动已发布");
        }
        return activity;
    }

    /** Records the activity's reward: "1" a certificate with its levels and template, "2" none. */
    static JsonObject saveReward(Store store, Map<String, String> p, String hasCertificate) throws ApiException {
        JsonObject activity = draft(store, p);
        if ("1".equals(hasCertificate)) {
            if (empty(p.get("certificateName"))) {
                throw new ApiException(1, "请输入奖项名称");
            }
            store.get("certificateTemplates", "id", required(p, "templeteId"), "证书模板不存在");
            activity.addProperty("certificateName", p.get("certificateName"));
            activity.addProperty("rewardTime", required(p, "rewardTime"));
            activity.addProperty("templeteId", p.get("templeteId"));
            activity.add("certificateLevelInfo", new JsonParser().parse(required(p, "certificateLevelInfoJson")));
        } else if ("2".equals(hasCertificate)) {
            activity.remove("certificateName");
            activity.remove("certificateLevelInfo");
        } else {
            throw new ApiException(1, "奖励设置不正确");
        }
        activity.addProperty("hasCertificate", hasCertificate);
        return new JsonObject();
    }

    static JsonObject saveLaunch(Store store, Map<String, String> p, JsonObject activity) throws ApiException {
        String userId = required(p, "userId");
        JsonObject json = new JsonParser().parse(required(p, "activityJson")).getAsJsonObject();
        JsonObject index = json.has("activityJsonIndex") ? json.getAsJsonObject("activityJsonIndex") : new JsonObject();
        JsonObject next = json.has("activityJsonNext") ? json.getAsJsonObject("activityJsonNext") : new JsonObject();
        if (empty(str(next, "tags"))) {
            throw new ApiException(1, "请选择活动标签");
        }
        if (activity == null) {
            activity = new JsonObject();
            activity.addProperty("userId", userId);
            activity.addProperty("state", 0);
            activity.addProperty("createTime", now());
            store.insert("launchActivities", "activityId", activity);
        } else if (!userId.equals(str(activity, "userId"))) {
            throw new ApiException(1, "活动不存在");
        }
        activity.addProperty("startTime", str(index, "startTime"));
        activity.addProperty("endTime", str(index, "endTime"));
        activity.addProperty("tags", str(next, "tags"));
        activity.addProperty("gradeRuleId", str(next, "gradeRuleId"));
        activity.addProperty("applyrange", num(next, "applyrange"));
        activity.add("activityUserScopeList", next.has("activityUserScopeList") ? next.get("activityUserScopeList") : new JsonArray());
        activity.addProperty("hasSubActivity", num(next, "hasSubActivity"));
        activity.add("activityJson", json);
        JsonObject data = new JsonObject();
        data.addProperty("activityId", str(activity, "activityId"));
        data.addProperty("categoryCode", str(activity, "activityCategoryCode"));
        data.addProperty("orgLevelCode", str(activity, "orgLevelCode"));
        data.addProperty("hasSubActivity", num(next, "hasSubActivity"));
        return data;
    }

    static JsonObject interest(Store store, String taskId, String teacherId) {
        return store.find("tutorInterests", "taskId", taskId, "teacherId", teacherId);
    }

    static JsonObject projectRow(WisdomServer server, JsonObject task, String teacherId) {
        JsonObject row = listRow(server, task);
        JsonObject invitation = invitation(server.store, str(task, "activityId"), teacherId);
        row.addProperty("inviteState", invitation == null ? NOT_INVITED : num(invitation, "inviteState"));
        return row;
    }

    static JsonObject invitation(Store store, String activityId, String teacherId) {
        return store.find("tutorInvitations", "activityId", activityId, "tutorTeacherId", teacherId);
    }

    static JsonObject tutorRow(JsonObject user, JsonObject invitation) {
        JsonObject row = new JsonObject();
        row.addProperty("tutorTeacherId", user == null ? null : str(user, "userId"));
        row.addProperty("realName", user == null ? null : str(user, "realName"));
        row.addProperty("orgName", user == null ? null : str(user, "orgName"));
        row.addProperty("specialtyName", user == null ? null : str(user, "specialtyName"));
        row.addProperty("imageUrl", user == null ? null : str(user, "imageUrl"));
        if (invitation != null) {
            row.addProperty("inviteId", str(invitation, "inviteId"));
            row.addProperty("inviteState", num(invitation, "inviteState"));
        }
        return row;
    }

    /** 团队状态：2 待审核，3 审核通过，4 审核不通过 */
    private static final int TEAM_SUBMITED = 2;
    private static final int TEAM_AUDITED = 3;
    private static final int TEAM_UNPASSED = 4;

    static JsonObject team(Store store, String taskId, String teamId) throws ApiException {
        JsonObject team = store.find("activityTeams", "teamId", teamId);
        if (team == null || !str(team, "taskId").equals(taskId)) {
            throw new ApiException(1, "团队不存在");
        }
        return team;
    }

    /** Passes a submitted team into the role (3) or rejects it with its reason (4). */
    static void auditTeam(Store store, JsonObject team, String auditState, String roleId, String auditMessage) throws ApiException {
        if (num(team, "state") != TEAM_SUBMITED) {
            throw new ApiException(1, "该团队已审核");
        }
        int state = empty(auditState) ? 0 : Integer.parseInt(auditState);
        if (state == TEAM_AUDITED) {
            role(store, str(team, "taskId"), roleId);
        } else if (state == TEAM_UNPASSED) {
            if (empty(auditMessage)) {
                throw new ApiException(1, "请填写审核不通过的原因");
            }
        } else {
            throw new ApiException(1, "审核状态不正确");
        }
        team.addProperty("state", state);
        team.addProperty("roleId", roleId);
        team.addProperty("auditMessage", auditMessage);
    }

    /** The team's members (teamMembers rows passed into the team) as ActivityTeamUserResultEntity rows. */
    static JsonArray teamUsers(Store store, String teamId) {
        JsonArray users = new JsonArray();
        for (JsonElement e : store.select("teamMembers", "teamId", teamId)) {
            JsonObject member = e.getAsJsonObject();
            if (num(member, "teamAuditState") != 2) {
                continue;
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", str(member, "userId"));
            user.addProperty("realName", str(member, "realName"));
            user.addProperty("studentNo", str(member, "studentNo"));
            user.addProperty("imageUrl", str(member, "imageUrl"));
            user.addProperty("userTeamRoleType", num(member, "userTeamRoleType"));
            user.addProperty("roleName", num(member, "userTeamRoleType") == 1 ? "创建者" : num(member, "userTeamRoleType") == 2 ? "队长" : "队员");
            users.add(user);
        }
        return users;
    }

    static boolean hasGraded(JsonArray grades, String userId) {
        for (JsonElement g : grades) {
            if (str(g.getAsJsonObject(), "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> activityTasks(Store store, String activityId) throws ApiException {
        List<JsonObject> tasks = new ArrayList<>();
        for (JsonObject task : store.table("activityTasks")) {
            if (activityId.equals(str(task, "activityId"))) {
                tasks.add(task);
            }
        }
        if (tasks.isEmpty()) {
            throw new ApiException(1, "活动不存在");
        }
        return tasks;
    }

    static JsonObject roleOrNull(Store store, String taskId, String roleId) {
        try {
            return role(store, taskId, roleId);
        } catch (ApiException e) {
            return null;
        }
    }

    /** The state field of a finish application: taskState for a task ("task"), finishAuditStateActivity for a main activity ("activity"). */
    static String finishField(String level) {
        return level.equals("task") ? "taskState" : "finishAuditStateActivity";
    }

    /** The finish state screen: state, approval nodes, role scores, roll calls held and the count applied with. */
    static JsonObject finishState(Store store, JsonObject task, String level) {
        JsonObject apply = null;
        for (JsonObject row : store.table("finishApplications")) {
            if (str(row, "level").equals(level) && str(row, "key").equals(str(task, level.equals("task") ? "taskId" : "activityId"))) {
                apply = row;
            }
        }
        int state = num(task, finishField(level));
        JsonObject data = new JsonObject();
        data.addProperty("finishAuditState", state <= 1 ? 1 : state);
        JsonArray flow = apply == null ? new JsonArray() : apply.getAsJsonArray("flow");
        int step = 0;
        for (int i = 0; i < flow.size(); i++) {
            if (num(flow.get(i).getAsJsonObject(), "finishAuditState") == ENDING_PENDING_AUDIT) {
                step = i + 1;
                break;
            }
        }
        data.addProperty("currentProcessStep", step);
        data.addProperty("finishAuditMessage", str(apply, "finishAuditMessage"));
        data.add("activityApproveFlowProcessList", flow.deepCopy());
        JsonArray scores = new JsonArray();
        for (JsonElement e : store.select("activityRoles", "taskId", str(task, "taskId"))) {
            JsonObject role = e.getAsJsonObject();
            JsonObject score = new JsonObject();
            score.addProperty("roleType", num(role, "roleType"));
            score.addProperty("roleName", str(role, "roleLabel"));
            score.addProperty("score", role.has("score") ? role.get("score").getAsDouble() : 0);
            scores.add(score);
        }
        data.add("activityRoleScoreList", scores);
        data.addProperty("maxRollcallNum", store.select("rollcalls", "taskId", str(task, "taskId")).size());
        data.addProperty("rollcallNum", apply == null ? 0 : num(apply, "rollcallNum"));
        return data;
    }

    /** Files a finish application: only an organiser, only from "in progress" or "failed", with 1..(roll calls held) sign-ins. */
    static void applyFinish(Store store, JsonObject task, String level, Map<String, String> p) throws ApiException {
        if (!isOrganizer(task, p.get("userId"))) {
            throw new ApiException(1, "只有活动组织者可以申请完结");
        }
        int state = num(task, finishField(level));
        if (state == 0) {
            throw new ApiException(1, "活动未开始，暂不能申请完结！");
        }
        if (state == ENDING_PENDING_AUDIT || state == FINISHED) {
            throw new ApiException(1, "该活动已申请完结");
        }
        int rollcallNum = Integer.parseInt(required(p, "rollcallNum"));
        int held = store.select("rollcalls", "taskId", str(task, "taskId")).size();
        if (rollcallNum <= 0 || rollcallNum > held) {
            throw new ApiException(1, "签到次数应在1-" + held + "之间");
        }
        fileApplication(store, level, str(task, level.equals("task") ? "taskId" : "activityId"), str(task, "orgCode"), rollcallNum);
        task.addProperty(finishField(level), ENDING_PENDING_AUDIT);
        task.addProperty(level.equals("task") ? "isAppliedActivityTaskFinish" : "isAppliedActivityFinish", 1);
    }

    /** Records a finish application (replacing an earlier, rejected one) with a pending node for each approver of the organisation. */
    static void fileApplication(Store store, String level, String key, String orgCode, int rollcallNum) {
        store.table("finishApplications").removeIf(row -> str(row, "level").equals(level) && str(row, "key").equals(key));
        JsonArray flow = new JsonArray();
        for (JsonElement e : store.select("approvers", "orgCode", orgCode)) {
            JsonObject node = new JsonObject();
            node.addProperty("approveUserName", str(e.getAsJsonObject(), "approveUserName"));
            node.addProperty("finishAuditState", ENDING_PENDING_AUDIT);
            node.addProperty("finishAuditStateLabel", "完结审核中");
            node.addProperty("approveTime", "");
            flow.add(node);
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("level", level);
        apply.addProperty("key", key);
        apply.addProperty("rollcallNum", rollcallNum);
        apply.addProperty("applyTime", now());
        apply.add("flow", flow);
        store.table("finishApplications").add(apply);
    }

    static JsonObject sceneRow(JsonObject task, Map<String, String> p, int resType) {
        JsonObject row = new JsonObject();
        row.addProperty("taskId", str(task, "taskId"));
        row.addProperty("activityId", str(task, "activityId"));
        row.addProperty("userId", p.get("userId"));
        row.addProperty("resType", resType);
        row.addProperty("createTime", now());
        return row;
    }

    static JsonObject activityPlace(Store store, Map<String, String> p) throws ApiException {
        return store.get("reservePlaces", "placeId", required(p, "activityPlaceId"), "场地不存在");
    }

    static boolean isActivityMember(Store store, List<JsonObject> tasks, String userId) {
        for (JsonObject task : tasks) {
            JsonObject member = member(store, str(task, "taskId"), userId);
            if (member != null && num(member, "auditState") == AUDITED) {
                return true;
            }
        }
        return false;
    }

    /** A member as a row of the certificate lists. */
    static JsonObject certificateUser(Store store, String activityId, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        for (JsonObject member : store.table("activityMembers")) {
            if (str(member, "userId").equals(userId)) {
                row.addProperty("realName", str(member, "realName"));
                row.addProperty("studentNo", str(member, "studentNo"));
                row.addProperty("imageUrl", str(member, "imageUrl"));
                break;
            }
        }
        return row;
    }

    // ---------- helpers ----------

    static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    static String required(Map<String, String> p, String name) throws ApiException {
        if (empty(p.get(name))) {
            throw new ApiException(1, "缺少参数: " + name);
        }
        return p.get(name);
    }

    /** A page's rows under listField, with totalPageCount. */
    static JsonObject pageCount(List<JsonObject> rows, Map<String, String> p, String listField) {
        JsonObject page = page(rows, p);
        JsonObject data = new JsonObject();
        data.add(listField, page.get("paginateData"));
        data.addProperty("totalPageCount", page.get("totalPages").getAsInt());
        return data;
    }

    static JsonObject task(Store store, Map<String, String> p) throws ApiException {
        return store.get("activityTasks", "taskId", required(p, "taskId"), "活动不存在");
    }

    static boolean isOrganizer(JsonObject task, String userId) {
        if (!task.has("organizerIds")) {
            return false;
        }
        for (JsonElement id : task.getAsJsonArray("organizerIds")) {
            if (id.getAsString().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /** A task as a row of the activity list, with its sign-up count. */
    static JsonObject listRow(WisdomServer server, JsonObject task) {
        Store store = server.store;
        JsonObject row = withFileUrls(server, task);
        row.addProperty("memberNum", memberCount(store, str(task, "taskId")));
        row.addProperty("personalPassNumTotal", memberCount(store, str(task, "taskId")));
        return row;
    }

    /** A copy of the row whose stored file names (imageUrl) are given as the server's file URLs. */
    static JsonObject withFileUrls(WisdomServer server, JsonObject row) {
        JsonObject copy = row.deepCopy();
        String imageUrl = str(row, "imageUrl");
        if (!imageUrl.isEmpty() && !imageUrl.startsWith("http")) {
            copy.addProperty("imageUrl", server.root() + "sfs/" + imageUrl);
        }
        return copy;
    }

    static int memberCount(Store store, String taskId) {
        return members(store, taskId, AUDITED, null).size();
    }

    /** The task's sign-ups in the given audit state, filtered by name or student number. */
    static List<JsonObject> members(Store store, String taskId, int auditState, String search) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject member : store.table("activityMembers")) {
            if (!taskId.equals(str(member, "taskId")) || num(member, "auditState") != auditState) {
                continue;
            }
            if (!empty(search) && !str(member, "realName").contains(search) && !str(member, "studentNo").contains(search)) {
                continue;
            }
            rows.add(member);
        }
        return rows;
    }

    static JsonObject member(Store store, String taskId, String userId) {
        return store.find("activityMembers", "taskId", taskId, "userId", userId);
    }

    static JsonObject existingMember(Store store, String taskId, String userId) throws ApiException {
        JsonObject member = member(store, taskId, userId);
        if (member == null) {
            throw new ApiException(1, "该成员不存在");
        }
        return member;
    }

    static JsonObject role(Store store, String taskId, String roleId) throws ApiException {
        for (JsonObject role : store.table("activityRoles")) {
            if (str(role, "taskId").equals(taskId) && str(role, "roleId").equals(roleId)) {
                return role;
            }
        }
        throw new ApiException(1, "角色不存在");
    }

    static void setRole(JsonObject member, JsonObject role) {
        member.addProperty("roleId", str(role, "roleId"));
        member.addProperty("roleType", num(role, "roleType"));
        member.addProperty("roleTypeLabel", str(role, "roleLabel"));
    }

    /** auditState 3 passes the sign-up into the given role; 2 rejects it with its reason. */
    static void audit(Store store, JsonObject member, Map<String, String> p) throws ApiException {
        if (num(member, "auditState") != PENDING_AUDIT) {
            throw new ApiException(1, "该报名已审核");
        }
        int state = Integer.parseInt(required(p, "auditState"));
        if (state == AUDITED) {
            setRole(member, role(store, str(member, "taskId"), required(p, "roleId")));
        } else if (state == AUDIT_FAILED) {
            required(p, "auditMessage");
        } else {
            throw new ApiException(1, "审核状态不正确");
        }
        member.addProperty("auditState", state);
        member.addProperty("auditMessage", p.get("auditMessage"));
    }

    static JsonObject openRollcall(Store store, String taskId) {
        for (JsonObject rollcall : store.table("rollcalls")) {
            if (taskId.equals(str(rollcall, "taskId")) && num(rollcall, "isFinish") != 1) {
                return rollcall;
            }
        }
        return null;
    }

    static JsonObject rollcall(Store store, Map<String, String> p) throws ApiException {
        return store.get("rollcalls", "rollcallId", required(p, "rollcallId"), "签到不存在");
    }

    /** Opens a roll call of the type (1 QR code, 2 radar); refused while another is open. */
    static JsonObject launchRollcall(Store store, Map<String, String> p, int type) throws ApiException {
        JsonObject task = task(store, p);
        if (openRollcall(store, str(task, "taskId")) != null) {
            throw new ApiException(1, "有未结束的签到，请先结束签到");
        }
        if (!isOrganizer(task, p.get("userId"))) {
            throw new ApiException(1, "只有活动组织者可以发起签到");
        }
        JsonObject rollcall = new JsonObject();
        rollcall.addProperty("taskId", str(task, "taskId"));
        rollcall.addProperty("type", type);
        rollcall.addProperty("isFinish", 2);
        rollcall.addProperty("startTime", now());
        rollcall.addProperty("endTime", "");
        store.insert("rollcalls", "rollcallId", rollcall);
        return rollcall;
    }

    static JsonObject rollcallRow(Store store, JsonObject rollcall) {
        JsonObject row = rollcall.deepCopy();
        row.addProperty("rollcallNum", store.select("userRollcalls", "rollcallId", str(rollcall, "rollcallId")).size());
        row.addProperty("studentNum", memberCount(store, str(rollcall, "taskId")));
        return row;
    }

    static boolean signed(Store store, String rollcallId, String userId) {
        for (JsonObject row : store.table("userRollcalls")) {
            if (str(row, "rollcallId").equals(rollcallId) && str(row, "userId").equals(userId)) {
                return true;
            }
        }
        return false;
    }
}
