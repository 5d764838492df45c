/*
 * Holds one key's tracking flag and its queue of longitude/latitude points.
 */
package app.location.model

class LocationHistory {
    var tracking: Boolean = false//是否在运行中
    var points: ArrayList<LocationPoint> = ArrayList()

    class LocationPoint {
        //经度
        var longitude: Double = 0.0
        //纬度
        var latitude: Double = 0.0
    }
}
