// Stand-in for the host (Fabric Loader's launch of entry points): holds only what the mod uses.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class Launch {
	private static boolean started;
	private static RuntimeException error;

	private Launch() {
	}

	public static void main(String[] args) {
		launch();
	}

	public static synchronized void launch() {
		if (error != null) {
			throw error;
		}
		if (started) {
			return;
		}
		started = true;
		try {
			if (Service.transformer == null) {
				throw new IllegalStateException("Mixin is not running: start the JVM with -javaagent:<standin-host jar>");
			}
			MixinEnvironment environment = MixinEnvironment.getCurrentEnvironment();
			Service.transformer.couldTransformClass(environment, Launch.class.getName());
			Service.transformer.audit(environment);
			check();
			for (String config : Agent.CONFIGS) {
				log("mixin config applied: " + config);
			}
			List<JsonObject> mods = mods();
			run(mods, "main", ModInitializer.class, ModInitializer::onInitialize);
			run(mods, "client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
			if (System.getProperty("fabric-api.datagen") != null) {
				run(mods, "fabric-datagen", DataGeneratorEntrypoint.class, e -> e.onInitializeDataGenerator(new FabricDataGenerator()));
			}
			check();
		} catch (RuntimeException e) {
			error = e;
			throw e;
		}
	}

	private static void check() {
		if (Agent.failure != null) {
			throw new IllegalStateException("A mixin failed to apply", Agent.failure);
		}
	}

	static List<JsonObject> mods() {
		List<JsonObject> mods = new ArrayList<>();
		try {
			// Every fabric.mod.json on the system class path counts as a mod, with no dependency
			// checks, unlike Fabric Loader.
			for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					mods.add(new JsonParser().parse(reader).getAsJsonObject());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return mods;
	}

	private static <T> void run(List<JsonObject> mods, String key, Class<T> type, Consumer<T> call) {
		for (JsonObject mod : mods) {
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			if (entrypoints == null || !entrypoints.has(key)) {
				continue;
			}
			for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
				String name = entry.getAsString();
				try {
					// Only plain class names with a no-argument constructor work here; Fabric
					// Loader also accepts adapter objects and Class::member references.
					call.accept(type.cast(Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance()));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Cannot create entry point " + name, e);
				}
				log(key + " entry point run: " + name);
			}
		}
	}

	private static void log(String line) {
		System.out.println("[Stand-in loader] " + line);
	}
}
