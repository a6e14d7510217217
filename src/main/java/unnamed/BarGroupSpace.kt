package unnamed

import com.facebook.react.bridge.ReadableMap

/**
 * How grouped bars are spaced, as JS gives it: { fromX, groupSpace, barSpace, barWidth }.
 */
class BarGroupSpace(map: ReadableMap) {
    val fromX: Float = if (map.hasKey("fromX")) map.getDouble("fromX").toFloat() else 0f
    val groupSpace: Float = map.getDouble("groupSpace").toFloat()
    val barSpace: Float = map.getDouble("barSpace").toFloat()
    val barWidth: Float = if (map.hasKey("barWidth")) map.getDouble("barWidth").toFloat() else 0.85f
}
