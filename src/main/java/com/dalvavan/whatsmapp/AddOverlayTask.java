package com.dalvavan.whatsmapp;

class AddOverlayTask implements Runnable {
    final Mapwhats activity;

    AddOverlayTask(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void run() {
        Mapwhats.mapView.getOverlays().add(new MarkerOverlay(Mapwhats.overlayPoint));
        Mapwhats.mapView.postInvalidate();
        AppConfig.listNeedsReload = false;
    }
}
