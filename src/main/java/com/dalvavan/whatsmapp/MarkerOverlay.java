/*
 * Draws each row from TouchUserDatabase as a map marker and lets a tap select one. Rows arrive as
 * a flat list in which each row takes eight consecutive strings: slot 0 is the text drawn under
 * the marker, slots 2 and 3 choose one of nine icons, slots 5 and 6 are latitude and longitude in
 * decimal degrees, and slot 7 is a visibility flag. draw places icons and text for complete rows
 * and puts an arrow over the selected row. onTouchEvent finds the first row whose marker lies near
 * the touch, records it in selectedIndex, passes its slot 0 to TouchUserDatabase and Mapwhats, and
 * pans the map to it. The two methods share state only through entries and selectedIndex, and
 * decoded bitmaps are cached in the shared AppConfig.icons array.
 */
package com.dalvavan.whatsmapp;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.location.Location;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;

import java.util.Calendar;
import java.util.List;

public class MarkerOverlay extends Overlay {

	/**
	 * Loaded once, when the overlay is built. Its size must be a multiple of 8, because both
	 * methods read up to cursor + 7 for each start offset 0, 8, 16 and so on.
	 */
	public List entries = TouchUserDatabase.getDoggerRows();
	public Calendar calendar = null;
	public String label = null;
	public int visibility = 0;
	/**
	 * Holds the list offset of the selected row's first slot, not a row number, so the third row
	 * is 16. Because it starts at 0, the first row shows the arrow before any tap.
	 */
	public int selectedIndex = 0;
	public int offset = 0;
	public static MapController mapController = null;

	public MarkerOverlay(Location location) {
		super();

	}

	/**
	 * MapView calls this on every redraw, so the parsing, projection and Paint creation below are
	 * repeated on each pan or zoom.
	 */
	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		// Stays 1 only if all eight slots of the current row are non-empty. A bitwise AND of 0/1
		// values works here as a logical AND.
		int filled = 0;
		int intJumpCursor = 0;

