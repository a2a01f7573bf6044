package garb.server;

import java.io.IOException;
import java.util.Map;

/** The newest version of the app: seed/version.json's (the app's own) until the shop publishes one with its package. */
public class VersionModule extends Module {
	private String versionName;
	/** The published package's name under PIC_PATH; null while the seeded version is the newest. */
	private String file;

	VersionModule(GarbServer server) {
		super(server);
		versionName = server.seed().getAsJsonObject("version").get("version_name").getAsString();
	}

	public static VersionModule of(GarbServer server) {
		return server.module(VersionModule.class);
	}

	@Override
	protected void register() {
		server.on("appVersion_getNewestVersionByApp.action", request -> {
			Map<String, Object> answer = Request.ok("成功");
			synchronized (this) {
				answer.put("version_name", versionName);
				answer.put("download_url", file == null ? "" : GarbServer.pictureUrl(request, file));
			}
			return answer;
		});
	}

	/** The shop publishes a newer version of the app; its package is served at the answer's download_url. */
	public synchronized void publish(String versionName, byte[] apk) throws IOException {
		file = server.keep("garb.apk", apk);
		this.versionName = versionName;
	}
}
