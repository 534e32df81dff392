/*
 * Turns an OpenStreetMap XML response into Place objects placed relative to a search centre. parse
 * sets up a pull parser and hands it to parseOsm. parseOsm walks each node or way and builds a
 * Place from the element's coordinates or from its nested center element. It fills in name,
 * address, hours, elevation and wheelchair level from the element's tag children. A tag whose key
 * and value match the configured lists marks the element relevant and picks its label; only
 * relevant elements are appended to the shared pois list, and skipElement discards every element
 * the parser does not handle.
 */
package app.poi.parse;

import app.consent.ReportHelper;
import app.places.Address;
import app.places.LocationFix;
import app.places.Place;
import app.places.PlaceSource;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Xml;

import app.settings.DisplaySettings;
import app.util.BuildFlavor;
import util.ResourceUtil;
import app.logging.ErrorLogger;

import de.alratia.bakerylocator.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch.poole.openinghoursparser.OpeningHoursParseException;
import ch.poole.openinghoursparser.OpeningHoursParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import static org.xmlpull.v1.XmlPullParser.END_TAG;
import static org.xmlpull.v1.XmlPullParser.START_TAG;

public final class OsmParser
{
	
	public final ParserCallback listener;
	
	public final Context context;
	
	public final LocationFix center;
	
	/**
	 * Never cleared: parse returns this same list, so a second parse on one instance appends to
	 * the first result.
	 */
	public final ArrayList<Place> pois;
	
	public final List<String>
		nodeKeys,
		nodeValues;
	
	/**
	 * Create an instance of a parser.
	 *
	 * @param context the object to access application resources
	 * @param center the location fix at the center of search
	 * @param notify the progress listener
	 */
	public OsmParser
		(final Context context, final LocationFix center, final ParserCallback notify)
	{
		this.context = context;
		
		this.center = center;
		
		listener = notify;
		
		pois = new ArrayList<>();
		
		nodeKeys = Arrays.asList(context.getString(R.string.osm_node_keys).split(","));
		
		// Both lists come from comma-separated resources and match exactly. An empty values
		// resource splits to a one-element list holding "", which parseOsm reads as "accept any
		// value for a listed key".
		nodeValues = Arrays.asList(context.getString(R.string.osm_node_values).split(","));
		
	}
	
	/**
	 * Read the data from the input stream.
	 *
	 * @param fin the input stream
	 * @return the result list or null on error
	 * @throws IOException if the stream could not be read or closed
	 */
	public final ArrayList<Place> parse(final InputStream fin) throws IOException
	{
		
		try
		{
			
			final XmlPullParser parser = Xml.newPullParser();
			
			// With namespaces off, getName returns the raw tag name, which the string comparisons
			// below rely on.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			
			parser.setInput(fin, null);
			
			// Moves to the root start tag, which parseOsm requires to be "osm".
			parser.nextTag();
			
			parseOsm(parser);
			
			return pois;
			
		}
		catch (final XmlPullParserException exc)
		{
			// Malformed XML is logged and yields null, while IOException propagates; the finally
			// block closes the stream in both cases.
			ErrorLogger.getInstance().log(exc.toString());
			
			return null;
		}
		finally
		{
			fin.close();
		}
		
	}
	
