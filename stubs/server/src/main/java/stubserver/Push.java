/*
 * Part of the backend server stand-in (see StubServer): the unread news on a user's own posts
 * (the main screen's dots). A message is recorded for a post's owner when another user comments
 * on, likes, applies to or joins it; types as the main screen reads them: 1 activity (约吧),
 * 2 supply/demand (供需), 3 crumple-zone post (爆点). Opening the post deletes its messages.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

class Push {

	static final int ACTIVITY = 1, GONGXU = 2, BAODIAN = 3;

	static class Message {
		String id = StubServer.newId();
		String push_object_id;
		long push_time = System.currentTimeMillis();
		int ush_type;
		String receiver_id;
	}

	static final List<Message> messages = new ArrayList<Message>();

	/** Records news on a post for its owner, unless the owner did it. */
	static void notify(String ownerId, String actorId, int type, String postId) {
		if (ownerId == null || ownerId.length() == 0 || ownerId.equals(actorId)) {
			return;
		}
		Message m = new Message();
		m.push_object_id = postId;
		m.ush_type = type;
		m.receiver_id = ownerId;
		messages.add(m);
		StubServer.log("push to " + ownerId + ": news on " + postId + " (type " + type + ")");
	}

	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) {
		if (call.equals("opendoorpushctrl.do?m=getPushMsgByUserId")) {
			String userId = StubServer.str(in, "userId");
			Map<String, Object> result = StubServer.map("push_type1", new ArrayList<Message>(), "push_type2",
					new ArrayList<Message>(), "push_type3", new ArrayList<Message>());
			for (Message m : messages) {
				if (m.receiver_id.equals(userId)) {
					@SuppressWarnings("unchecked")
					List<Message> list = (List<Message>) result.get("push_type" + m.ush_type);
					list.add(m);
				}
			}
			return StubServer.map("msg", "1", "result", result);

		} else if (call.equals("opendoorpushctrl.do?m=deletePushMsg")) {
			String postId = StubServer.str(in, "push_object_id");
			if (postId.length() == 0) {
				return StubServer.map("msg", "0");
			}
			for (Iterator<Message> i = messages.iterator(); i.hasNext();) {
				if (i.next().push_object_id.equals(postId)) {
					i.remove();
				}
			}
			return StubServer.map("msg", "1");
		}
		return null;
	}
}
