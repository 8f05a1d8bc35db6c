/*
 * Routes each event to the handlers registered for its enum type. Every type gets a
 * CompositeHandler that holds a handler list and an unbounded queue, and once started it also runs
 * one daemon thread that drains that queue. Dispatcher.start and stop go over every known type,
 * keep only the first failure, and rethrow it as an IOException after all types have been tried.
 * postEvent starts a type's thread on its first post. A handler's stop queues a PoisonPill, waits
 * for the loop to clear the queue and signal, and then shuts down the thread. After that,
 * register, unregister and postEvent for that type throw "already closed.".
 */
package com.elveria.platform.dispatcher;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

//
// dispatcher is used for send message between threads. Each event type has its own
// queue and daemon thread; postEvent only enqueues the event and returns.
//
public class Dispatcher {
    /**
     * One entry per event type; ConcurrentHashMap.computeIfAbsent creates at most one
     * CompositeHandler per type even when register calls race.
     */
    private final Map<Enum<?>, CompositeHandler> handlersMap;

    public Dispatcher() {
        this.handlersMap = new ConcurrentHashMap<>();
    }

    public void start() throws IOException {
        // compareAndSet(null, t) keeps the first failure and drops later ones, so one failing type
        // does not stop the remaining types from being handled.
        AtomicReference<Throwable> throwable = new AtomicReference<>();
        // Holding the dispatcher's monitor keeps start and stop from interleaving with each other.
        synchronized (this) {
            handlersMap.values().forEach(compositeHandler -> {
                try {
                    compositeHandler.start();
                } catch (Throwable t) {
                    throwable.compareAndSet(null, t);
                }
            });
        }
        if (throwable.get() != null) {
            throw new IOException(throwable.get());
        }
    }

    public void stop() throws IOException {
        AtomicReference<Throwable> throwable = new AtomicReference<>();
        synchronized (this) {
            handlersMap.values().forEach(compositeHandler -> {
                try {
                    compositeHandler.stop();
                } catch (Throwable t) {
                    throwable.compareAndSet(null, t);
                }
            });
        }
        if (throwable.get() != null) {
            throw new IOException(throwable.get());
        }
    }

    public <E extends Enum, T extends Event<E>> void register(E anEnum, EventHandler<T> handler) throws IOException {
        // Entries are never removed, so registering on a type that was stopped reaches checkClosed
        // and throws.
        CompositeHandler compositeHandler = handlersMap.computeIfAbsent(anEnum, x -> new CompositeHandler(anEnum));
        synchronized (compositeHandler) {
            compositeHandler.checkClosed();
            compositeHandler.handlers.add(handler);
        }
    }

    public <E extends Enum, T extends Event<E>> void unregister(E anEnum, EventHandler<T> handler) throws IOException {
        // Unregistering a type that has no entry creates an empty one, which start and stop will
        // then also handle.
        CompositeHandler compositeHandler = handlersMap.computeIfAbsent(anEnum, x -> new CompositeHandler(anEnum));
        synchronized (compositeHandler) {
            compositeHandler.checkClosed();
            compositeHandler.handlers.remove(handler);
        }
    }

    public void postEvent(Event<? extends Enum<?>> event) throws IOException {
        Enum<?> anEnum = event.getType();
        // The type must already have an entry from register or unregister, since get does not
        // create one.
        CompositeHandler compositeHandler = handlersMap.get(anEnum);
        // The handler's monitor makes the started check and the start one atomic step against
        // concurrent posts and registrations; start re-enters the same monitor.
        synchronized (compositeHandler) {
            if (!compositeHandler.started()) {
                compositeHandler.start();
            }
            compositeHandler.postToAll(event);
        }
    }

    /**
     * Per-type state. initialized and closed move from (false, false) to (true, false) on start,
     * and from either state to (false, true) on stop.
     */
    private static class CompositeHandler {
        final Enum<?> anEnum;
        final List<EventHandler> handlers;
        final BlockingQueue<Event<?>> messages;
        /**
         * lock and condition are used only so stop can wait until the loop has consumed the
         * PoisonPill.
         */
        final Lock lock;
        final Condition condition;
        /**
         * Assigned in start after the monitor is released; stays null for a handler that was never
         * started.
         */
        ExecutorService eventThread;
        volatile boolean initialized;
        volatile boolean closed;

