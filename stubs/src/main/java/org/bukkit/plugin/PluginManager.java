// Stand-in for the Paper API: plug-ins, and event handlers run by the event's exact class and priority;
// only moves and teleports can be cancelled.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class PluginManager {

    private record Handler(JavaPlugin plugin, Listener listener, Method method, EventHandler info) {
    }

    private final Map<String, JavaPlugin> plugins = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void enablePlugin(JavaPlugin plugin) {
        plugins.put(plugin.getName(), plugin);
        plugin.setEnabled(true);
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
        handlers.removeIf(handler -> handler.plugin() == plugin);
    }

    public JavaPlugin getPlugin(String name) {
        return plugins.get(name);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public void clearPlugins() {
        plugins.values().forEach(this::disablePlugin);
        plugins.clear();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Public handler methods only; the server also finds declared non-public ones.
        for (Method method : listener.getClass().getMethods()) {
            final EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null) {
                handlers.add(new Handler(plugin, listener, method, info));
            }
        }
        handlers.sort(Comparator.comparing(handler -> handler.info().priority()));
    }

    public void callEvent(Object event) {
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.method().getParameterTypes()[0] == event.getClass() && !(handler.info().ignoreCancelled()
                    && event instanceof PlayerMoveEvent move && move.isCancelled())) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    // A handler's exception ends the whole event here; the server logs it and runs
                    // the remaining handlers.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
