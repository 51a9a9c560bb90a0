package com.prirerex.tourism.bdmap.act;

/**
 * The same place picker, started by the travel-note form.
 */
public class LocationSeltionSetValueActivity extends LocationSeltionActivity {
}
