/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves. It is
 * not a map renderer: it keeps the state and does the work that this app calls.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A map in the Web Mercator projection (256 pixels around the world at zoom 0). It draws a plain
 * background with its overlays, and hands a tap to the overlays, topmost first.
 */
public class MapView extends View {

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = 1;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in draws no zoom controls. */
    public void setBuiltInZoomControls(boolean on) {
    }

    /** The stand-in draws no imagery. */
    public void setSatellite(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    private double worldSize() {
        return 256.0 * (1 << zoom);
    }

    private double worldX(GeoPoint p) {
        return (p.getLongitudeE6() / 1E6 + 180) / 360 * worldSize();
    }

    private double worldY(GeoPoint p) {
        double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
    }

    /** Where the point is on this view. */
    Point toPixels(GeoPoint p) {
        return new Point((int) Math.round(worldX(p) - worldX(center) + getWidth() / 2.0),
                (int) Math.round(worldY(p) - worldY(center) + getHeight() / 2.0));
    }

    /** The point under a pixel of this view. */
    GeoPoint fromPixels(float x, float y) {
        double wx = worldX(center) + x - getWidth() / 2.0, wy = worldY(center) + y - getHeight() / 2.0;
        double lon = wx / worldSize() * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xE8, 0xEA, 0xD8));
        for (Overlay overlay : overlays)
            overlay.draw(canvas, this, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint p = fromPixels(event.getX(), event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--)
                if (overlays.get(i).onTap(p, this))
                    return true;
        }
        return true;
    }
}
