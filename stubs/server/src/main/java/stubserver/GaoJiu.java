/*
 * Part of the backend server stand-in (see StubServer): the endpoints for job posts (高就),
 * on data held in memory. StubServer.route hands it every call that it does not answer itself.
 */
package stubserver;

import com.google.gson.JsonObject;

class GaoJiu {

	/** Answers one call (in is the JSON body, or form the multipart one); null when it is not this area's. */
	static Object route(String call, JsonObject in, StubServer.Multipart form, String base) throws Exception {
		return null;
	}
}
