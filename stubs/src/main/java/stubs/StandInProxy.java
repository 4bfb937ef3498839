// Stands in for the BungeeCord proxy: loads the plugin jars of a folder through bungeecord-api's own
// PluginManager, enables them, reads console lines until "end" or the end of input, then disables them.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.ScheduledTask;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public final class StandInProxy extends ProxyServer {
   private final Logger logger = Logger.getLogger("Proxy");
   private final PluginManager pluginManager = new PluginManager(this);
   private final Scheduler scheduler = new Scheduler();
   private final Console console = new Console();
   private final File pluginsFolder;

   private StandInProxy(File pluginsFolder) {
      this.pluginsFolder = pluginsFolder;
   }

   public static void main(String[] args) throws Exception {
      StandInProxy proxy = new StandInProxy(new File(args[0]));
      ProxyServer.setInstance(proxy);
      proxy.pluginManager.detectPlugins(proxy.pluginsFolder);
      proxy.pluginManager.loadPlugins();
      proxy.pluginManager.enablePlugins();
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      String line;
      while ((line = in.readLine()) != null && !line.trim().equals("end")) {
      }

      for (Plugin plugin : proxy.pluginManager.getPlugins()) {
         plugin.onDisable();
         proxy.logger.info("Disabled plugin " + plugin.getDescription().getName());
      }

      proxy.scheduler.executor.shutdownNow();
      System.exit(0);
   }

   // Runs tasks on a ScheduledExecutorService and remembers each plugin's tasks, so they can be cancelled
   static final class Scheduler implements TaskScheduler {
      final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
      private final Map<Plugin, List<ScheduledFuture<?>>> tasks = new ConcurrentHashMap<>();

      private ScheduledTask remember(Plugin owner, ScheduledFuture<?> future) {
         this.tasks.computeIfAbsent(owner, key -> new CopyOnWriteArrayList<>()).add(future);
         // Returns null rather than a ScheduledTask, whereas BungeeCord's own scheduler returns a
         // task object for each task it schedules.
         return null;
      }

      @Override
      public int cancel(Plugin plugin) {
         List<ScheduledFuture<?>> owned = this.tasks.remove(plugin);
         owned = owned == null ? List.of() : owned;
         owned.forEach(future -> future.cancel(false));
         return owned.size();
      }

      @Override
      public ScheduledTask runAsync(Plugin owner, Runnable task) {
         return this.schedule(owner, task, 0, TimeUnit.MILLISECONDS);
      }

      @Override
      public ScheduledTask schedule(Plugin owner, Runnable task, long delay, TimeUnit unit) {
         return this.remember(owner, this.executor.schedule(task, delay, unit));
      }

      @Override
      public ScheduledTask schedule(Plugin owner, Runnable task, long delay, long period, TimeUnit unit) {
         return this.remember(owner, this.executor.scheduleAtFixedRate(task, delay, period, unit));
      }

      /**
       * Cancelling by id or by task does nothing in this stub, whereas in BungeeCord both stop the
       * matching task; here only cancel(Plugin) stops anything.
       */
      @Override public void cancel(int id) { }
      @Override public void cancel(ScheduledTask task) { }
      @Override public Unsafe unsafe() { return null; }
   }

   // The proxy's console: prints what it is sent
   static final class Console implements CommandSender {
      @Override public String getName() { return "CONSOLE"; }
      @Override public void sendMessage(String message) { System.out.println(message); }
      @Override public void sendMessages(String... messages) { for (String message : messages) System.out.println(message); }
      @Override public void sendMessage(BaseComponent... message) { System.out.println(BaseComponent.toPlainText(message)); }
      @Override public void sendMessage(BaseComponent message) { System.out.println(message.toPlainText()); }
      @Override public Collection<String> getGroups() { return List.of(); }
      @Override public void addGroups(String... groups) { }
      @Override public void removeGroups(String... groups) { }
      @Override public boolean hasPermission(String permission) { return true; }
      @Override public void setPermission(String permission, boolean value) { }
      @Override public Collection<String> getPermissions() { return List.of(); }
   }

   @Override public Logger getLogger() { return this.logger; }
   @Override public PluginManager getPluginManager() { return this.pluginManager; }
   @Override public TaskScheduler getScheduler() { return this.scheduler; }
   @Override public CommandSender getConsole() { return this.console; }
   @Override public File getPluginsFolder() { return this.pluginsFolder; }
   @Override public String getName() { return "StandInProxy"; }
   @Override public String getVersion() { return "1.0"; }
   @Override public String getTranslation(String name, Object... args) { return name; }
   @Override public Collection<ProxiedPlayer> getPlayers() { return List.of(); }
   @Override public ProxiedPlayer getPlayer(String name) { return null; }
   @Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
   @Override public Map<String, ServerInfo> getServers() { return Map.of(); }
   @Override public ServerInfo getServerInfo(String name) { return null; }
   @Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
   @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
   @Override public ReconnectHandler getReconnectHandler() { return null; }
   @Override public void setReconnectHandler(ReconnectHandler handler) { }
   /**
    * Both stop methods do nothing in this stub, whereas BungeeCord's stop shuts the proxy down.
    */
   @Override public void stop() { }
   @Override public void stop(String reason) { }
   @Override public void registerChannel(String channel) { }
   @Override public void unregisterChannel(String channel) { }
   @Override public Collection<String> getChannels() { return List.of(); }
   @Override public String getGameVersion() { return ""; }
   @Override public int getProtocolVersion() { return 0; }
   @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
   @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
   @Override public int getOnlineCount() { return 0; }
   @Override public void broadcast(String message) { }
   @Override public void broadcast(BaseComponent... message) { }
   @Override public void broadcast(BaseComponent message) { }
   @Override public Collection<String> getDisabledCommands() { return List.of(); }
   @Override public ProxyConfig getConfig() { return null; }
   @Override public Collection<ProxiedPlayer> matchPlayer(String match) { return List.of(); }
   @Override public Title createTitle() { return null; }
   @Override public Unsafe unsafe() { return null; }
}
