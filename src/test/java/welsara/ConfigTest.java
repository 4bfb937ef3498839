/*
 * Checks config loading and resource copying against real files in a JUnit temporary folder.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
   @TempDir
   Path folder;

   @Test
   void loaderReadsYamlAndGivesEmptyConfigForMissingFile() throws Exception {
      File file = Files.writeString(this.folder.resolve("config.yml"), "a:\n  b: 3\n").toFile();
      ConfigLoader loader = new ConfigLoader(mock(PluginApi.class));
      assertEquals(3, loader.load(file).getConfiguration().getInt("a.b"));
      // A path beneath a regular file cannot exist, so this covers the missing-file case; the next
      // line covers a directory.
      assertTrue(loader.load(new File(file, "missing.yml")).getConfiguration().getKeys().isEmpty());
      assertTrue(loader.load(this.folder.toFile()).getConfiguration().getKeys().isEmpty());
   }

   @Test
   void saveResourceCopiesOnceUnlessReplaced() throws Exception {
      File data = this.folder.resolve("data").toFile();
      ConfigFile.saveResource(data, "bungee.yml", false);
      Path copy = data.toPath().resolve("bungee.yml");
      // bungee.yml must be on the test classpath; its main and name lines prove the copy came from
      // it.
      assertTrue(Files.readString(copy).contains("main: welsara.BungeePlugin"));

      // Overwriting the copy shows that a second save without replace keeps the existing file,
      // while replace restores the resource.
      Files.writeString(copy, "kept");
      ConfigFile.saveResource(data, "bungee.yml", false);
      assertEquals("kept", Files.readString(copy));
      ConfigFile.saveResource(data, "bungee.yml", true);
      assertTrue(Files.readString(copy).contains("name: welsara"));

      // A resource the class loader can't find must fail rather than create a file.
      assertThrows(IllegalArgumentException.class, () -> ConfigFile.saveResource(data, "absent.yml", false));
   }
}
