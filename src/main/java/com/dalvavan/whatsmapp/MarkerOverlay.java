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

	public List entries = TouchUserDatabase.getDoggerRows();
	public Calendar calendar = null;
	public String label = null;
	public int visibility = 0;
	public int selectedIndex = 0;
	public int offset = 0;
	public static MapController mapController = null;

	public MarkerOverlay(Location location) {
		super();

	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		int intTemp = 0;
		int intJumpCursor = 0;

		if (entries != null) {
			int intSize = entries.size();

			// each entry occupies 8 consecutive slots in the list
			for (intJumpCursor = 0; intJumpCursor < intSize; intJumpCursor = intJumpCursor

			+ 8) {
				intTemp = entries.get(intJumpCursor).equals("") ? 0 : 1;
				intTemp = intTemp
						& (entries.get(intJumpCursor + 1).equals("") ? 0 : 1);
				intTemp = intTemp
						& (entries.get(intJumpCursor + 2).equals("") ? 0 : 1);
				intTemp = intTemp
						& (entries.get(intJumpCursor + 3).equals("") ? 0 : 1);
				intTemp = intTemp
						& (entries.get(intJumpCursor + 4).equals("") ? 0 : 1);
				intTemp = intTemp
						& (entries.get(intJumpCursor + 5).equals("") ? 0 : 1);
				intTemp = intTemp
						& (entries.get(intJumpCursor + 6).equals("") ? 0 : 1);
				intTemp = intTemp
						& (entries.get(intJumpCursor + 7).equals("") ? 0 : 1);
				if (intTemp != 0) {
					Projection projection = mapView.getProjection();
					Integer localObject1 = Double.valueOf(Double.valueOf(
							(String) entries.get(intJumpCursor + 5)).doubleValue() * 1E6D).intValue();
					Integer localObject2 = Double.valueOf(Double.valueOf(
							(String) entries.get(intJumpCursor + 6)).doubleValue() * 1E6D).intValue();
					visibility = Integer.valueOf((String) entries
							.get(intJumpCursor + 7));
					GeoPoint localGeoPoint = new GeoPoint(
							(int) localObject1.intValue(),
							(int) localObject2.intValue());
					Point screenPts1 = new Point();
					// converting to screen coordinates
					projection.toPixels(localGeoPoint, screenPts1);
					Paint localPaint1 = new Paint();
					Paint localPaint2 = new Paint();
					Paint localPaint3 = new Paint();
					localPaint1.setColor(Color.WHITE);
					localPaint2.setColor(Color.BLACK);
					localPaint3.setColor(Color.rgb(93, 211, 90));
					localPaint2.setTextSize(20.0F);
					localPaint2.setFakeBoldText(true);
					if (((String) entries.get(intJumpCursor + 2)).equals("1")
							&& ((String) entries.get(intJumpCursor + 3))
									.equals("1") && visibility == 1) {
						if (AppConfig.icons[9] == null)
							AppConfig.icons[9] = BitmapFactory.decodeResource(
									mapView.getResources(), R.drawable.iconomm1);
						canvas.drawBitmap(AppConfig.icons[9],
								screenPts1.x - 22, screenPts1.y - 22, 

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null)
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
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

localPaint1);
						if (selectedIndex == intJumpCursor) {
							if (AppConfig.icons[18] == null) {
								AppConfig.icons[18] = BitmapFactory
										.decodeResource(mapView.getResources(),
												R.drawable.flecha);
							}
							canvas.drawBitmap(AppConfig.icons[18],
									screenPts1.x - 18, screenPts1.y - 80, 

localPaint1);
						}
					}
					canvas.drawText(
							(String) entries.get(intJumpCursor),
							screenPts1.x + 5,
							screenPts1.y + 75,
							localPaint2);

				}
			}
		}

	}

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
				Integer localObject1 = Double.valueOf(Double.valueOf(
						(String) entries.get(intJumpCursor + 5)).doubleValue() * 1E6D).intValue();
				Integer localObject2 = Double.valueOf(Double.valueOf(
						(String) entries.get(intJumpCursor + 6)).doubleValue() * 1E6D).intValue();
				geoPoint = new GeoPoint((int) localObject1.intValue(),
						(int) localObject2.intValue());

				Point screenPts = new Point();
				// converting to screen coordinates
				mapView.getProjection().toPixels(geoPoint, screenPts);

				RectF hitTestRecr = new RectF();
				hitTestRecr.set(screenPts.x - 50, screenPts.y - 50,
						screenPts.x + 50, screenPts.y + 50);
				if (hitTestRecr.contains(event.getX(), event.getY())) {

					TouchUserDatabase
							.updateSenalado((String) entries.get(intJumpCursor));
					Mapwhats.selectedNameText.setText(((String) entries
							.get(intJumpCursor)).toString());
					selectedIndex = intJumpCursor;
					mapView.getController().animateTo(geoPoint);
					return true;
				}
			}

		}

		return false;
	}
}
