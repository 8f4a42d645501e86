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

	public DialogChoiceListener2(MainActivity activity, City city, MapCallbacks callback, ArrayList villages) { this.mode = 1; this.activity = activity; this.route = city; this.trip = callback; this.items = villages; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (mode) {
			case 0: // choix du signalement ; puis, selon le type de transport, choix de la ligne
				ArrayList kinds = (ArrayList) items;
				Stop stop = (Stop) trip;
				ArrayList types = (ArrayList) route;
				// kinds (items) and types (route) are parallel lists indexed by the same
				// which.
				String kind = (String) kinds.get(which);
				// "stop" and "block" are reported without a line.
				if ("stop".equals(kind))
					activity.sendReport(stop, kind, null, null);              // sans ligne
				else if ("block".equals(kind))
					activity.sendReport(stop, kind, null, null);  // sans ligne
				else {
					// '0' keeps every line of the stop, whatever its type.
					char typeWanted = (Character) types.get(which);   // caractère du type ('0' = tous)
					ArrayList matchingLines = new ArrayList();
					for (int id : stop.lineIds) {
						TransitRoute line = activity.data.findLine(id);
						if (line != null && (typeWanted == '0' || line.type == typeWanted))
							matchingLines.add(line);               // celles du type choisi
					}
					// No match reports without a line; a single match goes straight to the
					// direction choice.
					if (matchingLines.isEmpty()) activity.sendReport(stop, kind, null, null);
					else if (matchingLines.size() == 1)
						activity.pickDirection(stop, kind, (TransitRoute) matchingLines.get(0));
					else {
						String[] lineLabels = new String[matchingLines.size() + 1];
						for (int k = 0; k < matchingLines.size(); k++) {
							StringBuilder sb = new StringBuilder();
							char type = ((TransitRoute) matchingLines.get(k)).type;
	                        String label = ((TransitRoute) matchingLines.get(k)).typeName();
	                       lineLabels[k] = sb.append(type == 'M' ? "🚇" : (type == 'T' ? "🚋" : "🚌")).append(" ").append(label).append(" ").append(((TransitRoute) matchingLines.get(k)).shortName).append(" – ").append(((TransitRoute) matchingLines.get(k)).description).toString();
						}
						lineLabels[matchingLines.size()] = ControlUtils.translate("Je ne sais pas");
						new AlertDialog.Builder(activity).setTitle(ControlUtils.translate("Quelle ligne ?")).setItems(lineLabels, new DialogChoiceListener2(activity, matchingLines, stop, kind, 2))
	                .setNegativeButton("Annuler", null).show();
					}
				}
				break;
			case 1: // choix d'un arrêt du village : 0 = tous, sinon un arrêt de items
				City city = (City) route;
				MapCallbacks callback = (MapCallbacks) trip;
				ArrayList villages = (ArrayList) items;
				// Item 0 is "all", so village k is at index k - 1 in villages.
				if (which == 0) {
					ArrayList allStops = new ArrayList();
					Iterator it = city.villages.iterator();
					while (it.hasNext())
						allStops.addAll(((VillageEntry) it.next()).stops);
					activity.showStopPicker(allStops, city.name, callback);
				} else { // un arrêt précis : ses passages seulement
					VillageEntry chosen = (VillageEntry) villages.get(which - 1);
					activity.showStopPicker(chosen.stops, chosen.name, callback);
				}
				break;
			case 2: // choix de la ligne, ou « Je ne sais pas » → signalement sans ligne
				ArrayList lines = (ArrayList) items;
				Stop pickedStop = (Stop) trip;
				String pickedKind = (String) route;
				if (which == lines.size())
					activity.sendReport(pickedStop, pickedKind, null, null);
				else
					activity.pickDirection(pickedStop, pickedKind, (TransitRoute) lines.get(which));
				break;
			default: // choix de la direction, puis envoi du signalement
				Stop reportStop = (Stop) trip;
				String reportKind = (String) items;
				TransitRoute reportLine = (TransitRoute) route;
	            // An index past the last direction sends the report with a null direction key.
	            String directionKey = which < reportLine.directions.length ? reportLine.directions[which].key : null;
				activity.sendReport(reportStop, reportKind, reportLine, directionKey);
				break;
		}
	}

	public DialogChoiceListener2(MainActivity activity, Stop stop, String kind, TransitRoute line) { this.mode = 3; this.activity = activity; this.trip = stop; this.items = kind; this.route = line; }

	/**
	 * items holds the alternatives, trip the stop, and route the choice, whatever the mode.
	 */
	public DialogChoiceListener2(MainActivity activity, ArrayList alternatives, Stop stop, Serializable choice, int mode) { this.mode = mode; this.activity = activity; this.items = alternatives; this.trip = stop; this.route = choice; }
}
