/*
 * Receives the City chosen in a city picker. It has one method and returns nothing.
 */
package app.ui;

public interface CityPickCallback {
    void onCityPicked(City city);
}
