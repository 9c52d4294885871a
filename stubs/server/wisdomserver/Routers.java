// Server replacement: the routers (API methods named in the app's global/Urls.java) and what each does.
package wisdomserver;

import com.google.gson.JsonObject;

import wisdomserver.WisdomServer.ApiException;

final class Routers {

    private Routers() {
    }

    static void register(WisdomServer server) {
        Store store = server.store;
        Part1Routers.register(server);
        Part2Routers.register(server);
        Part3Routers.register(server);
        Part4Routers.register(server);
        Part5Routers.register(server);

        // 登录：loginId 为手机号或登录名
        server.route("wisdom.system.login", p -> {
            JsonObject user = store.find("users", "mobile", p.get("loginId"));
            if (user == null) {
                user = store.find("users", "loginUsername", p.get("loginId"));
            }
            if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
                throw new ApiException(1, "用户名或密码错误");
            }
            return user;
        });

        // 当前版本：按 appType 取最新发布的版本
        server.route("wisdom.appversion.getCurrentVersion", p -> store.find("appVersions", "appType", p.get("appType")));
    }
}
