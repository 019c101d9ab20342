// In-memory stand-in for Realm Java (io.realm): its native library runs only on Android.
package io.realm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The classes of a store during a migration, by simple class name. As in Realm, whose file holds
 * a table for every model class, a class is known once objects of it have been stored or when the
 * app's classes hold a model class of that name.
 */
public class RealmSchema {
    private final RealmStore store;
    private final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmSchema(RealmStore store) {
        this.store = store;
        for (Class<?> type : store.classes()) {
            classes.put(type.getSimpleName(), new RealmObjectSchema(store, type.getSimpleName(), type));
        }
    }

    /** The class of that name, or null when the store has none. */
    public RealmObjectSchema get(String className) {
        if (!classes.containsKey(className)) {
            Class<?> type = modelClass(className);
            if (type != null) classes.put(className, new RealmObjectSchema(store, className, type));
        }
        return classes.get(className);
    }

    private static Map<String, String> modelNames;

    /** The model class of that simple name among the class folders of the class path, or null. */
    private static synchronized Class<?> modelClass(String simpleName) {
        if (modelNames == null) {
            modelNames = new HashMap<>();
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
                Path root = new File(entry).toPath();
                if (!Files.isDirectory(root)) continue;
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(f -> f.toString().endsWith(".class") && !f.getFileName().toString().contains("$"))
                            .forEach(f -> {
                                String name = root.relativize(f).toString().replace(File.separatorChar, '.');
                                name = name.substring(0, name.length() - ".class".length());
                                modelNames.merge(name.substring(name.lastIndexOf('.') + 1), name, (a, b) -> a + "," + b);
                            });
                } catch (IOException e) {
                    // an unreadable folder holds no model classes
                }
            }
        }
        String names = modelNames.get(simpleName);
        if (names == null) return null;
        for (String name : names.split(",")) {
            try {
                Class<?> type = Class.forName(name, false, RealmSchema.class.getClassLoader());
                if (RealmModel.class.isAssignableFrom(type)) return type;
            } catch (ClassNotFoundException | LinkageError e) {
                // not a loadable class
            }
        }
        return null;
    }

    public RealmObjectSchema create(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("Null or empty class names are not allowed");
        }
        if (classes.containsKey(className)) {
            throw new IllegalArgumentException("Class already exists: " + className);
        }
        RealmObjectSchema schema = new RealmObjectSchema(store, className, null);
        classes.put(className, schema);
        return schema;
    }
}
