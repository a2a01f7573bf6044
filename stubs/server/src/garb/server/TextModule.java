package garb.server;

import com.google.gson.JsonObject;

import java.util.Map;

/** The shop's texts (contact, help, service terms, reward and invitation rules) from seed/texts.json. */
class TextModule extends Module {
	TextModule(GarbServer server) {
		super(server);
	}

	@Override
	protected void register() {
		JsonObject texts = server.seed().getAsJsonObject("texts");
		for (String path : texts.keySet()) {
			server.on(path, request -> {
				Map<String, Object> answer = Request.ok("成功");
				answer.put("result", texts.getAsJsonObject(path));
				return answer;
			});
		}
	}
}
