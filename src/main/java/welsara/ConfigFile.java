/*
 * Holds a loaded BungeeCord Configuration and offers a static helper that copies a bundled
 * classpath resource into a data folder.
 */
package welsara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.md_5.bungee.config.Configuration;

public final class ConfigFile {
   private final Configuration configuration;

   public ConfigFile(Configuration configuration) {
      this.configuration = configuration;
   }

   public Configuration getConfiguration() {
      return this.configuration;
   }

   // Copies a resource of the plugin's jar into the data folder, keeping an existing file unless replace
   public static void saveResource(File dataFolder, String resourcePath, boolean replace) {
      File target = new File(dataFolder, resourcePath);
      try (InputStream in = ConfigFile.class.getClassLoader().getResourceAsStream(resourcePath)) {
         // A path the class loader can't find fails with IllegalArgumentException carrying that
         // path, before any file is touched.
         if (in == null) {
            throw new IllegalArgumentException(resourcePath);
         }

         if (replace || !target.exists()) {
            // Parent folders are created first because resourcePath may name subfolders;
            // REPLACE_EXISTING is what lets replace overwrite a file already there.
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
         }
      } catch (IOException e) {
         throw BungeePlugin.sneakyThrow(e);
      }
   }
}
