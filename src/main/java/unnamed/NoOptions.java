/*
 * Holds a single options object for a Google Play services API, whose every getter reports false
 * or null. The static block builds the one shared INSTANCE, and the private constructor stops any
 * other code from making another.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class NoOptions implements Api.ApiOptions.Optional {
    /**
     * Assigned once in the static block; callers read this rather than constructing, since the
     * constructor is private.
     */
    public static final unnamed.NoOptions INSTANCE;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final String label;
    private final boolean thirdFlag;
    private final boolean fourthFlag;
    private final String name;
    /**
     * These are boxed Longs, so an unset bound can be null rather than zero; both bounds here are
     * always null.
     */
    private final Long lowerBound;
    private final Long upperBound;

    // The arguments are ignored; every option stays at its default.
    private NoOptions(boolean firstFlag, boolean secondFlag, String label, boolean thirdFlag, String name, boolean fourthFlag, Long lowerBound, Long upperBound) {
        this.firstFlag = false;
        this.secondFlag = false;
        this.label = null;
        this.thirdFlag = false;
        this.fourthFlag = false;
        this.name = null;
        this.lowerBound = null;
        this.upperBound = null;
    }

    public boolean getFirstFlag() {
        return firstFlag;
    }

    public boolean getSecondFlag() {
        return secondFlag;
    }

    public String getLabel() {
        return label;
    }

    public boolean getThirdFlag() {
        return thirdFlag;
    }

    public String getName() {
        return name;
    }

    public boolean getFourthFlag() {
        return fourthFlag;
    }

    public Long getLowerBound() {
        return lowerBound;
    }

    public Long getUpperBound() {
        return upperBound;
    }

    public static final class Marker { }

    static {
        new Marker();
        // These arguments match the defaults the constructor assigns anyway.
        INSTANCE = new unnamed.NoOptions(false, false, null, false, null, false, null, null);
    }
}
