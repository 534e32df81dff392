package app.media;

import app.places.Address;
import app.places.LocationFix;
import app.places.Place;
import app.places.PlaceSource;
import app.poi.parse.ParserCallback;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import app.logging.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the keyword based places of a nearby search into a list of places.
 */
public final class KeywordPlaceParser
{
	
	public final ParserCallback listener;
	
	public final Context context;
	
	public final LocationFix center;
	
	public KeywordPlaceParser(final Context context, final LocationFix search, final ParserCallback notify)
	{
		this.context = context;
		
		center = search;
		
		listener = notify;
	}
	
	/**
	 * Read the nearby search result from the input stream.
	 *
	 * @param raw the data
	 * @return the resulting list, partial when the JSON is malformed
	 * @throws IOException if the stream could not be read or closed
	 */
	public final ArrayList<Place> parse(final InputStream raw) throws IOException
	{
		// Places read before a JSON error stay in the list and are returned.
		final var pois = new ArrayList<Place>();
		
		// Only JSON errors are caught here; read errors go to the caller.
		try
		{
			final var text = new String(raw.readAllBytes(), StandardCharsets.UTF_8);
			
			// Closed only after a successful read; if readAllBytes throws, the caller still owns
			// the stream.
			raw.close();
			
			// A missing "results" array throws at once, and the result is empty.
			final var json = new JSONObject(text).getJSONArray("results");
			
			for (var i = 0; i < json.length(); i++)
			{
				final var obj = json.getJSONObject(i);
				
				// geometry.location, lat, lng and name are required. One missing ends the parse at
				// this element.
				final var position = obj.getJSONObject("geometry").getJSONObject("location");
				
				final var loc = new Location("places");
				loc.setLatitude(position.getDouble("lat"));
				loc.setLongitude(position.getDouble("lng"));
				
				final var types = obj.optJSONArray("types");
				// The first type is the category; no types gives "".
				final var category = types != null && types.length() > 0 ? types.getString(0) : "";
				
				// The place id is "" when missing.
				final var placeSource = new PlaceSource(3, obj.optString("place_id"), category,
					new Bundle());
				
				pois.add(new Place
					(
					obj.getString("name"),
					
					new LocationFix(loc, new Address()),
					
					center.location.distanceTo(loc),
					
					center.location.bearingTo(loc),
					
					category, "",
					
					obj.optString("vicinity"),
					
					1,
					
					new Bundle(),
					
					placeSource
				));
				
				// Once per place read, so the loader sees progress during long answers.
				listener.publishRunning();
			}
		}
		catch (final JSONException exc)
		{
			ErrorLogger.getInstance().log(exc.toString());
		}
		
		return pois;
	}
	
}
