// Stand-in for the host (Fabric Loader's Mixin bootstrap): holds only what the mod uses.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Agent {
	static final List<String> CONFIGS = new ArrayList<>();
	static volatile Throwable failure;
	private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);

	private Agent() {
	}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		// The side is fixed to client; Fabric Loader sets it from the environment it runs in.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : Launch.mods()) {
			if (mod.has("mixins")) {
				for (JsonElement entry : mod.getAsJsonArray("mixins")) {
					// The environment key of an object entry is ignored, so every config loads on
					// either side.
					String config = (entry.isJsonObject() ? entry.getAsJsonObject().get("config") : entry).getAsString();
					Mixins.addConfiguration(config);
					CONFIGS.add(config);
				}
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only these package prefixes reach Mixin; Fabric Loader's class loader offers
				// every class it loads.
				return name != null && (name.startsWith("net/minecraft/") || name.startsWith("com/mojang/") || name.startsWith("x64test/")) ? weave(name.replace('/', '.'), bytes) : null;
			}
		});
	}

	private static byte[] weave(String name, byte[] bytes) {
		if (BUSY.get()) {
			return null;
		}
		BUSY.set(true);
		try {
			byte[] woven = Service.transformer.transformClassBytes(name, name, bytes);
			return Arrays.equals(woven, bytes) ? null : woven;
		} catch (Throwable t) {
			t.printStackTrace();
			if (failure == null) {
				failure = t;
			}
			return null;
		} finally {
			BUSY.set(false);
		}
	}
}
