package com.quabetix.designwizards.utils;

import com.google.android.gms.maps.model.LatLng;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches directions from the Google Directions XML service and turns them into route points.
 */
public class GMapV2Direction {

	/**
	 * Returns the parsed directions between two points for the given travel mode (such as
	 * "driving"), or null if the request or the parsing fails.
	 */
	public Document getDocument(LatLng start, LatLng end, String mode) {
		// mode is appended as given, so it must already be a valid URL value.
		String url = "http://maps.googleapis.com/maps/api/directions/xml?origin="
				+ start.latitude + "," + start.longitude + "&destination="
				+ end.latitude + "," + end.longitude
				+ "&sensor=false&units=metric&mode=" + mode;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				// The document is parsed in full before the finally block disconnects.
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Start point, decoded polyline points and end point of every step, in order; null for a
	 * null document.
	 */
	public ArrayList<LatLng> getDirection(Document doc) {
		if (doc == null)
			return null;
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		NodeList steps = doc.getElementsByTagName("step");
		for (int i = 0; i < steps.getLength(); i++) {
			Element step = (Element) steps.item(i);
			points.add(getLocation(step, "start_location"));
			// Every step must have polyline/points and start and end locations with lat and lng. A
			// missing element gives null, and the chained call throws, which is not caught.
			points.addAll(decodePoly(getChild(getChild(step, "polyline"), "points").getTextContent()));
			points.add(getLocation(step, "end_location"));
		}
		return points;
	}

	private LatLng getLocation(Element step, String name) {
		Element location = getChild(step, name);
		return new LatLng(Double.parseDouble(getChild(location, "lat").getTextContent()),
				Double.parseDouble(getChild(location, "lng").getTextContent()));
	}

	private Element getChild(Element parent, String name) {
		// Searches all descendants, not only direct children. item(0) is null when there is no
		// match.
		return (Element) parent.getElementsByTagName(name).item(0);
	}

	/**
	 * Decodes an encoded polyline: each coordinate is a zigzag varint of the delta times 1e5,
	 * in 5-bit chunks offset by 63.
	 */
	private ArrayList<LatLng> decodePoly(String encoded) {
		ArrayList<LatLng> poly = new ArrayList<LatLng>();
		int index = 0, len = encoded.length();
		int lat = 0, lng = 0;
		while (index < len) {
			int[] delta = new int[2];
			for (int k = 0; k < 2; k++) {
				// Each point holds two values in fixed order: latitude, then longitude.
				int b, shift = 0, result = 0;
				do {
					// Subtracting 63 undoes the printable offset. A chunk of 0x20 or more has the
					// continuation bit set.
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// Zigzag decoding: an odd result is negative. For example, 3 gives ~1 = -2, and 4
				// gives 2.
				delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			// Each delta adds to the previous point, and the first point is relative to 0.
			lat += delta[0];
			lng += delta[1];
			// Dividing by 1E5 undoes the scaling, so 3850000 becomes 38.5.
			poly.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return poly;
	}

}
