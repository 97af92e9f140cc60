package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    /**
     * Atomic, so callers on any thread each get a distinct id.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Counts up from 1, far below the ids that aapt gives resources (0x7f......).
     */
    public static int generateId() {
        return nextId.getAndIncrement();
    }
}
