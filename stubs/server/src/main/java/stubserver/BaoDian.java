/*
 * Part of the backend server stand-in (see StubServer): the endpoints for crumple-zone posts (爆点) and reports,
 * on data held in memory. StubServer.route hands it every call that it does not answer itself.
 */
package stubserver;

import java.util.LinkedHashSet;
import java.util.Set;

import com.google.gson.JsonObject;

class BaoDian {

	/** Reports held, one key per informer, object type and object: a second report is refused. */
	static final Set<String> reports = new LinkedHashSet<String>();

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) throws Exception {
		if (call.equals("opendoorreportctrl.do?m=addReport")) {
			// 举报：report_obj_type 1 爆点, 2 约吧, 3 高就, 4 供需; report_type the reason's index
			String informer = StubServer.str(in, "informer_id");
			String objId = StubServer.str(in, "report_obj_id");
			if (!StubServer.staffs.containsKey(informer) || objId.length() == 0
					|| StubServer.str(in, "report_content").trim().length() == 0) {
				return StubServer.map("msg", "0");
			}
			if (!reports.add(informer + "/" + StubServer.str(in, "report_obj_type") + "/" + objId)) {
				return StubServer.map("msg", "4");
			}
			StubServer.log("report " + in);
			return StubServer.map("msg", "1");
		}
		return null;
	}
}
