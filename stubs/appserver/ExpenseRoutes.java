/*
 * Part of the app server stand-in (see AppServer): a child's schools, account ledger and points,
 * and closing an unpaid live-course order, computed from "children", "orgs", "ledger" and
 * "points" of the data file. A closed order is kept with its reason and left out of later ledgers.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ExpenseRoutes {
	static final int STATE_UNPAID = 0;
	static final int STATE_CLOSED = 2;

	static void register(final AppServer server) {
		server.route("/AppSvr/StudentOrgs", (request, exchange) -> {
			JsonObject child = LoginRoutes.find(server.data.getAsJsonArray("children"), "uuid", AppServer.str(request, "uuid"));
			if (child == null) {
				return AppServer.code(LoginRoutes.CODE_NO_USER);
			}
			JsonArray orgs = new JsonArray();
			for (JsonElement orgId : child.getAsJsonArray("orgs")) {
				JsonObject org = LoginRoutes.find(server.data.getAsJsonArray("orgs"), "orgId", orgId.getAsString());
				JsonObject info = new JsonObject();
				info.add("orgId", org.get("orgId"));
				info.add("name", org.get("name"));
				info.add("isBalance", org.get("isBalance"));
				orgs.add(info);
			}
			JsonObject reply = AppServer.code(LoginRoutes.CODE_OK);
			reply.add("orgsList", orgs);
			return reply;
		});
		server.route("/app/parent/accountDetail", (request, exchange) -> {
			JsonObject child = LoginRoutes.find(server.data.getAsJsonArray("children"), "uuid", AppServer.str(request, "uuid"));
			JsonObject account = entry(server.data.getAsJsonArray("ledger"), request);
			if (child == null || account == null) {
				return AppServer.result(false, "该学员在本机构还没有开通账户");
			}
			JsonArray records = new JsonArray();
			for (JsonElement e : account.getAsJsonArray("records")) {
				JsonObject record = e.getAsJsonObject();
				if (record.get("isLive").getAsInt() == 1 && record.get("state").getAsInt() == STATE_CLOSED) {
					continue;
				}
				JsonObject row = record.deepCopy();
				row.remove("closeReason");
				row.add("studentName", child.get("name"));
				records.add(row);
			}
			JsonObject data = new JsonObject();
			for (String key : new String[] {"balance", "rechargeBalance", "giftBalance"}) {
				data.add(key, account.get(key));
			}
			data.add("accountDetailRecords", records);
			JsonObject reply = AppServer.result(true, "");
			reply.add("data", data);
			return reply;
		});
		server.route("/app/parent/pointDetail", (request, exchange) -> {
			JsonObject points = entry(server.data.getAsJsonArray("points"), request);
			if (points == null) {
				return AppServer.result(false, "该学员在本机构还没有积分记录");
			}
			int total = 0;
			for (JsonElement flow : points.getAsJsonArray("flows")) {
				total += flow.getAsJsonObject().get("point").getAsInt();
			}
			JsonObject data = new JsonObject();
			data.addProperty("totalPoint", total);
			data.add("flows", points.getAsJsonArray("flows"));
			JsonObject reply = AppServer.result(true, "");
			reply.add("data", data);
			return reply;
		});
		server.route("/app/shopCourse/closeTrade", (request, exchange) -> {
			String orderId = AppServer.str(request, "order_id");
			for (JsonElement account : server.data.getAsJsonArray("ledger")) {
				JsonObject order = LoginRoutes.find(account.getAsJsonObject().getAsJsonArray("records"), "orderId", orderId);
				if (order == null) {
					continue;
				}
				if (order.get("state").getAsInt() != STATE_UNPAID) {
					return AppServer.result(false, "该订单已支付或已取消，不能再取消");
				}
				order.addProperty("state", STATE_CLOSED);
				order.addProperty("closeReason", AppServer.str(request, "closeReason"));
				return AppServer.result(true, "订单已取消（" + AppServer.str(request, "closeReason") + "）");
			}
			return AppServer.result(false, "订单不存在");
		});
	}

	/** The element for the request's child (uuid) at its school (orgId), or null. */
	static JsonObject entry(JsonArray array, JsonObject request) {
		for (JsonElement e : array) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("uuid").getAsString().equals(AppServer.str(request, "uuid"))
					&& o.get("orgId").getAsString().equals(AppServer.str(request, "orgId"))) {
				return o;
			}
		}
		return null;
	}
}
