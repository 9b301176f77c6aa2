/*
 * Part of the app server stand-in (see AppServer): the homework of a one-to-many (class) lesson,
 * from the "classHomeworks" of the data file. A class homework has the teacher's homework for the
 * whole class (attachment) and one sub-homework per pupil (the teacher's comments on that pupil's
 * work and the parent's replies). GetStudentHomework for a class homework id answers with the class
 * attachment and the pupil's sub-homework as subHomeworks[0]; other ids go to HomeworkRoutes.
 * The sub-homeworks join the homeworks that HomeworkRoutes keeps, so FeedbackHomework (which the
 * app sends with the sub-homework's id) stores the reply against the sub-homework.
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.Base64;
import java.util.Map;

class ClassHomeworkRoutes {

	/** Registered after HomeworkRoutes: wraps its GetStudentHomework route. */
	static void register(final AppServer server, Map<String, AppServer.Route> routes) throws IOException {
		final JsonArray classes = server.data.has("classHomeworks") ? server.data.getAsJsonArray("classHomeworks") : new JsonArray();
		JsonArray homeworks = server.data.getAsJsonArray("homeworks");
		for (JsonElement e : classes) {
			JsonObject lesson = e.getAsJsonObject();
			if (lesson.has("media")) {
				for (Map.Entry<String, JsonElement> m : lesson.getAsJsonObject("media").entrySet()) {
					boolean video = m.getKey().endsWith(".mp4");
					File dir = new File(server.storeDir, video ? "videos" : "files");
					HomeworkRoutes.write(new File(dir, m.getKey()), Base64.getDecoder().decode(m.getValue().getAsString()));
					if (!video) {
						HomeworkRoutes.publish(server, dir, m.getKey());
					}
				}
			}
			if (lesson.has("subHomeworks")) {
				for (JsonElement sub : lesson.getAsJsonArray("subHomeworks")) {
					homeworks.add(sub);
				}
			}
		}

		final AppServer.Route single = routes.get("/AppSvr/GetStudentHomework");
		server.route("/AppSvr/GetStudentHomework", (request, exchange) -> {
			JsonObject lesson = LoginRoutes.find(classes, "homework_id", AppServer.str(request, "homework_id"));
			if (lesson == null) {
				return single.handle(request, exchange);
			}
			JsonObject parent = HomeworkRoutes.parentOf(server, request);
			String uuid = AppServer.str(request, "uuid");
			if (parent == null || !HomeworkRoutes.childOf(server, parent, uuid)) {
				return AppServer.code(HomeworkRoutes.CODE_NO_USER);
			}
			if (!lesson.has("attachment")) {
				return AppServer.code(HomeworkRoutes.CODE_ATTENDANCE_ONLY);
			}
			JsonObject reply = AppServer.code(HomeworkRoutes.CODE_OK);
			for (String key : new String[] {"scheduleId", "multi", "setTime", "grade1", "grade2", "grade3", "grade4",
					"purchHours", "passHours"}) {
				reply.add(key, lesson.get(key));
			}
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
			reply.add("attachment", HomeworkRoutes.attachment(base, lesson.getAsJsonObject("attachment")));
			JsonArray subs = new JsonArray();
			JsonObject sub = lesson.has("subHomeworks") ? LoginRoutes.find(lesson.getAsJsonArray("subHomeworks"), "studentUuid", uuid) : null;
			if (sub != null) {
				JsonObject out = new JsonObject();
				out.add("homeworkId", sub.get("homework_id"));
				out.add("studentUuid", sub.get("studentUuid"));
				for (String key : new String[] {"scheduleId", "grade1", "grade2", "grade3", "grade4"}) {
					out.add(key, sub.get(key));
				}
				out.add("attachment", HomeworkRoutes.attachment(base, sub.getAsJsonObject("attachment")));
				out.add("feedback", HomeworkRoutes.attachment(base, HomeworkRoutes.feedback(sub)));
				subs.add(out);
			}
			reply.add("subHomeworks", subs);
			return reply;
		});
	}
}