		if (entries != null) {
			int intSize = entries.size();

			// each entry occupies 8 consecutive slots in the list
			for (intJumpCursor = 0; intJumpCursor < intSize; intJumpCursor = intJumpCursor

			+ 8) {
				filled = entries.get(intJumpCursor).equals("") ? 0 : 1;
				filled = filled
						& (entries.get(intJumpCursor + 1).equals("") ? 0 : 1);
				filled = filled
						& (entries.get(intJumpCursor + 2).equals("") ? 0 : 1);
				filled = filled
						& (entries.get(intJumpCursor + 3).equals("") ? 0 : 1);
				filled = filled
						& (entries.get(intJumpCursor + 4).equals("") ? 0 : 1);
				filled = filled
						& (entries.get(intJumpCursor + 5).equals("") ? 0 : 1);
				filled = filled
						& (entries.get(intJumpCursor + 6).equals("") ? 0 : 1);
				filled = filled
						& (entries.get(intJumpCursor + 7).equals("") ? 0 : 1);
				// A row with any empty slot draws nothing, neither icon nor text.
				if (filled != 0) {
					Projection projection = mapView.getProjection();
					// GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated:
					// "40.4168" becomes 40416800. A slot that is not a number throws
					// NumberFormatException here.
					Integer latitude = Double.valueOf(Double.valueOf(
							(String) entries.get(intJumpCursor + 5)).doubleValue() * 1E6D).intValue();
					Integer longitude = Double.valueOf(Double.valueOf(
							(String) entries.get(intJumpCursor + 6)).doubleValue() * 1E6D).intValue();
					// This field is reassigned for each complete row, so after a redraw it holds
					// the flag of the last complete row.
					visibility = Integer.valueOf((String) entries
							.get(intJumpCursor + 7));
					GeoPoint geoPoint = new GeoPoint(latitude, longitude);
					Point screenPts1 = new Point();
					// converting to screen coordinates
					projection.toPixels(geoPoint, screenPts1);
					Paint iconPaint = new Paint();
					Paint namePaint = new Paint();
					iconPaint.setColor(Color.WHITE);
					namePaint.setColor(Color.BLACK);
					namePaint.setTextSize(20.0F);
					namePaint.setFakeBoldText(true);
					// The pair (slot 2, slot 3), each "1" to "3", picks icon index 9 + 3·(a−1) +
					// (b−1), so ("2","3") gives 14. Any other value, or a visibility other than 1,
					// draws no icon, but the text below is still drawn.
					if (((String) entries.get(intJumpCursor + 2)).equals("1")
							&& ((String) entries.get(intJumpCursor + 3))
									.equals("1") && visibility == 1) {
						// Each bitmap is decoded on first use and kept in the shared array, so
						// later redraws reuse it.
						if (AppConfig.icons[9] == null)
							AppConfig.icons[9] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconomm1);
						// The bitmap's top-left corner goes 22 pixels left of and above the
						// projected point.
						canvas.drawBitmap(AppConfig.icons[9],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						// Both sides are list offsets. The arrow bitmap, icons[18], is drawn 80
						// pixels above the point and only for the row touched last.
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("1")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("2")
							&& visibility == 1) {
						if (AppConfig.icons[10] == null)
							AppConfig.icons[10] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconomf1);
						canvas.drawBitmap(AppConfig.icons[10],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("1")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("3")
							&& visibility == 1) {
						if (AppConfig.icons[11] == null)
							AppConfig.icons[11] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconomo1);
						canvas.drawBitmap(AppConfig.icons[11],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("2")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("1")
							&& visibility == 1) {
						if (AppConfig.icons[12] == null) {
							AppConfig.icons[12] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconofm1);
						}
						canvas.drawBitmap(AppConfig.icons[12],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("2")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("2")
							&& visibility == 1) {
						if (AppConfig.icons[13] == null)
							AppConfig.icons[13] = BitmapFactory.decodeResource(
									mapView.getResources(),
									R.drawable.iconoff1);
						canvas.drawBitmap(AppConfig.icons[13],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("2")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("3")
							&& visibility == 1) {
						if (AppConfig.icons[14] == null)
							AppConfig.icons[14] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconofo1);
						canvas.drawBitmap(AppConfig.icons[14],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("3")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("1")
							&& visibility == 1) {
						if (AppConfig.icons[15] == null)
							AppConfig.icons[15] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconoom1);
						canvas.drawBitmap(AppConfig.icons[15],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("3")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("2")
							&& visibility == 1) {
						if (AppConfig.icons[16] == null)
							AppConfig.icons[16] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconoof1);
						canvas.drawBitmap(AppConfig.icons[16],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					} else if (((String) entries.get(intJumpCursor + 2))
							.equals("3")
							&& ((String) entries.get(intJumpCursor 

+ 3)).equals("3")
							&& visibility == 1) {
						if (AppConfig.icons[17] == null) {
							AppConfig.icons[17] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconooo1);
						}
						canvas.drawBitmap(AppConfig.icons[17],
								screenPts1.x - 22, screenPts1.y - 22, 

iconPaint);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null) {
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							}
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

iconPaint);
						}
					}
					// Drawn for every complete row, whichever icon branch matched or none, 75
					// pixels below the point in 20-pixel black fake-bold text.
					canvas.drawText(
							(String) entries.get(intJumpCursor),
							screenPts1.x + 5,
							screenPts1.y + 75,
							namePaint);

				}
			}
		}

	}

	/**
	 * Rows are tested in list order and the first one hit wins. Returning true consumes the event,
	 * so the map does not also act on it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		GeoPoint geoPoint;
		int intJumpCursor = 0;
		if (entries != null) {

			int intSize = entries.size();

			for (intJumpCursor = 0; intJumpCursor < intSize; intJumpCursor = intJumpCursor

			+ 8) {

				// a user with no place yet is not drawn, and can't be touched either
				if (entries.get(intJumpCursor + 5).equals("")
						|| entries.get(intJumpCursor + 6).equals(""))
					continue;
				// Same degrees-to-microdegrees conversion as in draw, so the hit test uses exactly
				// the point the icon was drawn at.
				Integer latitude = Double.valueOf(Double.valueOf(
						(String) entries.get(intJumpCursor + 5)).doubleValue() * 1E6D).intValue();
				Integer longitude = Double.valueOf(Double.valueOf(
						(String) entries.get(intJumpCursor + 6)).doubleValue() * 1E6D).intValue();
				geoPoint = new GeoPoint(latitude, longitude);

				Point screenPts = new Point();
				// converting to screen coordinates
				mapView.getProjection().toPixels(geoPoint, screenPts);

				// A 100 by 100 pixel square centred on the projected point. A touch at (130, 90)
				// hits a marker at (100, 100), since both distances are within 50.
				RectF hitTestRect = new RectF();
				hitTestRect.set(screenPts.x - 50, screenPts.y - 50,
						screenPts.x + 50, screenPts.y + 50);
				if (hitTestRect.contains(event.getX(), event.getY())) {

					// The selection is reported to the database and the Mapwhats text view before
					// the offset is stored, so the next redraw moves the arrow to this row.
					TouchUserDatabase
							.updateSenalado((String) entries.get(intJumpCursor));
					Mapwhats.selectedNameText.setText((String) entries
							.get(intJumpCursor));
					selectedIndex = intJumpCursor;
					// Pans the map to the touched point. The redraws this triggers show the arrow
					// at its new place.
					mapView.getController().animateTo(geoPoint);
					return true;
				}
			}

		}

		// Returning false lets MapView and other overlays handle touches that miss every marker,
		// and any touch while entries is null.
		return false;
	}
}
