// Stand-in for the Baidu map SDK's ItemizedOverlay: a list of markers that the subclass supplies
// through size()/createItem() and re-reads on populate(). The stand-in MapView lists the items'
// titles and calls onTap(index) when one is tapped, onTap(point, mapView) for a tap elsewhere.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<T extends OverlayItem> extends Overlay {

	final Drawable defaultMarker;
	final List<T> items = new ArrayList<T>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	protected boolean onTap(int index) {
		return false;
	}

	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	protected abstract T createItem(int index);

	public abstract int size();
}
