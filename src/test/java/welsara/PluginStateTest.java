/*
 * Walks PluginState through its lifecycle against a mocked PluginApi: initialize fails before
 * startup, succeeds once after it, and shutdown stops tasks and listeners and resets uptime to
 * zero.
 */
package welsara;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class PluginStateTest {
   @Test
   void initializesOnceAfterStartupAndShutsDown() {
      PluginApi api = mock(PluginApi.class);
      File config = new File("plugins/welsara/config.yml");
      when(api.getDataFolder()).thenReturn(new File("plugins/welsara"));
      PluginModule loaded = mock(DatabaseModule.class);
      PluginModule unloaded = mock(ConnectionModule.class);
      PluginListener listener = mock(PluginListener.class);
      PluginListener[] listeners = {loaded, unloaded, listener};
      // Only the DatabaseModule mock is accepted; Mockito returns false for the ConnectionModule,
      // so it is offered but not kept.
      when(api.registerModule(loaded)).thenReturn(true);
      PluginState state = new PluginState(api);

      assertFalse(state.initialize("config.yml", listeners));
      verify(api, never()).registerListeners(any());
      state.startup();
      assertTrue(state.initialize("config.yml", listeners));
      // A second call fails because running is already set.
      assertFalse(state.initialize("config.yml", listeners));

      // The config path must be the data folder plus the given name, loaded exactly once.
      verify(api).loadConfig(config);
      verify(api).registerModule(unloaded);
      verify(api).registerListeners(listeners);
      assertArrayEquals(new PluginModule[]{loaded}, state.getModules());
      // DatabaseModule extends SqlDatabase, so the kept module is found by that interface, while
      // no kept module is a ConnectionProvider.
      assertSame(loaded, state.getModule(SqlDatabase.class));
      assertNull(state.getModule(ConnectionProvider.class));
      assertTrue(state.getUptime() >= 0L && state.enabled.get());

      state.shutdown();
      verify(api).cancelTasks();
      verify(api).unregisterAllListeners();
      assertEquals(0L, state.getUptime());
      assertFalse(state.running.get());
   }
}
