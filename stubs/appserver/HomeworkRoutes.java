/*
 * Part of the app server stand-in (see AppServer): homework with the teacher's comments and the
 * parent's replies, from the "homeworks" of the data file; the parent's replies are kept
 * (FeedbackHomework) so that the homework shows them afterwards. Also the stores the app's media
 * go to: the picture/voice store (upload tokens, the Qiniu stand-in's uploads, deletions) and the
 * video store (the Baidu object store the app's Utils put and delete videos in). Files are
 * addressed by key; the sample media of the data file ("media": key -> base64) are put in the
 * store when the server starts.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class HomeworkRoutes {
	static final int CODE_OK = 1;
	static final int CODE_FAIL = 2;
	static final int CODE_NO_USER = 3;
	static final int CODE_NO_HOMEWORK = 5;
	static final int CODE_ATTENDANCE_ONLY = 32;

	static void register(final AppServer server) throws IOException {
		final File files = new File(server.storeDir, "files");
		final File videos = new File(server.storeDir, "videos");
		files.mkdirs();
		videos.mkdirs();
		final Set<String> tokens = new HashSet<String>();
		JsonArray homeworks = server.data.has("homeworks") ? server.data.getAsJsonArray("homeworks") : new JsonArray();
		server.data.add("homeworks", homeworks);
		for (JsonElement e : homeworks) {
			JsonObject homework = e.getAsJsonObject();
			if (homework.has("media")) {
				for (Map.Entry<String, JsonElement> m : homework.getAsJsonObject("media").entrySet()) {
					File dir = m.getKey().endsWith(".mp4") ? videos : files;
					write(new File(dir, m.getKey()), Base64.getDecoder().decode(m.getValue().getAsString()));
					if (dir == files) {
						publish(server, files, m.getKey());
					}
				}
			}
		}

		server.route("/AppSvr/GetStudentHomework", (request, exchange) -> {
			JsonObject parent = parentOf(server, request);
			if (parent == null || !childOf(server, parent, AppServer.str(request, "uuid"))) {
				return AppServer.code(CODE_NO_USER);
			}
			JsonObject homework = homework(server, request);
			if (homework == null) {
				return AppServer.code(CODE_NO_HOMEWORK);
			}
			if (!homework.has("attachment")) {
				return AppServer.code(CODE_ATTENDANCE_ONLY);
			}
			JsonObject reply = AppServer.code(CODE_OK);
			for (String key : new String[] {"scheduleId", "multi", "setTime", "grade1", "grade2", "grade3", "grade4",
					"purchHours", "passHours"}) {
				reply.add(key, homework.get(key));
			}
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			reply.add("attachment", attachment(base, homework.getAsJsonObject("attachment")));
			reply.add("feedback", attachment(base, feedback(homework)));
			return reply;
		});

		server.route("/AppSvr/ResUpToken", (request, exchange) -> {
			if (parentOf(server, request) == null) {
				return AppServer.code(CODE_NO_USER);
			}
			String token = "up-" + UUID.randomUUID();
			tokens.add(token);
			JsonObject reply = AppServer.code(CODE_OK);
			reply.addProperty("token", token);
			return reply;
		});

		// The Qiniu stand-in's upload: the raw file, with the token as a query parameter.
		server.route("/qiniu/upload", (request, exchange) -> {
			if (!tokens.contains(AppServer.str(request, "token"))) {
				return refuse();
			}
			String key = AppServer.str(request, "key");
			if (key.isEmpty()) {
				String name = AppServer.str(request, "fname");
				key = UUID.randomUUID().toString().replace("-", "") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
			}
			write(stored(files, key), (byte[]) exchange.getAttribute("body"));
			publish(server, files, key);
			JsonObject reply = new JsonObject();
			reply.addProperty("key", key);
			return reply;
		});

		server.route("/AppSvr/ResDelete", (request, exchange) -> {
			if (parentOf(server, request) == null) {
				return AppServer.code(CODE_NO_USER);
			}
			String key = request.has("fileKey") ? AppServer.str(request, "fileKey") : AppServer.str(request, "userIconKey");
			return AppServer.code(stored(files, key).delete() ? CODE_OK : CODE_FAIL);
		});

		// The video store: GET serves, PUT stores and DELETE removes the video under ?key=.
		server.route("/videos", (request, exchange) -> {
			String key = AppServer.str(request, "key");
			File file = stored(videos, key);
			String method = exchange.getRequestMethod();
			if ("PUT".equals(method)) {
				write(file, (byte[]) exchange.getAttribute("body"));
				return "";
			}
			if ("DELETE".equals(method)) {
				return file.delete() ? "" : refuse();
			}
			return file;
		});

		server.route("/AppSvr/FeedbackHomework", (request, exchange) -> {
			JsonObject parent = parentOf(server, request);
			if (parent == null || !childOf(server, parent, AppServer.str(request, "uuid"))) {
				return AppServer.code(CODE_NO_USER);
			}
			JsonObject homework = homework(server, request);
			JsonElement sent = request.get("parent_feedback");
			int slot = request.has("homeworks") ? request.get("homeworks").getAsInt() : 0;
			if (homework == null || !homework.has("attachment") || sent == null || !sent.isJsonObject() || slot < 1 || slot > 2) {
				return AppServer.code(CODE_NO_HOMEWORK);
			}
			JsonObject given = sent.getAsJsonObject();
			JsonObject reply = new JsonObject();
			reply.addProperty("note", AppServer.str(given, "note"));
			reply.addProperty("voice", AppServer.str(given, "voice"));
			// A voice from outside the store (e.g. the zither app) is kept by its address.
			reply.addProperty("voiceURL", AppServer.str(given, "voice").isEmpty() ? AppServer.str(given, "voiceURL") : "");
			reply.add("pictures", given.has("pictures") && given.get("pictures").isJsonArray() ? given.get("pictures") : new JsonArray());
			reply.add("videos", given.has("videos") && given.get("videos").isJsonArray() ? given.get("videos") : new JsonArray());
			JsonArray list = feedback(homework).getAsJsonArray("homeworks");
			while (list.size() < slot) {
				JsonObject empty = new JsonObject();
				empty.addProperty("note", "");
				empty.addProperty("voice", "");
				empty.add("pictures", new JsonArray());
				empty.add("videos", new JsonArray());
				list.add(empty);
			}
			list.set(slot - 1, reply);
			return AppServer.code(CODE_OK);
		});
	}

	static JsonObject parentOf(AppServer server, JsonObject request) {
		return LoginRoutes.find(server.data.getAsJsonArray("parents"), "userUuid", AppServer.str(request, "userUuid"));
	}

	static boolean childOf(AppServer server, JsonObject parent, String uuid) {
		for (JsonObject child : LoginRoutes.children(server, parent)) {
			if (child.get("uuid").getAsString().equals(uuid)) {
				return true;
			}
		}
		return false;
	}

	static JsonObject homework(AppServer server, JsonObject request) {
		for (JsonElement e : server.data.getAsJsonArray("homeworks")) {
			JsonObject homework = e.getAsJsonObject();
			if (AppServer.str(homework, "homework_id").equals(AppServer.str(request, "homework_id"))
					&& AppServer.str(homework, "studentUuid").equals(AppServer.str(request, "uuid"))) {
				return homework;
			}
		}
		return null;
	}

	/** The parent's feedback of the homework, made empty when there is none yet. */
	static JsonObject feedback(JsonObject homework) {
		if (!homework.has("feedback")) {
			JsonObject feedback = new JsonObject();
			feedback.addProperty("note", "");
			feedback.addProperty("voice", "");
			feedback.add("pictures", new JsonArray());
			feedback.add("videos", new JsonArray());
			homework.add("feedback", feedback);
		}
		JsonObject feedback = homework.getAsJsonObject("feedback");
		if (!feedback.has("homeworks")) {
			feedback.add("homeworks", new JsonArray());
		}
		return feedback;
	}

	/** An attachment as the app reads it: the keys, and the addresses the files are served at. */
	static JsonObject attachment(String base, JsonObject stored) throws IOException {
		JsonObject out = item(base, stored);
		JsonArray list = new JsonArray();
		if (stored.has("homeworks")) {
			for (JsonElement e : stored.getAsJsonArray("homeworks")) {
				list.add(item(base, e.getAsJsonObject()));
			}
		}
		out.add("homeworks", list);
		return out;
	}

	static JsonObject item(String base, JsonObject stored) throws IOException {
		JsonObject out = new JsonObject();
		String voice = AppServer.str(stored, "voice");
		out.addProperty("note", AppServer.str(stored, "note"));
		out.addProperty("voice", voice);
		out.addProperty("voiceURL", voice.isEmpty() ? AppServer.str(stored, "voiceURL") : fileUrl(base, voice));
		JsonArray pictures = stored.has("pictures") ? stored.getAsJsonArray("pictures") : new JsonArray();
		JsonArray urls = new JsonArray();
		for (JsonElement p : pictures) {
			urls.add(fileUrl(base, p.getAsString()));
		}
		out.add("pictures", pictures.deepCopy());
		out.add("pictureURLs", urls);
		out.add("videos", stored.has("videos") ? stored.getAsJsonArray("videos").deepCopy() : new JsonArray());
		return out;
	}

	/** A stored picture or voice is served at /files/KEY (the key is the address's last segment). */
	static String fileUrl(String base, String key) throws IOException {
		return base + "/files/" + URLEncoder.encode(key, "UTF-8");
	}

	static void publish(AppServer server, final File files, final String key) {
		server.route("/files/" + key, (request, exchange) -> stored(files, key));
	}

	/** The stored file of a key (a key never leaves the store's folder). */
	static File stored(File dir, String key) {
		return new File(dir, key.isEmpty() || key.contains("/") || key.contains("\\") ? "-" : key);
	}

	/** A refusal: AppServer answers a missing file with 404. */
	static File refuse() {
		return new File("");
	}

	static void write(File file, byte[] bytes) throws IOException {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}
}
