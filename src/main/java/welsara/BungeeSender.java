/*
 * Adapts a BungeeCord CommandSender to SenderWrapper, taking the name and the sender object
 * straight from the wrapped instance.
 */
package welsara;

import net.md_5.bungee.api.CommandSender;

final class BungeeSender implements SenderWrapper {
   private final CommandSender sender;

   BungeeSender(BungeePlugin plugin, CommandSender sender) {
      this.sender = sender;
   }

   @Override
   public String getName() {
      return this.sender.getName();
   }

   @Override
   public CommandSender getSender() {
      return this.sender;
   }
}
