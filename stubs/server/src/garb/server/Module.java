package garb.server;

import java.util.Arrays;
import java.util.List;

/** A group of paths of the server replacement; each area of the app has one. */
public abstract class Module {
	protected final GarbServer server;

	protected Module(GarbServer server) {
		this.server = server;
	}

	/** Registers this module's paths with server.on(path, action). */
	protected abstract void register();

	static List<Module> all(GarbServer server) {
		return Arrays.asList(
				new TextModule(server),
				new CatalogModule(server),
				new CommunityModule(server),
				new AccountModule(server),
				new UserModule(server),
				new CartModule(server),
				new OrderModule(server),
				new ReturnModule(server),
				new CommentModule(server),
				new DesignModule(server),
				new VersionModule(server));
	}
}
