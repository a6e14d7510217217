package unnamed

import com.facebook.react.bridge.ReadableMap

/**
 * One series of a chart as JS gives it: { label, color, values: [number] }.
 */
class ChartDataSet(map: ReadableMap) {
    val label: String = if (map.hasKey("label")) map.getString("label") ?: "" else ""
    val color: Int = if (map.hasKey("color")) map.getInt("color") else 0
    val values: List<Float> = map.getArray("values")?.let { array -> (0 until array.size()).map { array.getDouble(it).toFloat() } }
        ?: emptyList()
}
