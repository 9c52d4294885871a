// Server replacement: the routers of start, account, home, settings.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import wisdomserver.WisdomServer.ApiException;

import static wisdomserver.Routers.loginUser;
import static wisdomserver.Routers.nested;
import static wisdomserver.Routers.noticeRows;
import static wisdomserver.Routers.now;
import static wisdomserver.Routers.page;
import static wisdomserver.Routers.required;
import static wisdomserver.Routers.str;

final class AccountRouters {

    private static final Random RANDOM = new Random();

    /** What the app puts on every call besides the router's own parameters. */
    private static final List<String> SYSTEM_PARAMS = Arrays.asList("appKey", "method", "format", "v", "timestamp",
            "tenantCode", "deviceId", "anonymousId", "sign", "userId");

    private AccountRouters() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;

        // ---------- 注册 ----------

        // 注册验证码：手机号未注册时生成 6 位验证码（verifyCodes 表）
        server.route("wisdom.system.register.sendCode", p -> {
            String mobile = newMobile(store, p);
            newCode(store, mobile, null, "register");
            return null;
        });

        // 注册：验证码正确则新建学生帐号，首次登录需完善资料
        server.route("wisdom.system.register.registerUser", p -> {
            String mobile = newMobile(store, p);
            checkCode(store, mobile, "register", p.get("code"));
            JsonObject user = new JsonObject();
            user.addProperty("username", mobile);
            user.addProperty("loginUsername", mobile);
            user.addProperty("mobile", mobile);
            user.addProperty("password", required(p, "password", "请输入密码"));
            user.addProperty("nickName", p.get("nickName"));
            user.addProperty("gender", Integer.parseInt(p.getOrDefault("gender", "1")));
            user.addProperty("roleTypes", 1);
            user.addProperty("roleCode", 1);
            user.addProperty("dynamicRoleType", 1);
            user.addProperty("firstLogin", 1);
            user.addProperty("state", 1);
            user.addProperty("checkinNoticeConfirm", 1);
            user.addProperty("userInfoConfirm", 1);
            store.insert("users", "userId", user);
            return null;
        });

        // ---------- 首次登录完善资料 ----------

        server.route("wisdom.system.login.getRegister", p -> {
            JsonObject data = new JsonObject();
            JsonArray orgs = new JsonArray();
            for (JsonObject org : store.table("registerOrganizations")) {
                orgs.add(org);
            }
            data.add("organizationList", orgs);
            data.add("batchList", store.select("batches", null, null));
            data.add("levelList", store.select("levels", null, null));
            return data;
        });

        server.route("wisdom.system.login.listSpecialty", p -> {
            JsonObject data = new JsonObject();
            data.add("specialtyList", store.select("specialties", "levelCode", required(p, "levelCode", "请先选择层次")));
            return data;
        });

        // 学生完善资料
        server.route("wisdom.system.login.register", p -> completeProfile(store, p, true));

        // 老师、管理员完善资料
        server.route("wisdom.system.login.teacherRegister", p -> completeProfile(store, p, false));

        // ---------- 扫码登录网页 ----------

        // 扫描：二维码须是网页生成且未使用的（loginQrs 表，state 0 待扫描、1 已扫描、2 已登录）
        server.route("wisdom.system.login.scanLoginQR", p -> {
            JsonObject qr = store.find("loginQrs", "qrCode", p.get("loginId"));
            if (qr == null || qr.get("state").getAsInt() == 2) {
                throw new ApiException(1, "二维码已失效，请刷新网页后重新扫描");
            }
            store.user(p.get("userId"));
            qr.addProperty("state", 1);
            qr.addProperty("userId", p.get("userId"));
            return null;
        });

        // 确认登录：只能由扫描的人确认
        server.route("wisdom.system.login.qrLogin", p -> {
            JsonObject qr = store.find("loginQrs", "qrCode", p.get("loginId"));
            if (qr == null || qr.get("state").getAsInt() != 1 || !p.get("userId").equals(str(qr, "userId"))) {
                throw new ApiException(1, "二维码已失效，请重新扫描");
            }
            qr.addProperty("state", 2);
            qr.addProperty("loginTime", now());
            return null;
        });

        // ---------- 首页 ----------

