package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norvodor.controlewal.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/** Réponse aux dialogues de choix : type de signalement, arrêt d'un village, ligne, direction. */
public final class DialogChoiceListener2 implements DialogInterface.OnClickListener { // 4 dialogues de choix
	/**
	 * Only the constructors set it: 1 for village stops, 3 for direction, or whatever the
	 * five-argument form passes (0 or 2).
	 */
	public final int mode;
	public final MainActivity activity;
	public final Serializable items;
	public final Object route;
	public final Object trip;

	public DialogChoiceListener2(MainActivity activity, City route, MapCallbacks trip, ArrayList items) { this.mode = 1; this.activity = activity; this.route = route; this.trip = trip; this.items = items; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0: // choix du signalement ; puis, selon le type de transport, choix de la ligne
				ArrayList codeFilter = (ArrayList) items;
				Stop stop = (Stop) trip;
				ArrayList boards = (ArrayList) route;
				// codeFilter (items) and boards (route) are parallel lists indexed by the same
				// which.
				String choice = (String) codeFilter.get(which);
				// "stop" and "block" are reported without a line.
				if ("stop".equals(choice))
					activity.sendReport(stop, choice, null, null);              // sans ligne
				else if ("block".equals(choice))
					activity.sendReport(stop, choice, null, null);  // sans ligne
				else {
					// '0' keeps every departure of the stop, whatever its type.
					char typeWanted = (Character) boards.get(which);   // caractère du type ('0' = tous)
					ArrayList matchingDepartures = new ArrayList();
					for (int id : stop.lineIds) {
						TransitRoute departure = activity.data.findLine(id);
						if (departure != null && (typeWanted == '0' || departure.type == typeWanted))
							matchingDepartures.add(departure);               // celles du type choisi
					}
					// No match reports without a line; a single match goes straight to the
					// direction choice.
					if (matchingDepartures.isEmpty()) activity.sendReport(stop, choice, null, null);
					else if (matchingDepartures.size() == 1)
						activity.pickDirection(stop, choice, (TransitRoute) matchingDepartures.get(0));
					else {
						String[] departureLabels = new String[matchingDepartures.size() + 1];
						for (int k = 0; k < matchingDepartures.size(); k++) {
							StringBuilder sb = new StringBuilder();
							char type = ((TransitRoute) matchingDepartures.get(k)).type;
	                        String label = ((TransitRoute) matchingDepartures.get(k)).typeName();
	                       departureLabels[k] = sb.append(type == 'M' ? "🚇" : (type == 'T' ? "🚋" : "🚌")).append(" ").append(label).append(" ").append(((TransitRoute) matchingDepartures.get(k)).shortName).append(" – ").append(((TransitRoute) matchingDepartures.get(k)).description).toString();
						}
						departureLabels[matchingDepartures.size()] = ControlUtils.translate("Je ne sais pas");
						new AlertDialog.Builder(activity).setTitle(ControlUtils.translate("Quelle ligne ?")).setItems(departureLabels, new DialogChoiceListener2(activity, matchingDepartures, stop, choice, 2))
	                .setNegativeButton("Annuler", (DialogInterface.OnClickListener) null).show();
					}
				}
				break;
			case 1: // choix d'un arrêt du village : 0 = tous, sinon un arrêt de items
				City city = (City) route;
				MapCallbacks villagePickCallback = (MapCallbacks) trip;
				ArrayList villages = (ArrayList) items;
				// Item 0 is "all", so village k is at index k - 1 in villages.
				if (which == 0) {
					ArrayList allTrips = new ArrayList();
					Iterator it = city.villages.iterator();
					while (it.hasNext())
						allTrips.addAll(((VillageEntry) it.next()).stops);
					activity.showStopPicker(allTrips, city.name, villagePickCallback);
				} else { // un arrêt précis : ses passages seulement
					VillageEntry chosen = (VillageEntry) villages.get(which - 1);
					activity.showStopPicker(chosen.stops, chosen.name, villagePickCallback);
				}
				break;
			case 2: // choix de la ligne, ou « Je ne sais pas » → signalement sans ligne
				ArrayList choices = (ArrayList) items;
				Stop pickedStop = (Stop) trip;
				String pickedChoice = (String) route;
				if (which == choices.size())
					activity.sendReport(pickedStop, pickedChoice, null, null);
				else
					activity.pickDirection(pickedStop, pickedChoice, (TransitRoute) choices.get(which));
				break;
			default: // choix de la direction, puis envoi du signalement
				Stop reportStop = (Stop) trip;
				String reportChoice = (String) items;
				TransitRoute reportDeparture = (TransitRoute) route;
	            // An index past the last direction sends the report with a null direction key.
	            String segmentKey = which < reportDeparture.directions.length ? (String) reportDeparture.directions[which].key : null;
				activity.sendReport(reportStop, reportChoice, reportDeparture, segmentKey);
				break;
		}
	}

	public DialogChoiceListener2(MainActivity activity, Stop trip, String items, TransitRoute route) { this.mode = 3; this.activity = activity; this.trip = trip; this.items = items; this.route = route; }

	/**
	 * items holds the alternatives, trip the stop, and route the choice, whatever the mode.
	 */
	public DialogChoiceListener2(MainActivity activity, ArrayList alternatives, Stop stop, Serializable choice, int mode) { this.mode = mode; this.activity = activity; this.items = alternatives; this.trip = stop; this.route = choice; }
}
