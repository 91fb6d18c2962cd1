/*
 * Checks how LazyProviderLookup picks the factory behind create. It tries registered service
 * providers found through the context class loader, then a built-in class, then a fallback. Each
 * ServiceImpl records in source the provider that made it, or null, and createWith runs create
 * under a chosen context loader.
 */
package app.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LazyProviderLookupTest {
    /**
     * A provider whose create tags the result with itself, so a test can tell which provider
     * answered.
     */
    public static class First extends aG {
        public Service create() {
            return new ServiceImpl(this);
        }
    }

    public static class Second extends First {
    }

    private static Object createWith(ClassLoader context, Object lookup) throws Exception {
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        // The context loader is swapped only for the call and restored in finally, so the thread
        // is left as it was for later code.
        thread.setContextClassLoader(context);
        try {
            java.lang.reflect.Method create = lookup.getClass().getMethod("create");
            // setAccessible lets the reflective call go through even if the lookup's class is not
            // public.
            create.setAccessible(true);
            return create.invoke(lookup);
        } finally {
            thread.setContextClassLoader(old);
        }
    }

    @Test
    void registeredProvidersWinInComparatorOrder() throws Exception {
        Path dir = Files.createTempDirectory("spi");
        Files.createDirectories(dir.resolve("META-INF/services"));
        // The services file is named after aG and lists Second before First.
        Files.writeString(dir.resolve("META-INF/services/app.util.aG"),
                Second.class.getName() + "\n" + First.class.getName() + "\n");
        // The parent is the test's loader, so the listed names resolve to the very First and
        // Second compiled here.
        ClassLoader context = new URLClassLoader(new URL[] {dir.toUri().toURL()}, getClass().getClassLoader());
        LazyProviderLookup lookup = new LazyProviderLookup(null);
        ServiceImpl service = (ServiceImpl)createWith(context, lookup);
        // Of the two listed, First is picked even though Second comes ahead of it in the file.
        assertEquals(First.class, service.source.getClass());
        // later calls reuse the provider, whatever the class path says then
        ServiceImpl again = (ServiceImpl)createWith(ClassLoader.getPlatformClassLoader(), lookup);
        assertSame(service.source, again.source);
    }

    @Test
    void withoutProvidersTheBuiltInClassIsUsed() throws Exception {
        // The platform loader sees no services file, so the built-in path answers and leaves
        // source null.
        ServiceImpl service = (ServiceImpl)createWith(ClassLoader.getPlatformClassLoader(), new LazyProviderLookup(null));
        assertNull(service.source);
    }

    /**
     * Loads app.util itself but cannot find the built-in factory, so the fallback must answer.
     */
    @Test
    void withoutTheBuiltInClassTheFallbackIsUsed() throws Exception {
        // Defines every app.util class itself from the parent's bytes, so they are distinct from
        // the test's classes, and refuses DefaultServiceFactory; any other name goes to the
        // parent.
        ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
            protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith("app.util.")) {
                    return super.loadClass(name, resolve);
                }
                if (name.equals("app.util.DefaultServiceFactory")) {
                    throw new ClassNotFoundException(name);
                }
                // Holding the per-name lock and checking findLoadedClass first keeps a class from
                // being defined twice, which defineClass would reject with LinkageError.
                synchronized (getClassLoadingLock(name)) {
                    Class c = findLoadedClass(name);
                    if (c == null) {
                        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                            byte[] bytes = in.readAllBytes();
                            c = defineClass(name, bytes, 0, bytes.length);
                        } catch (java.io.IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return c;
                }
            }
        };
        // Everything from here on goes through reflection, since these classes differ from the
        // test's own and a cast to ServiceImpl would fail.
        Class lookupClass = loader.loadClass("app.util.LazyProviderLookup");
        java.lang.reflect.Constructor constructor = lookupClass.getDeclaredConstructor(loader.loadClass("app.util.ProviderMarker"));
        constructor.setAccessible(true);
        // null is passed as the ProviderMarker argument, wrapped in an array so that it is not
        // taken as the whole argument array.
        Object service = createWith(ClassLoader.getPlatformClassLoader(), constructor.newInstance(new Object[] {null}));
        java.lang.reflect.Field source = service.getClass().getDeclaredField("source");
        source.setAccessible(true);
        Object fallback = source.get(service);
        // The expected value is aG's static fallback field as loaded by the same loader, compared
        // by identity.
        java.lang.reflect.Field expected = loader.loadClass("app.util.aG").getDeclaredField("fallback");
        expected.setAccessible(true);
        assertSame(expected.get(null), fallback);
    }
}
