/*
 * Keeps one instance per class, created on first request through its no-argument constructor, even
 * a private one. Lookups go through a concurrent map, and a lock on the Class object is taken only
 * on a miss, with a second lookup inside the lock so that two racing threads cannot both
 * construct.
 */
package app.singleton;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class Singletons {
    public static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<>();

    public static <T> T getInstance(Class<T> clz) {
        T instance = (T) instances.get(clz);
        if (instance == null) {
            synchronized (clz) {
                instance = (T) instances.get(clz);
                if (instance == null) {
                    try {
                        Constructor<T> constructor = clz.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                        instances.put(clz, instance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return instance;
    }
}
