// Server replacement: the routers (API methods named in the app's global/Urls.java) and what each does.
package wisdomserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import wisdomserver.WisdomServer.ApiException;

final class Routers {

    private Routers() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;
        AccountRouters.register(server);
        CourseRouters.register(server);
        NoticeCareerRouters.register(server);
        StudentActivityRouters.register(server);
        OrganizerActivityRouters.register(server);

        // 登录：loginId 为手机号或登录名；appDownloadUrl 为该 appType 当前版本的下载地址
        server.route("wisdom.system.login", p -> {
            JsonObject user = loginUser(store, p).deepCopy();
            user.addProperty("appDownloadUrl", str(currentVersion(server, p.get("appType")), "packageUrl"));
            return user;
        });

        // 当前版本：按 appType 取最新发布的版本
        server.route("wisdom.appversion.getCurrentVersion", p -> currentVersion(server, p.get("appType")));
    }

    /** The appType's version row, its package (a file under sfs/) as a full URL; null when none. */
    private static JsonObject currentVersion(WisdomServer server, String appType) {
        JsonObject version = server.store.find("appVersions", "appType", appType);
        if (version == null) {
            return null;
        }
        JsonObject copy = version.deepCopy();
        copy.addProperty("packageUrl", server.root() + "sfs/" + str(version, "packageUrl"));
        return copy;
    }

    // ---------- helpers the routers share ----------

    /** The user the log-in id (mobile or login name) and password name. */
    static JsonObject loginUser(Store store, Map<String, String> p) throws ApiException {
        JsonObject user = store.find("users", "mobile", p.get("loginId"));
        if (user == null) {
            user = store.find("users", "loginUsername", p.get("loginId"));
        }
        if (user == null || !str(user, "password").equals(p.get("password"))) {
            throw new ApiException(1, "用户名或密码错误");
        }
        return user;
    }

    /** The notices sent to the user that take(receiver, notice) accepts, as the notice lists' rows (id, readFlag, signFlag, no attachments), newest first. */
    static List<JsonObject> noticeRows(Store store, String userId, BiPredicate<JsonObject, JsonObject> take) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject receiver : store.table("noticeReceivers")) {
            JsonObject notice = store.find("notices", "resId", str(receiver, "noticeId"));
            if (userId.equals(str(receiver, "userId")) && notice != null && take.test(receiver, notice)) {
                JsonObject row = notice.deepCopy();
                row.remove("attachList");
                row.addProperty("id", str(notice, "resId"));
                row.addProperty("readFlag", receiver.get("readFlag").getAsInt());
                row.addProperty("signFlag", receiver.get("signFlag").getAsInt());
                rows.add(row);
            }
        }
        rows.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return rows;
    }

    /** The field as text; "" when the row or the field is missing or null. */
    static String str(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? "" : row.get(field).getAsString();
    }

    /** The field as a number; 0 when the row or the field is missing or null. */
    static int num(JsonObject row, String field) {
        return row == null || !row.has(field) || row.get(field).isJsonNull() ? 0 : row.get(field).getAsInt();
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** The parameter; refuses (code 1) when it is missing or blank. */
    static String required(Map<String, String> p, String name, String message) throws ApiException {
        String value = p.get(name);
        if (empty(value)) {
            throw new ApiException(1, message);
        }
        return value;
    }

    static String required(Map<String, String> p, String name) throws ApiException {
        return required(p, name, "缺少参数: " + name);
    }

    /** Where an uploaded file lies under sfs/, as the app builds it: folder/fileKey.extName. */
    static String storedPath(JsonObject row) {
        return (str(row, "folder").isEmpty() ? "" : str(row, "folder") + "/") + str(row, "fileKey")
                + (str(row, "extName").isEmpty() ? "" : "." + str(row, "extName"));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The page with its rows moved to paginateData.listField, for the app's page entities that nest the list. */
    static JsonObject nested(JsonObject page, String listField) {
        JsonObject data = new JsonObject();
        data.add(listField, page.remove("paginateData"));
        page.add("paginateData", data);
        return page;
    }

    /** A page under paginateData, with its pageSize. */
    static JsonObject page(List<? extends JsonElement> rows, Map<String, String> p) {
        JsonObject page = page(rows, p, "paginateData");
        page.addProperty("pageSize", empty(p.get("pageSize")) ? 10 : Integer.parseInt(p.get("pageSize")));
        return page;
    }

    /** One page of the rows: pageNo (from 1; below 1 the first), totalPages, totalCount, the page under listField. pageSize 10 unless given. */
    static JsonObject page(List<? extends JsonElement> rows, Map<String, String> p, String listField) {
        int pageSize = empty(p.get("pageSize")) ? 10 : Math.max(1, Integer.parseInt(p.get("pageSize")));
        int pageNo = empty(p.get("pageNo")) ? 1 : Math.max(1, Integer.parseInt(p.get("pageNo")));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNo", pageNo);
        data.addProperty("totalPages", (rows.size() + pageSize - 1) / pageSize);
        data.addProperty("totalCount", rows.size());
        data.add(listField, list);
        return data;
    }
}
