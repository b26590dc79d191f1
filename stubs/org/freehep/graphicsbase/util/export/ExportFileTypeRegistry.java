/*
 * Replacement for FreeHEP 2.4's ExportFileTypeRegistry, which builds a javax.imageio ServiceRegistry
 * for a category that is not an ImageIO class; Java 9 and later refuse that, so Tools > Export
 * failed before showing its dialog. This one, found on the class path before the jar's, keeps the
 * same public members and reads the same META-INF/services files with FreeHEP's own Service. A
 * provider that is a RegisterableService is told of its registration, as the image export
 * provider needs, to add one type per ImageIO writer.
 */
package org.freehep.graphicsbase.util.export;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.spi.RegisterableService;
import javax.imageio.spi.ServiceRegistry;

import org.freehep.graphicsbase.util.Service;

public class ExportFileTypeRegistry {
    private static ExportFileTypeRegistry registry;

    /**
     * Handed to a RegisterableService provider, which deregisters itself once it has added its
     * types; it holds nothing, so that is a no-op.
     */
    private static final ServiceRegistry REGISTRATION =
            new ServiceRegistry(Collections.<Class<?>>emptyIterator()) {
                public <T> boolean deregisterServiceProvider(T provider, Class<T> category) {
                    return false;
                }
            };

    private final List<ExportFileType> types = new ArrayList<ExportFileType>();

    private ExportFileTypeRegistry() {
    }

    /**
     * The shared registry, filled from the services that loader (or the thread's context class
     * loader when null) finds, the first time it is asked for.
     */
    public static synchronized ExportFileTypeRegistry getDefaultInstance(ClassLoader loader) {
        if (registry == null) {
            // set before loading: a type being registered may ask for the registry again
            registry = new ExportFileTypeRegistry();
            ClassLoader l = loader != null ? loader : Thread.currentThread().getContextClassLoader();
            for (Object provider : Service.providers(ExportFileType.class, l)) {
                if (provider instanceof ExportFileType) registry.add((ExportFileType) provider);
                if (provider instanceof RegisterableService) {
                    ((RegisterableService) provider).onRegistration(REGISTRATION, ExportFileType.class);
                }
            }
        }
        return registry;
    }

    public List<ExportFileType> get() {
        return get(null);
    }

    /**
     * The types with the given extension, or all types when format is null.
     */
    public List<ExportFileType> get(String format) {
        List<ExportFileType> result = new ArrayList<ExportFileType>();
        for (ExportFileType type : types) {
            if (format == null || hasExtension(type, format)) result.add(type);
        }
        return result;
    }

    private static boolean hasExtension(ExportFileType type, String format) {
        String[] extensions = type.getExtensions();
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i].equalsIgnoreCase(format)) return true;
        }
        return false;
    }

    public void add(ExportFileType type) {
        if (!types.contains(type)) types.add(type);
    }
}
