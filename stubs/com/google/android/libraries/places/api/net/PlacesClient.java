// Stand-in for the Places SDK (its predictions come from Google's servers): predictions are the
// entries of the stand-in place list (standin/places.txt) that contain every word of the query.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PlacesClient {

    /** Lines "name<TAB>country code" of standin/places.txt. */
    static List<String[]> places() {
        List<String[]> places = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PlacesClient.class.getResourceAsStream("/standin/places.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null)
                if (!line.isEmpty())
                    places.add(line.split("\t"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return places;
    }

    /**
     * Unlike the Places SDK, no server is asked: the task is already complete, holds at most five
     * local matches, and the type filter is ignored.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String[] words = request.query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String[] place : places()) {
            if (request.country != null && !request.country.equalsIgnoreCase(place[1]))
                continue;
            String name = place[0].toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words)
                all &= name.contains(word);
            if (all)
                predictions.add(new AutocompletePrediction(place[0]));
            if (predictions.size() == 5)
                break;
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }
}
