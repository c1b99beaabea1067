/*
 * Stand-in for the location SDK's fence (the vendor SDK is not served here): its custom ID, a fence
 * ID of its own and the area it covers: a circle is one point with its radius in metres, a polygon
 * its corners, and a fence whose shape only the vendor's servers know has no points.
 */
package com.amap.api.fence;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFence implements Parcelable {
	final String customId;
	final String fenceId;
	final List<DPoint> points;
	final float radius;
	/** Whether the last fix was inside; a fence starts outside. */
	boolean inside;

	GeoFence(String customId, String fenceId, List<DPoint> points, float radius) {
		this.customId = customId;
		this.fenceId = fenceId;
		this.points = points;
		this.radius = radius;
	}

	public String getCustomId() {
		return customId;
	}

	boolean contains(double latitude, double longitude) {
		if (radius > 0) {
			float[] distance = new float[1];
			Location.distanceBetween(latitude, longitude, points.get(0).getLatitude(), points.get(0).getLongitude(), distance);
			return distance[0] <= radius;
		}
		// Even-odd rule: a ray from the point crosses the border an odd number of times from inside.
		boolean in = false;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			DPoint a = points.get(i);
			DPoint b = points.get(j);
			if ((a.getLongitude() > longitude) != (b.getLongitude() > longitude)
					&& latitude < (b.getLatitude() - a.getLatitude()) * (longitude - a.getLongitude())
							/ (b.getLongitude() - a.getLongitude()) + a.getLatitude()) {
				in = !in;
			}
		}
		return in;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(customId);
		dest.writeString(fenceId);
		dest.writeFloat(radius);
		dest.writeInt(points.size());
		for (DPoint point : points) {
			dest.writeDouble(point.getLatitude());
			dest.writeDouble(point.getLongitude());
		}
	}

	public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
		@Override
		public GeoFence createFromParcel(Parcel in) {
			String customId = in.readString();
			String fenceId = in.readString();
			float radius = in.readFloat();
			List<DPoint> points = new ArrayList<DPoint>();
			for (int n = in.readInt(); n > 0; n--) {
				points.add(new DPoint(in.readDouble(), in.readDouble()));
			}
			return new GeoFence(customId, fenceId, points, radius);
		}

		@Override
		public GeoFence[] newArray(int size) {
			return new GeoFence[size];
		}
	};
}
