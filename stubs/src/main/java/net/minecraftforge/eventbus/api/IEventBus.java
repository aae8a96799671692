// Stand-in for Forge 47 (the mod loader), not Forge's code: the members the mod calls, in plain form.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Hands each posted event to the listeners of its type, in the order they were added. */
public interface IEventBus {
    /** A class: its static @SubscribeEvent methods; an object: its instance ones. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    /** Returns true when a listener cancelled the event. */
    boolean post(Event event);

    static IEventBus create() {
        record Listener(Class<?> type, Consumer<Event> call) {}
        List<Listener> listeners = new ArrayList<>();
        return new IEventBus() {
            @Override
            public void register(Object target) {
                boolean statics = target instanceof Class<?>;
                Class<?> cls = statics ? (Class<?>) target : target.getClass();
                for (Method m : cls.getDeclaredMethods()) {
                    if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
                    if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                        throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take one event");
                    m.setAccessible(true);
                    Object receiver = statics ? null : target;
                    listeners.add(new Listener(m.getParameterTypes()[0], e -> {
                        try {
                            m.invoke(receiver, e);
                        } catch (InvocationTargetException ex) {
                            if (ex.getCause() instanceof RuntimeException re) throw re;
                            if (ex.getCause() instanceof Error err) throw err;
                            throw new IllegalStateException(ex.getCause());
                        } catch (IllegalAccessException ex) {
                            throw new IllegalStateException(ex);
                        }
                    }));
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(new Listener(type, e -> listener.accept((T) e)));
            }

            @Override
            public boolean post(Event event) {
                for (Listener l : new ArrayList<>(listeners)) if (l.type().isInstance(event)) l.call().accept(event);
                return event.isCanceled();
            }
        };
    }
}
