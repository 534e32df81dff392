package app.poi.parse;

import app.places.Address;
import app.places.LocationFix;
import app.places.Place;
import app.places.PlaceSource;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import app.logging.ErrorLogger;

import de.alratia.bakerylocator.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WikipediaParser
{
	
	public final ParserCallback listener;
	
	public final Context context;
	
	public final LocationFix center;
	
	public final String language;
	
	/**
	 * Create an instance of a parser.
	 *
	 * @param context the object to access application resources
	 * @param language the language code
	 * @param search the location fix at the center of search
	 * @param notify the progress listener
	 */
	public WikipediaParser
		(
		final Context context,
		final LocationFix search,
		final String language,
		final ParserCallback notify
		)
	{
		this.context = context;
		
		center = search;
		
		this.language = language;
		
		listener = notify;
		
	}
	
	/**
	 * Read the data from the input stream.
	 *
	 * @param raw the data
	 * @return the resulting list
	 * @throws IOException if the stream could not be read or closed
	 */
	public final ArrayList<Place> parse(final InputStream raw) throws IOException
	{
		final var pois = new ArrayList<Place>();
		
		try
		{
			
			final var in = new InputStreamReader(raw);
			
			final var builder = new StringBuilder();
			
			final var DEFAULT_BUFFER_SIZE = 1024;
			
			final var buffer = new char[DEFAULT_BUFFER_SIZE];
			int read;
			
			// Reads the whole response into memory, because JSONObject needs the complete text.
			while ((read = in.read(buffer)) != -1)
				builder.append(buffer, 0, read);
			
			//noinspection ConstantConditions
			final var json = new JSONObject(builder.toString()).getJSONObject("query")
				.getJSONArray("geosearch");
			
			for (var i = 0; i < json.length(); i++)
			{
				
				final var obj = json.getJSONObject(i);
				
				final var title = obj.getString("title");
				
				// Coordinates are read as strings and parsed, so numeric JSON values are accepted
				// too. A non-numeric value throws NumberFormatException, which is not caught here.
				final var lat = obj.getString("lat");
				final var lon = obj.getString("lon");
				
				final var loc = new Location("db");
				loc.setLatitude(Double.parseDouble(lat));
				loc.setLongitude(Double.parseDouble(lon));
				
				final var placeSource = new PlaceSource(4, "", "default",
					new Bundle());
				
				// The format resource takes the language code. The title is appended URL-encoded,
				// its slashes kept as in the wiki's own links.
				final var url = String.format(context.getString(R.string.wikipedia_link_base_url),
					language)
					+ Uri.encode(title, "/");
				
				pois.add(new Place
					(
					title,
					
					new LocationFix(loc, new Address()),
					
					center.location.distanceTo(loc),
					
					center.location.bearingTo(loc),
					
					"", "",
					
					url,
					
					1,
					
					new Bundle(),
					
					placeSource
				));
				
				// One progress event per result entry.
				listener.publishRunning();
				
			}
			
			// Not reached when parsing fails; the reader is then left open.
			in.close();
			
		}
		catch (final JSONException exc)
		{
			// On malformed JSON the places parsed so far are still returned, so the result can be
			// partial but is never null.
			ErrorLogger.getInstance().log(exc.toString());
		}
		
		return pois;
		
	}
	
}
