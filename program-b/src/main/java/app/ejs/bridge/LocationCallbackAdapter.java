/*
 * Holds a LocationManager2 as the ILocation listener that startUpdates installs on the location
 * service.
 */
package app.ejs.bridge;

import com.quaralia.ejs.impl.ILocation;

public final class LocationCallbackAdapter implements ILocation.LocationListener
{
	public final LocationManager2 manager;

	public LocationCallbackAdapter(LocationManager2 manager)
	{
		this.manager = manager;
	}

}
