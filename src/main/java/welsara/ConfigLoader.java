/*
 * Turns a file path into a ConfigFile through BungeeCord's YAML configuration provider.
 */
package welsara;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

final class ConfigLoader {
   ConfigLoader(PluginApi api) {
   }

   // Reads a YAML file; what isn't a file gives an empty configuration
   ConfigFile load(File file) {
      try {
         // isFile is false both for a missing path and for a directory, so either one yields a
         // fresh empty Configuration rather than an error.
         Configuration configuration = file.isFile() ? ConfigurationProvider.getProvider(YamlConfiguration.class).load(file) : new Configuration();
         return new ConfigFile(configuration);
      } catch (IOException e) {
         throw BungeePlugin.sneakyThrow(e);
      }
   }
}
