/*
 * Picks, from one vector tile, the image point that best fits a place: it decodes each point
 * feature in the "image" layer, converts its tile-local position to latitude and longitude, and
 * keeps only those under 100 metres from the place. A candidate whose attributes carry an id and a
 * usable compass angle gets a score: its distance in metres plus twice the angle between its
 * heading and the direction to the place. The lowest score wins. The three interface methods below
 * are small delegations unrelated to that search.
 */
package app.consent

import app.consent.u2_2
import app.consent.v2_2
import app.consent.w2_2
import android.location.Location
import app.places.Place
import app.media.ip0
import app.media.m80
import app.media.yq0
import r5.ma_2
import vectortile.Tile
import vectortile.Value
import java.io.InputStream
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.pow

class NearestImageFinder : u2_2, m80, yq0 {
    companion object {
        @JvmField
        val DEFAULT = NearestImageFinder()
        @JvmField
        val ALTERNATE = NearestImageFinder()
        @JvmField
        val FALLBACK = NearestImageFinder()
    }

    /**
     * The tile triple is read as (zoom, column, row). The stream is closed here after parsing, so
     * callers must not reuse it. Returns the winning id, or the initial value of nearest_id if no
     * feature qualifies.
     */
    fun findNearestImageId(stream: InputStream, tile: Triple<Int, Int, Int>, poi: Place): String {
        val tile2: Tile = Tile.parseFrom(stream)
        stream.close()
        // Starts at the maximum so the first scored candidate always replaces it.
        var nearest_distance: Double = Double.MAX_VALUE
        var nearest_id: String = ""
        tile2.layersList.forEach { layer: Tile.Layer ->
            if (layer.name == "image") {
                layer.featuresList.forEach { feature: Tile.Feature ->
                    if (feature.type == Tile.GeomType.POINT) {
                        val feat_vector: MutableList<MutableList<Int>> = mutableListOf()
                        var geom: MutableList<Int> = mutableListOf()
                        var index: Int = 0
                        var part_len: Int = 0
                        // Toggles between reading an x parameter (1) and a y parameter (0) within
                        // each pair.
                        var command: Int = 1
                        var command_id: Int = 0
                        var shift: Int = 0
                        // Decode the geometry commands; parameters are zigzag-encoded deltas
                        feature.geometryList.forEach { command_raw: Number ->
                            val command_full: Int = command_raw.toInt()
                            // A header integer packs the command id in its low 3 bits and its
                            // repeat count in the rest. For example, 9 gives id 1 with count 1.
                            if (index <= 0) {
                                command_id = command_full and 7
                                index = command_full shr 3
                            } else {
                                if (command_id != 7) {
                                    if (command != 0) {
                                        // Zigzag decoding: 4 gives 2 and 3 gives -2. Each delta
                                        // adds to a running x (shift), while y runs in part_len.
                                        shift += (command_full shr 1) xor (-(command_full and 1))
                                        geom.add(shift)
                                        command = 0
                                    } else {
                                        part_len += (command_full shr 1) xor (-(command_full and 1))
                                        geom.add(part_len)
                                        // The count drops only after the y value, so it counts x,y
                                        // pairs rather than single integers.
                                        --index
                                        command = 1
                                    }
                                }
                            }
                            // When a command's count is used up, the collected values become one
                            // part and a new list starts.
                            if (index <= 0) {
                                feat_vector.add(geom)
                                geom = mutableListOf()
                            }
                        }
                        // Only a feature that decodes into exactly one part gets a position, and
                        // only if that part holds a single x,y pair.
                        if (feat_vector.size == 1) {
                            val vec: List<Double> = feat_vector[0].map { it.toDouble() }
                            val pos: Location = Location("mapillary")
                            if (vec.size == 2) {
                                val pos_x2: Double = vec[0]
                                val pos_y2: Double = vec[1]
                                // Tile-local coordinates (extent 4096) to Web Mercator latitude/longitude
                                val scale: Double = 2.0.pow(tile.first.toDouble()) * 4096.0
                                pos.latitude = atan(
                                    exp(
                                        (180.0 - (pos_y2 + tile.third * 4096) * 360.0 / scale) * PI
                                                / 180.0
                                    )
                                ) * (360.0 / PI) - 90.0
                                pos.longitude = (pos_x2 + tile.second * 4096) * 360.0 / scale - 180.0
                            }
                            // Location.distanceTo measures in metres.
                            val distance: Float = poi.fix.location.distanceTo(pos)
                            if (distance < 100.0f) {
                                val keys: List<String> = layer.keysList
                                val values: List<Tile.Value> = layer.valuesList
                                // Tags come as flat pairs: a key index followed by a value index
                                // into the layer's tables.
                                val tags: List<List<Int>> = feature.tagsList.chunked(2)
                                val parsed: Map<String, Value> =
                                    tags.associate { tag: List<Int> ->
                                        if (values[tag[1]].hasDoubleValue()) {
                                            Pair(keys[tag[0]], Value.DoubleValue(values[tag[1]].doubleValue))
                                        } else if (values[tag[1]].hasIntValue()) {
                                            Pair(keys[tag[0]], Value.IntValue(values[tag[1]].intValue))
                                        } else {
                                            Pair(keys[tag[0]], Value.StringValue(values[tag[1]].stringValue))
                                        }
                                    }
                                if ("id" in parsed && "compass_angle" in parsed) {
                                    val compass_angle: Double = (parsed["compass_angle"] as Value.DoubleValue).value
                                    if (compass_angle >= 0.0 && compass_angle <= 360.0) {
                                        // bearingTo yields −180..180, and this shifts it to 0..360
                                        // to match compass_angle.
                                        var bearing: Float = pos.bearingTo(poi.fix.location)
                                        if (bearing < 0.0) {
                                            bearing += 360.0f
                                        }
                                        // Takes the shorter way round: a bearing of 10 against a
                                        // heading of 350 gives 340, which becomes 20.
                                        var compass_dir: Double = abs(bearing - compass_angle)
                                        if (compass_dir > 180.0) {
                                            compass_dir = 360.0 - compass_dir
                                        }
                                        // Each degree weighs two metres. For example, 40 m away
                                        // with a 30° mismatch scores 40 + 60 = 100.
                                        compass_dir *= 2.0
                                        if (compass_dir + distance < nearest_distance) {
                                            nearest_distance = compass_dir + distance
                                            nearest_id = (parsed["id"] as Value.IntValue).value.toString()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return nearest_id
    }

    override fun zza_4(): Any? {
        // Result unused; only the static read is kept
        val holder: v2_2 = w2_2.b
        return ma_2.s.zza().zza()
    }

    /**
     * A target that is not an ip0 makes the cast throw before f() runs.
     */
    override fun zza_3(target: Any?) {
        (target as ip0).f()
    }

    /**
     * Intentionally empty; this override performs no action.
     */
    override fun zza() {}
}
