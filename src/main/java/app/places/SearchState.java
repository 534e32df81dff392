/*
 * Three search states: started, running and switched server.
 */
package app.places;

public enum SearchState {
    eStarted,
    eRunning,
    eSwitchedServer,
}
