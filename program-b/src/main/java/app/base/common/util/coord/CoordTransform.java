/*
 * toGcj02 adds and toWgs84 subtracts the same offset from delta. The offset comes from
 * polynomial-plus-sine terms in the point's distance from longitude 105 and latitude 35, scaled to
 * degrees by latitude-dependent terms built from A and EE. Points outside a fixed rectangle come
 * back unchanged; e.g. (2.35, 48.85) fails lng < 72.004.
 */
package app.base.common.util.coord;

/**
 * 坐标系转换：WGS-84（GPS）与 GCJ-02（国测局）之间的换算，参数与返回值均为 {经度, 纬度}
 */
public class CoordTransform {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * WGS-84 转 GCJ-02；中国境外的坐标不变
     */
    public static double[] toGcj02(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        double[] d = delta(lng, lat);
        return new double[]{lng + d[0], lat + d[1]};
    }

    /**
     * GCJ-02 转 WGS-84（近似逆算）；中国境外的坐标不变
     */
    public static double[] toWgs84(double lng, double lat) {
        if (outOfChina(lng, lat)) {
            return new double[]{lng, lat};
        }
        // The offset is evaluated at the given GCJ-02 point rather than at the unknown WGS-84
        // point, which is why this inverse is only approximate.
        double[] d = delta(lng, lat);
        return new double[]{lng - d[0], lat - d[1]};
    }

    private static double[] delta(double lng, double lat) {
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Each raw offset is turned into degrees by dividing by a radius expression from A and EE
        // times π/180. The latitude term uses A(1-EE)/(1-EE·sin²lat)^1.5, and the longitude term
        // uses A/√(1-EE·sin²lat)·cos(lat).
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        // Returned as {longitude, latitude} to match the order of the public methods.
        return new double[]{dLng, dLat};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    private static boolean outOfChina(double lng, double lat) {
        // A plain rectangle test, so every point inside the rectangle is shifted whatever its
        // country.
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }
}
