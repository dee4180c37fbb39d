// Stand-in for Fabric Loader. As a Java agent it hands the mixin configs of each fabric.mod.json on
// the class path to Mixin before any game class loads; it makes the mods' entrypoints for the
// server's start; the game directory is the working directory.
package net.fabricmc.loader.api;

import com.google.gson.*;

import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.*;

import net.fabricmc.loader.impl.KnotMixinService;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		return Path.of("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		try {
			for (JsonObject mod : mods()) {
				for (JsonElement name : values(mod.getAsJsonObject("entrypoints"), key)) {
					// Each value must be a class name string here; Fabric also accepts an object
					// with adapter and value, which getAsString rejects.
					entrypoints.add(type.cast(Class.forName(name.getAsString()).getConstructor().newInstance()));
				}
			}
		} catch (IOException | ReflectiveOperationException exception) {
			throw new IllegalStateException(exception);
		}
		return entrypoints;
	}

	public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (JsonObject mod : mods()) {
			for (JsonElement config : values(mod, "mixins")) {
				// Only string entries work here; Fabric also accepts objects with config and
				// environment keys.
				Mixins.addConfiguration(config.getAsString());
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = KnotMixinService.transformerFactory.createTransformer();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only game classes take mixins; Mixin's own classes must not come back through here.
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				return transformer.transformClassBytes(name.replace('/', '.'), name.replace('/', '.'), bytes);
			}
		});
	}

	private static List<JsonObject> mods() throws IOException {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream())) {
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
		return mods;
	}

	private static Iterable<JsonElement> values(JsonObject object, String key) {
		return object != null && object.has(key) ? object.getAsJsonArray(key) : List.of();
	}
}
