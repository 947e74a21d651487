/*
 * Binder that keeps the two AlarmService references given to its constructor, one of them final.
 */
package app.so.clock.android.clock.helper;

import android.os.Binder;

public final class ServiceBinder extends Binder{
	AlarmService  serviceRef;
    final AlarmService owner;
    public ServiceBinder(AlarmService owner, AlarmService s) {
        this.owner = owner;
        serviceRef = s;
    }
}
