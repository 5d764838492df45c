/*
 * Passes the point's longitude and latitude to CoordTransform.toGcj02, then builds a new point
 * with the result's second element first and its first element second.
 */
package app.base.common.util.coord;

import com.quaralia.core.util.gis.MyLatLngPoint;

/**
 * 系统定位（WGS-84）坐标转为 GCJ-02
 */
public class CoordConverter {

    public static MyLatLngPoint convert(MyLatLngPoint point) {
        double[] d = CoordTransform.toGcj02(point.getLng(), point.getLat());
        return new MyLatLngPoint(d[1], d[0]);
    }
}
