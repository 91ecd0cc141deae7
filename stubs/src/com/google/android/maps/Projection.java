/*
 * Stand-in for the Google Maps add-on's Projection, with no map tiles behind it: a flat projection
 * around the MapView's centre, so that drawing and hit-testing place a point at the same pixel.
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
    /** Pixels per degree at the stand-in's one zoom level. */
    static final double PIXELS_PER_DEGREE = 20000;
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        out.x = mapView.getWidth() / 2 + (int) Math.round(
                (in.getLongitudeE6() - mapView.center.getLongitudeE6()) / 1E6 * PIXELS_PER_DEGREE);
        out.y = mapView.getHeight() / 2 - (int) Math.round(
                (in.getLatitudeE6() - mapView.center.getLatitudeE6()) / 1E6 * PIXELS_PER_DEGREE);
        return out;
    }
}
