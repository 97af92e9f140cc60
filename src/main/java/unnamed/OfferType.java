package unnamed;

/**
 * The values of OfferItem.type: SIMPLE offers are listed in the first tab only, EXTRA offers in both
 * tabs, and OUT_OFFERWALL offers lead out of the wall and show "GET" in place of a price.
 */
public enum OfferType {

    /**
     * These ints are the wire values of OfferItem.type, which fromValue matches against.
     */
    SIMPLE(1),
    EXTRA(2),
    OUT_OFFERWALL(3);

    private final int value;

    OfferType(int value) {
        this.value = value;
    }

    /**
     * Returns null for a value that no constant has.
     */
    public static OfferType fromValue(int value) {
        for (OfferType type : OfferType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Callers comparing the result with a constant treat an unknown value as matching none.
        return null;
    }
}
