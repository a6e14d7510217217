/*
 * Unscales the value and converts only for the pairs c to f and f to c, in any case. It then
 * rounds half-up to the same number of decimals.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * Converts a scaled temperature (215 with scale 1 is 21.5) between "c" and "f".
 */
public class TemperatureConverter {

    public static String convert(String fromUnit, String toUnit, String value, int scale) {
        double degrees = Double.parseDouble(value) / Math.pow(10, scale);
        if ("c".equalsIgnoreCase(fromUnit) && "f".equalsIgnoreCase(toUnit)) {
            degrees = degrees * 9 / 5 + 32;
        } else if ("f".equalsIgnoreCase(fromUnit) && "c".equalsIgnoreCase(toUnit)) {
            degrees = (degrees - 32) * 5 / 9;
        }
        // The result is in degrees, not rescaled: "215", scale 1, c to f gives 21.5, then 70.7,
        // then "70.7". Any other unit pair only unscales the value.
        return new BigDecimal(degrees).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