	public final void parseOsm(final XmlPullParser p) throws IOException, XmlPullParserException
	{
		p.require(START_TAG, null, "osm");
		
		// Every child is consumed up to its own end tag, so the first END_TAG seen at this level
		// is the closing osm tag.
		while (p.next() != END_TAG)
		{
			
			if (p.getEventType() != START_TAG)
				continue;
			
			final String name = p.getName();
			if (name.equals("node") || name.equals("way"))
			{
				
				p.require(START_TAG, null, name);
				
				// Each element gets its own source whose label stays "default" until a matching
				// tag changes it.
				final PlaceSource placeSource = new PlaceSource(2, "", "default", new Bundle());
				
				final String id = p.getAttributeValue(null, "id");
				if (id != null)
					placeSource.providerId = id;
				
				// A way has no lat/lon attributes, so it keeps this unset location until a center
				// child replaces it at the fix below.
				final Location loc = new Location("db");
				
				if (name.equals("node"))
				{
					loc.setLatitude(Double.parseDouble(p.getAttributeValue(null, "lat")));
					
					loc.setLongitude(Double.parseDouble(p.getAttributeValue(null, "lon")));
				}
				
				// The name starts as the default resource string; later checks compare against it
				// to detect that no name tag has been seen.
				Place place = new Place
					(
					context.getString(R.string.poi_name_default),
					
					new LocationFix(loc, new Address()),
					
					center.location.distanceTo(loc),
					
					center.location.bearingTo(loc),
					
					"", "",
					
					"",
					
					1,
					
					new Bundle(),
					
					placeSource
				);
				
				boolean isRelevant = false;
				
				while (p.next() != END_TAG)
				{
					
					if (p.getEventType() != START_TAG)
						continue;
					
					if (p.getName().equals("tag"))
					{
						
						p.require(START_TAG, null, "tag");
						
						final String
							k = p.getAttributeValue(null, "k"),
							v = p.getAttributeValue(null, "v");
						
						// Example with keys "shop" and values "bakery,supermarket": shop=bakery
						// matches, while shop=butcher falls to the switch below and is ignored. A
						// key that matches here never reaches the switch.
						if (nodeKeys.contains(k) && (nodeValues.get(0).isEmpty() ||
							nodeValues.contains(v)))
						{
							isRelevant = true;
							
							// Reset on every matching tag, so the last matching tag decides the
							// label; amenity=parking followed by shop=bakery ends as "bakery".
							placeSource.label = "default";
							
							if (k.equals("amenity"))
							{
								
								if (v.equals("bank") || v.equals("atm"))
									placeSource.label = "atm";
								
								else if (v.equals("place_of_worship"))
									placeSource.label = "church";
								
								else if (v.equals("fast_food"))
									placeSource.label = "ff";
								
								else if (v.equals("fuel"))
									placeSource.label = "fuel";
								
								else if (v.equals("parking"))
									placeSource.label = "parking";
								
								else if (v.equals("pharmacy"))
									placeSource.label = "pharmacy";
								
								else if (v.equals("restaurant"))
									placeSource.label = "restaurant";
								
								else if (v.equals("toilets"))
									placeSource.label = "toilet";
								
							}
							
							else if (k.equals("historic"))
							{
								placeSource.label = "history";
							}
							
							else if (k.equals("leisure"))
							{
								
								if (v.equals("playground"))
									placeSource.label = "playground";
								
							}
							
							else if (k.equals("shop"))
							{
								
								if (v.equals("bakery"))
									placeSource.label = "bakery";
								
								else if (v.equals("supermarket") || v.equals("chemist"))
									placeSource.label = "shop";
								
							}
							
							else if (k.equals("tourism"))
							{
								
								if (v.equals("attraction"))
									placeSource.label = "attraction";
								
								else if (v.equals("camp_site") || v.equals("caravan_site"))
									placeSource.label = "camping";
								
								else if (v.equals("guest_house") || v.equals("hotel"))
									placeSource.label = "hotel";
								
							}
							
						}
						
						else
						{
							
							switch (k)
							{
								
								case "addr:street":
								{
									place.fix.address.street = v;
									break;
								}
								
								case "addr:housenumber":
								{
									place.fix.address.houseNumber = v;
									break;
								}
								
								case "addr:postcode":
								{
									place.fix.address.postcode = v;
									break;
								}
								
								case "addr:city":
								{
									place.fix.address.city = v;
									break;
								}
								
								case "addr:country":
								{
									place.fix.address.country = v;
									break;
								}
								
								case "name":
								{
									place.name = v;
									break;
								}
								
								case "operator":
								{
									
									// Operator only fills a still-default name; a later name tag
									// overwrites it, and an operator that comes after a name is
									// ignored.
									if (place.name.equals(context.getString(
										R.string.poi_name_default)))
										place.name = v;
									
									break;
								}
								
								case "website":
								{
									place.altName = v;
									break;
								}
								
								case "opening_hours":
								{
									
									String hours = "";
									
									try
									{
										// The value is parsed into rules and reformatted; if
										// parsing fails, localName is set to the empty string.
										hours = ReportHelper.formatCriteria
											(new OpeningHoursParser
												(new ByteArrayInputStream(v.getBytes())).rules(false));
									}
									catch (final OpeningHoursParseException ignored) { }
									
									place.localName = hours;
									
									break;
								}
								
								case "ele":
								{
									
									// For ele=120 this gives the height label, ": 120", then the
									// metres abbreviation.
									place.category = context.getString(R.string.height) + ": "
										+ v + context.getString(R.string.abbreviation_meters);
									
									break;
								}
								
								case "wheelchair":
								{
									
									// Wheelchair access level
									place.kind = switch (v)
									{
										// yes maps to 2, limited to 3 and no to 4; any other value
										// maps to 1, the same as the constructor's default.
										case "yes" -> 2;
										case "no" -> 4;
										case "limited" -> 3;
										default -> 1;
									};
									
									break;
								}
								
								default:
								
								break;
							}
							
						}
						
						// Tag elements must be empty. Anything other than whitespace before the
						// closing tag makes nextTag or require throw, and parse then returns null.
						p.nextTag();
						
						p.require(END_TAG, null, "tag");
						
					}
					
					else if (p.getName().equals("center"))
					{
						
						p.require(START_TAG, null, "center");
						
						final Location centerLoc = new Location("db");
						centerLoc.setLatitude(Double.parseDouble(p.getAttributeValue(null, "lat")));
						centerLoc.setLongitude(Double.parseDouble(p.getAttributeValue(null, "lon")));
						
						// The fix gets a fresh Address, so address tags read before the center
						// element are lost; the distance and bearing computed in the constructor
						// call are replaced too.
						place.fix = new LocationFix(centerLoc, new Address());
						
						place.distance = center.location.distanceTo(centerLoc);
						
						place.bearing = center.location.bearingTo(centerLoc);
						
						p.nextTag();
						
						p.require(END_TAG, null, "center");
						
					}
					
					else
					{
						skipElement(p);
					}
					
				}
				
				// Keep only relevant POIs; unnamed ones only while the display setting is off
				if (isRelevant &&
				    (!place.name.equals(context.getString(R.string.poi_name_default)) || !DisplaySettings.getInstance().enabled))
				{
					
					// On that flavour, an unnamed place is named from the resource "poi_name_"
					// plus its label, for example poi_name_bakery.
					if (BuildFlavor.isEnabled(context) &&
					    place.name.equals(context.getString(R.string.poi_name_default)))
						place.name = ResourceUtil.getStringByName(context, "poi_name_" + place.placeSource.label);
					
					pois.add(place);
					
				}
				
			}
			
			else
				skipElement(p);
			
			// Progress is reported once per top-level child, including skipped ones.
			listener.publishRunning();
			
		}
		
	}
	
	public final void skipElement(final XmlPullParser p) throws IOException, XmlPullParserException
	{
		
		// Precondition: the parser sits on the start tag of the element to discard.
		if (p.getEventType() != START_TAG)
			throw new IllegalStateException();
		
		// Depth counter. For <a><b/></a> starting at a: b's start gives 2, b's end 1, a's end 0.
		// The loop stops on a's end tag, so the caller's next() moves past the whole element.
		int count = 1;
		
		while (count != 0)
		{
			
			switch (p.next())
			{
				
				case START_TAG -> count++;
				
				case END_TAG -> count--;
				
			}
			
		}
		
	}
	
}