        public CompositeHandler(Enum<?> anEnum) {
            this.anEnum = anEnum;
            this.handlers = new ArrayList<>();
            this.messages = new LinkedBlockingQueue<>();
            this.lock = new ReentrantLock();
            this.condition = lock.newCondition();
        }

        public void start() throws IOException {
            synchronized (this) {
                // Repeated starts do nothing, and a stopped handler never starts again.
                if (initialized || closed) {
                    return;
                }
                initialized = true;
            }
            // With type ORDER the thread is named "dispatcher-ORDER-0". Daemon threads do not keep
            // the JVM alive.
            eventThread = Executors.newSingleThreadExecutor(new ThreadFactoryBuilder()
                    .setNameFormat("dispatcher-" + anEnum.name() + "-%d")
                    .setDaemon(true)
                    .build());
            eventThread.submit(this::messageLoop);
        }

        /**
         * Throws once the handler is closed, which is how postEvent rejects posts after stop.
         */
        public boolean started() throws IOException {
            checkClosed();
            return initialized;
        }

        public void checkClosed() throws IOException {
            if (closed) {
                throw new IOException("already closed.");
            }
        }

        public void stop() throws IOException {
            synchronized (this) {
                // A handler that never started only gets marked closed, because it has no thread
                // or queue consumer to stop.
                if (!initialized || this.closed) {
                    this.closed = true;
                    return;
                }
                initialized = false;
                this.closed = true;
            }

            // The pill goes in behind every event already queued, so FIFO order delivers those
            // events before the loop ends.
            postToAll(new PoisonPill());

            AtomicReference<Throwable> throwable = new AtomicReference<>();
            // If the loop's signal arrives between the isEmpty check and await, the 1000 ms
            // timeout bounds the delay. An interrupt ends the waiting and is reported after
            // shutdown.
            while (!messages.isEmpty() && throwable.get() == null) {
                lock.lock();
                try {
                    condition.await(1000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    throwable.compareAndSet(null, e);
                } finally {
                    lock.unlock();
                }
            }

            // Gives the loop 5000 ms to exit after shutdown, then interrupts it with shutdownNow.
            if (eventThread != null) {
                eventThread.shutdown();
                try {
                    boolean closed = eventThread.awaitTermination(5000, TimeUnit.MILLISECONDS);
                    if (!closed) {
                        eventThread.shutdownNow();
                    }
                } catch (InterruptedException e) {
                    throwable.compareAndSet(null, e);
                }
            }
            if (throwable.get() != null) {
                throw new IOException(throwable.get());
            }
        }

        /**
         * add on a LinkedBlockingQueue with no bound never blocks, so posting stays cheap for the
         * caller.
         */
        void postToAll(Event<? extends Enum<?>> event) {
            messages.add(event);
        }

        @SuppressWarnings("unchecked")
        void messageLoop() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // The 500 ms timeout makes the loop re-check the thread's interrupt flag at
                    // least twice a second when idle.
                    Event<?> event = messages.poll(500, TimeUnit.MILLISECONDS);
                    if (event == null) {
                        continue;
                    }
                    if (event.getType() != PoisonPill.Enum.Pill) {
                        Iterator<EventHandler> iterator;
                        // Handlers run in registration order.
                        synchronized (this) {
                            iterator = handlers.iterator();
                        }
                        while (iterator.hasNext()) {
                            EventHandler eventHandler = iterator.next();
                            try {
                                eventHandler.handle(event);
                            } catch (Throwable t) {
                                // A failing handler gets the failure through its own
                                // handleException, and the remaining handlers still see the event.
                                eventHandler.handleException(event, t);
                            }
                        }
                    } else {
                        // Drops anything queued after the pill and makes the queue empty, which is
                        // the condition stop is waiting on before the signal.
                        messages.clear();
                        lock.lock();
                        try {
                            condition.signalAll();
                        } finally {
                            lock.unlock();
                        }
                        break;
                    }
                } catch (InterruptedException ite) {
                    // An interrupted poll clears the interrupt flag, so the loop goes on and stops
                    // through a pill queued behind the remaining events.
                    postToAll(new PoisonPill());
                }
            }
        }
    }
}