        // 学生首页：本学期的课堂、最新活动、与兴趣相符的活动
        server.route("wisdom.home.list", p -> {
            String userId = store.user(p.get("userId")).get("userId").getAsString();
            JsonObject term = store.find("terms", "current", "1");
            JsonArray classrooms = new JsonArray();
            for (JsonObject member : store.table("classroomMembers")) {
                if (!userId.equals(str(member, "userId"))) {
                    continue;
                }
                JsonObject classroom = store.find("classrooms", "classroomId", str(member, "classroomId"));
                if (classroom != null && term != null && str(term, "termId").equals(str(classroom, "termId"))) {
                    JsonObject row = classroom.deepCopy();
                    JsonObject grade = store.find("courseGrades", "classroomId", str(classroom, "classroomId"));
                    row.addProperty("gradeScore", grade == null ? 0 : grade.get("gradeScore").getAsInt());
                    row.addProperty("gradeNum", grade == null ? 0 : grade.get("gradeNum").getAsInt());
                    classrooms.add(row);
                }
            }
            JsonArray newest = new JsonArray();
            List<JsonObject> tasks = new ArrayList<>(store.table("activityTasks"));
            tasks.sort((a, b) -> str(b, "startTime").compareTo(str(a, "startTime")));
            for (JsonObject task : tasks) {
                if (newest.size() < 5) {
                    newest.add(StudentActivityRouters.taskItem(server, task));
                }
            }
            JsonArray interest = new JsonArray();
            for (JsonObject mine : store.table("userInterests")) {
                if (!userId.equals(str(mine, "userId"))) {
                    continue;
                }
                for (String interestId : str(mine, "interestIds").split(",")) {
                    for (JsonObject task : tasks) {
                        if (task.has("interestIds") && task.get("interestIds").getAsJsonArray().contains(new JsonPrimitive(interestId))) {
                            JsonObject item = StudentActivityRouters.taskItem(server, task);
                            if (!interest.contains(item)) {
                                interest.add(item);
                            }
                        }
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("homeClassroomResultList", classrooms);
            data.add("newExtraActivityTaskResultList", newest);
            data.add("interestExtraActivityTaskResultList", interest);
            return data;
        });

        // 新生接待是否开启（按年级）："1" 开启，"2" 关闭
        server.route("wisdom.freshman.welcomestate.getState", p -> {
            JsonObject state = store.find("welcomeStates", "batchCode", p.get("batchCode"));
            return state == null ? "2" : str(state, "state");
        });

        // 老师首页：本学期所教课程及其课堂
        server.route("wisdom.classroom.listByTeacherCurrentTerm", p -> {
            String teacherId = store.user(p.get("teacherId")).get("userId").getAsString();
            JsonObject term = store.find("terms", "current", "1");
            JsonObject data = new JsonObject();
            JsonArray courses = new JsonArray();
            if (term != null) {
                data.addProperty("currentTermId", str(term, "termId"));
                data.addProperty("currentTermName", str(term, "name"));
                for (JsonObject classroom : store.table("classrooms")) {
                    if (!teacherId.equals(str(classroom, "teacherId")) || !str(term, "termId").equals(str(classroom, "termId"))) {
                        continue;
                    }
                    JsonObject course = null;
                    for (JsonElement c : courses) {
                        if (c.getAsJsonObject().get("name").getAsString().equals(str(classroom, "courseName"))) {
                            course = c.getAsJsonObject();
                        }
                    }
                    if (course == null) {
                        course = new JsonObject();
                        course.addProperty("name", str(classroom, "courseName"));
                        course.add("classroomList", new JsonArray());
                        courses.add(course);
                    }
                    int students = store.select("classroomMembers", "classroomId", str(classroom, "classroomId")).size();
                    JsonObject row = new JsonObject();
                    row.addProperty("classroomId", str(classroom, "classroomId"));
                    row.addProperty("name", str(classroom, "name"));
                    row.addProperty("mobileImageUrl", str(classroom, "mobileImageUrl"));
                    row.addProperty("studentCount", String.valueOf(students));
                    row.add("klassList", CourseRouters.klassList(store, str(classroom, "classroomId")));
                    course.get("classroomList").getAsJsonArray().add(row);
                }
            }
            data.add("courseList", courses);
            return data;
        });

        // ---------- 我的 ----------

        server.route("wisdom.career.user.switch", p -> {
            JsonObject student = store.user(p.get("studentId"));
            String valve = p.get("valve");
            if (!"1".equals(valve) && !"2".equals(valve)) {
                throw new ApiException(1, "参数错误");
            }
            student.addProperty("valve", Integer.parseInt(valve));
            return null;
        });

        // 头像：保存上传后的地址
        server.route("wisdom.user.updateImageUrl", p -> {
            JsonObject user = store.user(p.get("userId"));
            user.addProperty("imageUrl", required(p, "imageUrl", "请上传头像"));
            JsonObject data = new JsonObject();
            data.addProperty("imageUrl", str(user, "imageUrl"));
            return data;
        });

        // ---------- 旧版个人资料 ----------

        server.route("wisdom.user.info", p -> {
            JsonObject user = store.find("users", "userId", p.get("userId"));
            if (user == null && p.get("mobile") != null) {
                user = store.find("users", "mobile", p.get("mobile"));
            }
            if (user == null && p.get("userName") != null) {
                user = store.find("users", "username", p.get("userName"));
            }
            if (user == null) {
                throw new ApiException(1, "用户不存在");
            }
            return user;
        });

        server.route("megrez.user.updateUserInfo", p -> updateProfile(store, p));
        server.route("wisdom.user.modify", p -> updateProfile(store, p));

        // 省市县：不带 id 时列出省份，带 id 时列出其下一级
        server.route("megrez.area.findByParentId", p -> {
            JsonObject data = new JsonObject();
            JsonArray areas = new JsonArray();
            String parentId = p.get("id") == null ? "" : p.get("id");
            for (JsonObject area : store.table("areas")) {
                if (parentId.equals(str(area, "parentId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(area, "id"));
                    row.addProperty("name", str(area, "name"));
                    areas.add(row);
                }
            }
            data.add("areaList", areas);
            return data;
        });

        // ---------- 设置 ----------

        // 登出时解绑推送通道
        server.route("wisdom.userchannle.update", p -> {
            JsonObject user = store.user(p.get("userId"));
            JsonObject channel = userRow(store, "userChannels", user);
            channel.addProperty("actionType", p.get("actionType"));
            channel.addProperty("deviceType", p.get("deviceType"));
            channel.addProperty("updateTime", now());
            return null;
        });

        // 隐私设置：{key: 1 所有人 / 2 同学 / 3 仅自己}
        server.route("megrez.userSetting.setting", p -> {
            JsonObject user = store.user(p.get("userId"));
            JsonObject setting = userRow(store, "userSettings", user);
            boolean changed = false;
            for (Map.Entry<String, String> entry : p.entrySet()) {
                if (!SYSTEM_PARAMS.contains(entry.getKey()) && Arrays.asList("1", "2", "3").contains(entry.getValue())) {
                    setting.addProperty(entry.getKey(), Integer.parseInt(entry.getValue()));
                    changed = true;
                }
            }
            if (!changed) {
                throw new ApiException(1, "参数错误");
            }
            return null;
        });

        server.route("megrez.help.find", p -> store.select("helpTips", "appType", p.get("appType")));

        // 修改密码（旧密码 + 新密码）
        server.route("wisdom.user.updatePassword", p -> {
            JsonObject user = store.user(p.get("userId"));
            if (!str(user, "password").equals(p.get("oldPassword"))) {
                throw new ApiException(1, "原密码错误");
            }
            user.addProperty("password", password(p.get("newPassword")));
            return null;
        });

        server.route("megrez.user.isPasswordRight", p -> {
            JsonObject user = store.user(p.get("userId"));
            if (!str(user, "password").equals(p.get("password"))) {
                throw new ApiException(1, "密码错误");
            }
            return new JsonObject();
        });

        server.route("megrez.user.updatePasswordAndActivie", p -> {
            JsonObject user = store.user(p.get("userId"));
            user.addProperty("password", password(p.get("password")));
            user.addProperty("state", 1);
            return user;
        });

        // ---------- 更换绑定手机 ----------

        // 每个号码每天最多 5 条；号码已被别人绑定时 1010
        server.route("megrez.verifyCode.sendVerifyCodeForChangeMobile", p -> {
            JsonObject user = store.user(p.get("userId"));
            String mobile = required(p, "mobile", "请输入手机号");
            JsonObject owner = store.find("users", "mobile", mobile);
            if (owner != null) {
                throw new ApiException(1010, owner == user ? "新手机号与原手机号相同" : "该手机号已被绑定");
            }
            if (todayTimes(store, mobile) >= 5) {
                throw new ApiException(9001, "今天的验证码发送次数已用完");
            }
            newCode(store, mobile, str(user, "userId"), "changeMobile");
            return new JsonObject();
        });

        server.route("megrez.verifyCode.findTodaySendTimes", p -> todayTimes(store, required(p, "mobile", "请输入手机号")));

        server.route("megrez.user.changeMobile", p -> {
            JsonObject user = store.user(p.get("userId"));
            String mobile = required(p, "mobile", "请输入手机号");
            checkCode(store, mobile, "changeMobile", p.get("verifyCode"));
            if (store.find("users", "mobile", mobile) != null) {
                throw new ApiException(1010, "该手机号已被绑定");
            }
            user.addProperty("mobile", mobile);
            return new JsonObject();
        });

        // ---------- 消息 ----------

        // 未读通知（读第三部分的 notices / noticeReceivers）
        server.route("wisdom.notice.listUnread", p -> {
            String userId = store.user(p.get("userId")).get("userId").getAsString();
            List<JsonObject> rows = noticeRows(store, userId, (receiver, notice) -> receiver.get("readFlag").getAsInt() != 1);
            JsonArray list = new JsonArray();
            rows.forEach(list::add);
            return list;
        });

        // 推送消息中心（state 1 未读，2 已读）
        server.route("wisdom.message.userPushMessageList", p -> {
            String userId = store.user(p.get("userId")).get("userId").getAsString();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject message : store.table("pushMessages")) {
                if (userId.equals(str(message, "userId"))) {
                    rows.add(message);
                }
            }
            rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
            JsonObject data = nested(page(rows, p, "paginateData"), "messageUserPushMessageResultList");
            data.addProperty("totalPages", Math.max(1, data.get("totalPages").getAsInt()));
            return data;
        });

        server.route("wisdom.message.userPushMessageUpdateState", p -> {
            for (JsonObject message : pushMessages(store, p)) {
                message.addProperty("state", 2);
            }
            return null;
        });

        server.route("wisdom.message.userPushMessageRemove", p -> {
            store.table("pushMessages").removeAll(pushMessages(store, p));
            return null;
        });
    }

    /** The user's messages the "_"-joined pushMessageIds name; refuses an empty choice. */
    private static List<JsonObject> pushMessages(Store store, Map<String, String> p) throws ApiException {
        String userId = store.user(p.get("userId")).get("userId").getAsString();
        List<String> ids = Arrays.asList(required(p, "pushMessageIds", "您还没有选择消息！").split("_"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : store.table("pushMessages")) {
            if (userId.equals(str(message, "userId")) && ids.contains(str(message, "pushMessageId"))) {
                rows.add(message);
            }
        }
        if (rows.isEmpty()) {
            throw new ApiException(1, "消息不存在");
        }
        return rows;
    }

    /** Profile fields of the older editors; an area id also sets its name. Answers the user. */
    private static JsonObject updateProfile(Store store, Map<String, String> p) throws ApiException {
        JsonObject user = store.user(p.get("userId"));
        if (p.containsKey("signature")) {
            user.addProperty("signature", p.get("signature"));
            user.addProperty("siganature", p.get("signature"));
        }
        if (p.containsKey("nickName")) {
            if (p.get("nickName").trim().isEmpty()) {
                throw new ApiException(1, "昵称不能为空");
            }
            user.addProperty("nickName", p.get("nickName"));
            user.addProperty("nick", p.get("nickName"));
        }
        for (String field : new String[] {"birthday", "marriage", "profession"}) {
            if (p.containsKey(field)) {
                user.addProperty(field, p.get(field));
            }
        }
        if (p.containsKey("gender")) {
            user.addProperty("gender", Integer.parseInt(p.get("gender")));
        }
        String[][] areas = {{"provinceId", "provinceName"}, {"cityId", "cityName"}, {"countyId", "countyName"}};
        for (String[] area : areas) {
            if (p.containsKey(area[0])) {
                JsonObject row = store.get("areas", "id", p.get(area[0]), "地区不存在");
                user.addProperty(area[0], p.get(area[0]));
                user.addProperty(area[1], str(row, "name"));
            }
        }
        return user;
    }

    /** The user's row of the table, added when there is none. */
    private static JsonObject userRow(Store store, String table, JsonObject user) {
        JsonObject row = store.find(table, "userId", str(user, "userId"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("userId", str(user, "userId"));
            store.table(table).add(row);
        }
        return row;
    }

    /** The mobile to register; refuses one already registered. */
    private static String newMobile(Store store, Map<String, String> p) throws ApiException {
        String mobile = required(p, "mobile", "请输入手机号");
        if (store.find("users", "mobile", mobile) != null) {
            throw new ApiException(1, "该手机号已注册");
        }
        return mobile;
    }

    /** First-login profile: name, org (a student's also grade, level, specialty), gender; answers the log-in result. */
    private static JsonObject completeProfile(Store store, Map<String, String> p, boolean student) throws ApiException {
        JsonObject user = loginUser(store, p);
        user.addProperty("realName", required(p, "realName", "请输入姓名"));
        JsonObject org = codeRow(store, "registerOrganizations", p.get("orgCode"), "请选择院系");
        if (student) {
            JsonObject batch = codeRow(store, "batches", p.get("batchCode"), "请选择年级");
            JsonObject level = codeRow(store, "levels", p.get("levelCode"), "请选择层次");
            JsonObject specialty = codeRow(store, "specialties", p.get("specialtyCode"), "请选择专业");
            user.addProperty("batchCode", batch.get("code").getAsString());
            user.addProperty("levelCode", level.get("code").getAsString());
            user.addProperty("specialtyName", specialty.get("name").getAsString());
        }
        user.addProperty("orgCode", org.get("code").getAsString());
        user.addProperty("orgName", org.get("name").getAsString());
        user.addProperty("orgaName", org.get("name").getAsString());
        user.addProperty("gender", Integer.parseInt(p.getOrDefault("gender", "1")));
        user.addProperty("firstLogin", 0);
        return registerResult(user);
    }

    private static JsonObject registerResult(JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("firstLogin", user.get("firstLogin").getAsInt());
        result.addProperty("nickName", str(user, "nickName"));
        result.addProperty("realName", str(user, "realName"));
        result.addProperty("roleTypes", user.get("roleTypes").getAsInt());
        result.addProperty("userId", str(user, "userId"));
        result.addProperty("userName", str(user, "username"));
        return result;
    }

    private static JsonObject codeRow(Store store, String table, String code, String message) throws ApiException {
        return store.get(table, "code", code, message);
    }

    private static String password(String password) throws ApiException {
        if (password == null || !password.matches("^[0-9A-Za-z]{6,20}$")) {
            throw new ApiException(1, "请输入6-20位字母或数字");
        }
        return password;
    }

    private static void newCode(Store store, String mobile, String userId, String type) {
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("userId", userId);
        row.addProperty("type", type);
        row.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        row.addProperty("sendTime", now());
        row.addProperty("used", false);
        store.table("verifyCodes").add(row);
    }

    /** The newest unused code of this type sent to the mobile must match; it is then used up. */
    private static void checkCode(Store store, String mobile, String type, String code) throws ApiException {
        JsonObject last = null;
        for (JsonObject row : store.table("verifyCodes")) {
            if (mobile.equals(str(row, "mobile")) && type.equals(str(row, "type"))) {
                last = row;
            }
        }
        if (last == null || last.get("used").getAsBoolean() || !str(last, "code").equals(code)) {
            throw new ApiException(1, "验证码错误");
        }
        last.addProperty("used", true);
    }

    private static int todayTimes(Store store, String mobile) {
        String today = now().substring(0, 10);
        int times = 0;
        for (JsonObject row : store.table("verifyCodes")) {
            if (mobile.equals(str(row, "mobile")) && str(row, "sendTime").startsWith(today)) {
                times++;
            }
        }
        return times;
    }
}
