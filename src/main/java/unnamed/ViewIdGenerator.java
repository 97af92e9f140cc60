package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewIdGenerator {

    private static final AtomicInteger nextId = new AtomicInteger(1);

    /**
     * Ids below 0x01000000, so they never meet the ids that aapt gives resources (0x7f......).
     */
    public static int generateId() {
        while (true) {
            int result = nextId.get();
            int next = result + 1 > 0x00FFFFFF ? 1 : result + 1;
            if (nextId.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
