/*
 * Builds a throwaway plugins folder with hand-made jars and checks what PluginScannerUtil reports
 * from it. After each test the folder is deleted and the private static pluginPackageMap is set to
 * null through reflection. Without that reset, the stored scan would carry over into the next
 * test. The expected map has an entry for each file in the folder, jar or not, holding the
 * packages of its class entries. Top-level classes and non-class entries add nothing, and the lib
 * subfolder gets no entry.
 */
package com.dortevia.plugins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The plugins folder lies two levels above the working directory, which surefire puts inside target/.
 */
class PluginScannerUtilTest {
    private final Path plugins = Path.of(System.getProperty("user.dir"), "..", "..", "plugins");

    @AfterEach
    void forgetTheScan() throws Exception {
        FileUtils.deleteDirectory(plugins.toFile());
        Field cache = PluginScannerUtil.class.getDeclaredField("pluginPackageMap");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    private void jar(String name, String... entries) throws IOException {
        // Entries are written with no content, because only their names matter to the scan.
        try (OutputStream out = Files.newOutputStream(plugins.resolve(name)); JarOutputStream jar = new JarOutputStream(out)) {
            for (String entry : entries) {
                jar.putNextEntry(new JarEntry(entry));
                jar.closeEntry();
            }
        }
    }

    @Test
    void findsThePackagesOfEachPluginJar() throws IOException {
        Files.createDirectories(plugins.resolve("lib"));
        jar("orders.jar", "com/acme/orders/", "com/acme/orders/Plugin.class", "com/acme/orders/ui/Panel.class",
                "Main.class", "com/acme/orders/plugin.properties");
        jar("empty.jar");
        Files.writeString(plugins.resolve("readme.txt"), "not a jar");

        Map<String, Set<String>> packages = PluginScannerUtil.getPluginPackageMap();
        // Main.class lies in no package and plugin.properties is not a class, so orders.jar yields
        // just two packages.
        assertEquals(Map.of("orders.jar", Set.of("com.acme.orders", "com.acme.orders.ui"), "empty.jar", Set.of(), "readme.txt", Set.of()), packages);
        // Clearing the returned set must leave the stored scan untouched: the next call still
        // reports two packages.
        packages.get("orders.jar").clear();
        assertEquals(2, PluginScannerUtil.getPluginPackageMap().get("orders.jar").size());
        // com.dortevia.plugins is in the combined set even when there are no plugins, as the next
        // test also checks.
        assertEquals(Set.of("com.acme.orders", "com.acme.orders.ui", "com.dortevia.plugins"), PluginScannerUtil.getAllPluginPackageSet());
        assertEquals(Set.of("orders.jar", "empty.jar", "readme.txt"), Set.copyOf(PluginScannerUtil.getAllPluginFiles()));
    }

    @Test
    void noPluginsFolderGivesNoPlugins() {
        // Confirms first that the cleanup left no folder, so the empty result comes from a missing
        // folder.
        assertTrue(!new File(plugins.toString()).exists());
        assertTrue(PluginScannerUtil.getPluginPackageMap().isEmpty());
        assertEquals(Set.of("com.dortevia.plugins"), PluginScannerUtil.getAllPluginPackageSet());
    }
}
