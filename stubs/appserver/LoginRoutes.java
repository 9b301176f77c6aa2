/*
 * Part of the app server stand-in (see AppServer): sign-in, the parent's profile and the
 * schools' settings, computed from the "parents", "children" and "orgs" of the data file.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class LoginRoutes {
	static final int CODE_OK = 1;
	static final int CODE_WRONG_PASSWORD = 2;
	static final int CODE_NOT_REGISTERED = 24;
	static final int CODE_NO_USER = 3;

	static void register(final AppServer server) {
		server.route("/AppSvr/Login", (request, exchange) -> {
			JsonObject parent = find(server.data.getAsJsonArray("parents"), "phone", AppServer.str(request, "userPhone"));
			if (parent == null) {
				return AppServer.code(CODE_NOT_REGISTERED);
			}
			if (!parent.get("password").getAsString().equals(AppServer.str(request, "password"))) {
				return AppServer.code(CODE_WRONG_PASSWORD);
			}
			JsonObject reply = AppServer.code(CODE_OK);
			for (String key : new String[] {"userUuid", "videoLength", "chatId", "chatToken", "htmlPage", "messageBox",
					"openTest", "pAttBefore", "pAttAfter"}) {
				reply.add(key, parent.get(key));
			}
			return reply;
		});
		server.route("/AppSvr/ParentInfo", (request, exchange) -> {
			JsonObject parent = find(server.data.getAsJsonArray("parents"), "userUuid", AppServer.str(request, "userUuid"));
			if (parent == null) {
				return AppServer.code(CODE_NO_USER);
			}
			JsonObject reply = AppServer.code(CODE_OK);
			for (String key : new String[] {"name", "sex", "iconKey", "iconURL", "phone", "email"}) {
				reply.add(key, parent.get(key));
			}
			JsonArray children = new JsonArray();
			for (JsonObject child : children(server, parent)) {
				JsonObject info = child.deepCopy();
				info.remove("orgs");
				children.add(info);
			}
			JsonArray orgList = new JsonArray();
			for (int orgId : orgIds(server, parent)) {
				orgList.add(orgId);
			}
			reply.add("orgList", orgList);
			reply.add("childrenInfo", children);
			return reply;
		});
		server.route("/app/set/getSetListByOrgId", (request, exchange) -> {
			JsonObject parent = find(server.data.getAsJsonArray("parents"), "userUuid", AppServer.str(request, "userUuid"));
			if (parent == null) {
				return AppServer.result(false, "用户不存在");
			}
			JsonArray settings = new JsonArray();
			for (int orgId : orgIds(server, parent)) {
				JsonObject setting = new JsonObject();
				setting.addProperty("orgId", orgId);
				setting.add("features", find(server.data.getAsJsonArray("orgs"), "orgId", String.valueOf(orgId)).get("features"));
				settings.add(setting);
			}
			JsonObject reply = AppServer.result(true, "");
			reply.add("data", settings);
			return reply;
		});
	}

	/** The element of the array whose key has this value (compared as text), or null. */
	static JsonObject find(JsonArray array, String key, String value) {
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(key) && o.get(key).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	static List<JsonObject> children(AppServer server, JsonObject parent) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonElement uuid : parent.getAsJsonArray("children")) {
			list.add(find(server.data.getAsJsonArray("children"), "uuid", uuid.getAsString()));
		}
		return list;
	}

	/** The schools of all the parent's children, each once. */
	static List<Integer> orgIds(AppServer server, JsonObject parent) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonObject child : children(server, parent)) {
			for (JsonElement org : child.getAsJsonArray("orgs")) {
				if (!ids.contains(org.getAsInt())) {
					ids.add(org.getAsInt());
				}
			}
		}
		return ids;
	}
}
