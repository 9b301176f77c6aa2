/*
 * Part of the app server stand-in (see AppServer): the live-class rooms, from the "rooms" of the
 * data file. IMGetRoomData tells per lesson (scheduleUuid) whether the room is still valid, the
 * teacher's IM account in it ("empty" when none) and the URLs of the lesson's page pictures;
 * RoomPicture serves each page as a PNG of the size and colour the data gives (width 0: a broken
 * picture that does not decode).
 */
package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class RoomRoutes {
	static final int CODE_OK = 1;
	static final int CODE_NO_USER = 3;
	static final int CODE_NO_ROOM = 4;

	static void register(final AppServer server) {
		server.route("/AppSvr/IMGetRoomData", (request, exchange) -> {
			if (LoginRoutes.find(server.data.getAsJsonArray("parents"), "userUuid", AppServer.str(request, "userUuid")) == null) {
				return AppServer.code(CODE_NO_USER);
			}
			String schedule = AppServer.str(request, "scheduleUuid");
			JsonObject room = LoginRoutes.find(server.data.getAsJsonArray("rooms"), "scheduleUuid", schedule);
			if (room == null) {
				return AppServer.code(CODE_NO_ROOM);
			}
			JsonObject reply = AppServer.code(CODE_OK);
			reply.add("valid", room.get("valid"));
			reply.add("teacherId", room.get("teacherId"));
			JsonArray urls = new JsonArray();
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/AppSvr/RoomPicture?scheduleUuid=" + schedule + "&page=";
			for (int i = 0; i < room.getAsJsonArray("pages").size(); i++) {
				urls.add(base + i);
			}
			JsonObject photos = new JsonObject();
			photos.add("pictureURLs", urls);
			reply.add("photos", photos);
			return reply;
		});
		server.route("/AppSvr/RoomPicture", (request, exchange) -> {
			JsonObject room = LoginRoutes.find(server.data.getAsJsonArray("rooms"), "scheduleUuid", AppServer.str(request, "scheduleUuid"));
			JsonArray pages = room == null ? new JsonArray() : room.getAsJsonArray("pages");
			int page;
			try {
				page = Integer.parseInt(AppServer.str(request, "page"));
			} catch (NumberFormatException e) {
				page = -1;
			}
			if (page < 0 || page >= pages.size()) {
				return new File(server.storeDir, "no-such-page");
			}
			JsonObject p = pages.get(page).getAsJsonObject();
			return png(p.get("width").getAsInt(), p.get("height").getAsInt(), Integer.parseInt(p.get("color").getAsString().substring(1), 16));
		});
	}

	/** A PNG of one colour (0xRRGGBB). */
	static byte[] png(int width, int height, int rgb) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
			for (int y = 0; y < height; y++) {
				z.write(0);
				for (int x = 0; x < width; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", pixels.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		d.writeBytes(type);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
