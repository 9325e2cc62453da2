/*
 * Runs a notification thread twice, once finishing normally and once throwing, and records the
 * order of events.
 */
package com.dortevia.util.concurrency;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class NotificationThreadTest {

    @Test
    void everyListenerIsToldAfterTheWorkEvenWhenItThrows() throws InterruptedException {
        List<String> told = new CopyOnWriteArrayList<>();
        for (boolean fails : new boolean[] {false, true}) {
            NotificationThread thread = new NotificationThread() {
                @Override
                public void doRun() {
                    told.add("work");
                    if (fails) {
                        throw new IllegalStateException("failed");
                    }
                }
            };
            // The failure message is expected last, after both listeners, so listeners are told
            // before the exception reaches this handler.
            thread.setUncaughtExceptionHandler((t, e) -> told.add(e.getMessage()));
            thread.addListener(done -> told.add("first " + (done == thread)));
            thread.addListener(done -> told.add("second"));
            ThreadListener removed = done -> told.add("removed");
            thread.addListener(removed);
            // The removed listener must never be called.
            thread.removeListener(removed);
            thread.start();
            // join keeps the two runs from interleaving in the shared list.
            thread.join();
        }
        assertEquals(List.of("work", "first true", "second", "work", "first true", "second", "failed"), told);
    }
}
