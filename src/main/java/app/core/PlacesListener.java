package app.core;

import app.places.LocationSource;
import app.places.SearchState;
import app.places.UpdateScope;

/**
 * Interface informing observers about changes of the data model.
 */
public interface
    PlacesListener
{
  /**
   * Receives the progress states of the loader that belongs to the active source.
   */
  void
  onLoadStatusChanged(SearchState state);

  /**
   * Called when the azimuth angle in radians has changed.
   */
  void
  onAzimuthChanged(float value);

  void
  onDataChanged(UpdateScope scope);

  /**
   * Called after each load of the active source, with the source of the session.
   */
  void
  onLocationTypeChanged(LocationSource source);
}
