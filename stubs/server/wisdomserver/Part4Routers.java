// Server replacement: the routers of second classroom, student side and freshman services (jobs F).
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wisdomserver.WisdomServer.ApiException;

final class Part4Routers {

    /** BooleanEnum of the app: 1 是, 2 否 */
    private static final int TRUE = 1;
    private static final int FALSE = 2;

    private Part4Routers() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;

        // ---------- F1 活动首页 ----------

        // 首页广告位与活动分类
        server.route("wisdom.extra.activity.indexAdvertisementTopList", p -> {
            JsonObject data = new JsonObject();
            JsonArray banners = new JsonArray();
            for (JsonObject task : store.table("activityTasks")) {
                if (bool(task, "advertisement")) {
                    JsonObject banner = taskItem(task);
                    banner.addProperty("activityImageUrl", str(task, "imageUrl"));
                    banner.addProperty("advertisementImageUrl", str(task, "imageUrl"));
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
            data.add("indexInterestExtraActivityTaskList", interestTasks(store, p));
            JsonArray channels = new JsonArray();
            for (JsonObject channel : store.table("activityChannels")) {
                channels.add(channelWithTasks(store, channel, p.get("categoryCode"), limit(p)));
            }
            data.add("indexActivityChannelTaskResultList", channels);
            return data;
        });

        // 展开推荐兴趣
        server.route("wisdom.extra.activity.indexTagTaskList", p -> {
            JsonObject data = new JsonObject();
            data.add("indexInterestExtraActivityTaskList", interestTasks(store, p));
            return data;
        });

        // 展开一个栏目
        server.route("wisdom.extra.activity.channelTaskList", p -> {
            JsonObject channel = store.find("activityChannels", "activityChannelCode", p.get("activityChannelCode"));
            if (channel == null) {
                throw new ApiException(1, "栏目不存在");
            }
            JsonObject data = new JsonObject();
            JsonArray channels = new JsonArray();
            channels.add(channelWithTasks(store, channel, p.get("categoryCode"), limit(p)));
            data.add("indexActivityChannelTaskResultList", channels);
            return data;
        });

        // ---------- F2/F3 活动详情与个人报名 ----------

        // 详情页头部：当前用户在该活动中的报名状态
        server.route("wisdom.extra.activity.taskInfoCombination", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject user = user(store, p.get("userId"));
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
            data.addProperty("isGraded", FALSE);
            data.addProperty("signUpTypeFlag", 1);
            data.addProperty("isPersonalRestriction", TRUE);
            data.addProperty("isTeamRestriction", FALSE);
            data.addProperty("personalPassNumTotal", passCount(store, p.get("taskId")));
            data.addProperty("personalMaxNumTotal", num(task, "personalMaxNumTotal"));
            if (signUp != null) {
                JsonObject role = store.find("activityRoles", "activityRoleId", str(signUp, "activityRoleId"));
                data.addProperty("roleId", str(role, "roleId"));
                data.addProperty("roleName", str(role, "roleLabel"));
                data.addProperty("roleType", num(role, "roleType"));
                data.addProperty("isNeedReason", num(role, "isNeedReason"));
                data.addProperty("isSubmitWork", num(role, "isSubmitWork"));
            }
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
            if (signUp(store, p.get("taskId"), p.get("userId")) != null) {
                throw new ApiException(1, "您已报名该活动");
            }
            if (!inApplyTime(task)) {
                throw new ApiException(1, "不在报名时间内");
            }
            return null;
        });

        // 个人报名提交：0 成功，-2 活动人数已满，-3 不在报名时间，-5 该身份人数已满
        server.route("wisdom.extra.activity.signUpSubmit", p -> {
            JsonObject task = task(store, p.get("taskId"));
            JsonObject role = store.find("activityRoles", "activityRoleId", p.get("activityRoleId"));
            if (role == null || !str(role, "taskId").equals(p.get("taskId"))) {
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
                return -3;
            }
            int max = num(task, "personalMaxNumTotal");
            if (max > 0 && passCount(store, p.get("taskId")) >= max) {
                return -2;
            }
            int roleMax = num(role, "maxNum");
            if (roleMax > 0 && store.select("activityMembers", "activityRoleId", p.get("activityRoleId")).size() >= roleMax) {
                return -5;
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
            JsonObject user = user(store, p.get("userId"));
            row.addProperty("realName", str(user, "realName"));
            row.addProperty("studentNo", str(user, "studentNo"));
            row.addProperty("orgName", str(user, "orgName"));
            row.addProperty("mobile", str(user, "mobile"));
            row.addProperty("roleId", str(role, "roleId"));
            row.addProperty("roleType", num(role, "roleType"));
            row.addProperty("roleTypeLabel", str(role, "roleLabel"));
            store.insert("activityMembers", "extraActivityUserId", row);
            return 0;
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

        // ---------- F10 我的活动、成长记录、荣誉、兴趣 ----------

        // 我参加的
        server.route("wisdom.extra.activity.myAttend", p -> {
            JsonArray rows = new JsonArray();
            for (JsonElement e : store.select("activityMembers", "userId", p.get("userId"))) {
                JsonObject task = store.find("activityTasks", "taskId", str(e.getAsJsonObject(), "taskId"));
                if (task != null) {
                    JsonObject item = taskItem(task);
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
                if (task.has("organizerIds") && task.get("organizerIds").getAsString().contains(p.get("userId"))) {
                    rows.add(taskItem(task));
                }
            }
            return page(rows, p);
        });

        // 活动分类
        server.route("wisdom.extra.activity.categoryList", p -> store.select("activityCategories", null, null));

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
            if (honor == null || !str(honor, "userId").equals(p.get("userId"))) {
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
                if (store.find("interests", "interestId", id) == null) {
                    throw new ApiException(1, "兴趣不存在: " + id);
                }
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

        // ---------- F11 新生服务 ----------

        // 入学须知（按院系）
        server.route("wisdom.freshman.checkinnotice.getByOrgCode", p -> {
            JsonObject notice = store.find("checkinNotices", "orgCode", p.get("orgCode"));
            if (notice == null) {
                throw new ApiException(1, "暂无入学须知");
            }
            return notice;
        });

        // 确认已阅读入学须知
        server.route("wisdom.freshman.checkinnotice.confirm", p -> {
            user(store, p.get("userId")).addProperty("checkinNoticeConfirm", 1);
            return null;
        });

        // 新生个人信息
        server.route("wisdom.user.detail", p -> {
            JsonObject user = user(store, p.get("userId"));
            JsonObject detail = store.find("freshmanInfos", "userId", p.get("userId"));
            JsonObject data = detail == null ? new JsonObject() : detail.deepCopy();
            data.addProperty("realName", str(user, "realName"));
            data.addProperty("orgName", str(user, "orgName"));
            data.addProperty("mobile", str(user, "mobile"));
            return data;
        });

        // 修改个人信息，邮箱必填
        server.route("wisdom.user.update", p -> {
            JsonObject user = user(store, p.get("userId"));
            if (empty(p.get("email"))) {
                throw new ApiException(1, "请输入邮箱");
            }
            JsonObject detail = store.find("freshmanInfos", "userId", p.get("userId"));
            if (detail == null) {
                detail = new JsonObject();
                detail.addProperty("userId", p.get("userId"));
                store.table("freshmanInfos").add(detail);
            }
            for (String field : new String[] {"email", "telephone", "linkman", "linkmanMobile", "address", "zip"}) {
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
            JsonObject mien = store.find("schoolMiens", "id", p.get("id"));
            if (mien == null) {
                throw new ApiException(1, "内容不存在");
            }
            return mien;
        });

        // 校园地图
        server.route("wisdom.freshman.schoolmap.list", p -> store.select("schoolMaps", null, null));

        // 报到流程图
        server.route("wisdom.freshman.freshmancheckinflow.getUrl", p -> {
            JsonObject flow = store.table("checkinFlows").isEmpty() ? null : store.table("checkinFlows").get(0);
            if (flow == null) {
                throw new ApiException(1, "暂无报到流程");
            }
            return str(flow, "url");
        });

        // 班级与宿舍
        server.route("wisdom.userdormitory.getDetail", p -> {
            JsonObject user = user(store, p.get("userId"));
            JsonObject dorm = store.find("dormitories", "userId", p.get("userId"));
            JsonObject data = dorm == null ? new JsonObject() : dorm.deepCopy();
            data.addProperty("realName", str(user, "realName"));
            data.addProperty("orgName", str(user, "orgName"));
            data.addProperty("studentNo", str(user, "studentNo"));
            return data;
        });

        // 无法按时到校：原因列表、当前状态、提交
        server.route("wisdom.freshman.freshmanunarrivedreason.list", p -> store.select("unarrivedReasons", null, null));

        server.route("wisdom.user.checkinStateDetail", p -> {
            JsonObject user = user(store, p.get("userId"));
            JsonObject data = new JsonObject();
            data.addProperty("checkinState", user.has("checkinState") ? user.get("checkinState").getAsInt() : 1);
            data.addProperty("unarrivedReasonId", str(user, "unarrivedReasonId"));
            data.addProperty("unarrivedReasonDetail", str(user, "unarrivedReasonDetail"));
            return data;
        });

        server.route("wisdom.user.updateCheckinState", p -> {
            JsonObject user = user(store, p.get("userId"));
            if (store.find("unarrivedReasons", "id", p.get("unarrivedReasonId")) == null) {
                throw new ApiException(1, "请选择无法到校原因");
            }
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
    }

    // ---------- helpers ----------

    private static JsonObject task(Store store, String taskId) throws ApiException {
        JsonObject task = store.find("activityTasks", "taskId", taskId);
        if (task == null) {
            throw new ApiException(1, "活动不存在");
        }
        return task;
    }

    private static JsonObject user(Store store, String userId) throws ApiException {
        JsonObject user = store.find("users", "userId", userId);
        if (user == null) {
            throw new ApiException(1, "用户不存在");
        }
        return user;
    }

    private static JsonObject signUp(Store store, String taskId, String userId) {
        for (JsonElement e : store.select("activityMembers", "taskId", taskId)) {
            if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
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

    private static boolean inApplyTime(JsonObject task) {
        String now = now();
        return now.compareTo(str(task, "applyStartTime")) >= 0 && now.compareTo(str(task, "applyEndTime")) <= 0;
    }

    /** 列表项：活动的摘要字段 */
    private static JsonObject taskItem(JsonObject task) {
        JsonObject item = new JsonObject();
        for (String field : new String[] {"activityId", "taskId", "taskName", "startTime", "endTime", "placeStartTime",
                "placeEndTime", "imageUrl", "isInterDay", "organizer", "organizeMode", "maxMemberNum", "memberNum",
                "signUpTypeFlag", "isPersonalRestriction", "personalMaxNumTotal", "isTeamRestriction",
                "teamPassNumTotal", "teamMaxNumTotal"}) {
            if (task.has(field)) {
                item.add(field, task.get(field));
            }
        }
        item.add("interestVOResultList", interests(task));
        return item;
    }

    private static JsonArray interestTasks(Store store, Map<String, String> p) {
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
                tasks.add(taskItem(task));
            }
        }
        return tasks;
    }

    private static JsonObject channelWithTasks(Store store, JsonObject channel, String categoryCode, int limit) {
        JsonObject row = channel.deepCopy();
        JsonArray tasks = new JsonArray();
        for (JsonObject task : store.table("activityTasks")) {
            if (str(channel, "activityChannelCode").equals(str(task, "activityChannelCode"))
                    && inCategory(task, categoryCode) && tasks.size() < limit) {
                tasks.add(taskItem(task));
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
        int pageNo = empty(p.get("pageNo")) ? 1 : Math.max(1, Integer.parseInt(p.get("pageNo")));
        int pageSize = empty(p.get("pageSize")) ? 10 : Integer.parseInt(p.get("pageSize"));
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        JsonArray data = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            data.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pageNo", pageNo);
        page.addProperty("pageSize", pageSize);
        page.addProperty("totalCount", list.size());
        page.addProperty("totalPages", (list.size() + pageSize - 1) / pageSize);
        page.add("paginateData", data);
        return page;
    }

    private static String str(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }

    private static int num(JsonObject row, String field) {
        return row != null && row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsInt() : 0;
    }

    /** 活动的兴趣标签（各部分的种子数据字段名大小写不一） */
    private static JsonElement interests(JsonObject task) {
        if (task.has("interestVOResultList")) {
            return task.get("interestVOResultList");
        }
        return task.has("InterestVOResultList") ? task.get("InterestVOResultList") : new JsonArray();
    }

    private static boolean bool(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
